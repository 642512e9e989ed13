// Stand-in for Bakeries' BreadBasketBlock (com.renyigesai.bakeries.block.bread_basket), written from this mod's calls.
package com.renyigesai.bakeries.block.bread_basket;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A bread basket; FILL shows bread in it. */
public class BreadBasketBlock extends BakeriesEntityBlock {
    public static final BooleanProperty FILL = BooleanProperty.m_61465_("fill");

    public BreadBasketBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(FILL, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(FILL);
    }

    /** Opens the basket's menu. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof BreadBasketBlockEntity basket) player.m_5893_(basket);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BreadBasketBlockEntity(pos, state);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, BakeriesBlocks.BREAD_BASKET_ENTITY.get(), BreadBasketBlockEntity::serverTick);
    }
}

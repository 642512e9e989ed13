// Stand-in for Bakeries' StoneKilnBlock (com.renyigesai.bakeries.block.stone_kiln), written from this mod's calls.
package com.renyigesai.bakeries.block.stone_kiln;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import com.renyigesai.bakeries.block.oven.OvenBlock;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.item.StoneKilnShovelItem;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A stone kiln: flint and steel lights it, a water bucket or a (non-peel) shovel puts it out. */
public class StoneKilnBlock extends BakeriesEntityBlock {
    public static final BooleanProperty LIT = OvenBlock.LIT;

    public StoneKilnBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(LIT, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(LIT);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new StoneKilnBlockEntity(pos, state);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, BakeriesBlocks.STONE_KILN_ENTITY.get(), level.f_46443_ ? StoneKilnBlockEntity::clientTick : StoneKilnBlockEntity::serverTick);
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        boolean lit = state.m_61143_(LIT);
        boolean light = !lit && held.m_41720_() instanceof FlintAndSteelItem;
        boolean douse = lit && (held.m_150930_(Items.f_42447_)
                || (held.m_41720_() instanceof ShovelItem && !(held.m_41720_() instanceof StoneKilnShovelItem)));
        if (!light && !douse) return InteractionResult.PASS;
        if (!level.f_46443_) level.m_7731_(pos, state.m_61124_(LIT, light), 3);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

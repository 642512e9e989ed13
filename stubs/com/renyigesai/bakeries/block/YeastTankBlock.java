// Stand-in for Bakeries' YeastTankBlock (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesItems;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A tank of yeast: YEAST bottles left (1..3, full by default); an empty bottle draws one, the last leaves a plain tank. */
public class YeastTankBlock extends Block {
    public static final IntegerProperty YEAST = IntegerProperty.m_61631_("yeast", 1, 3);

    public YeastTankBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(YEAST, 3));
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        if (!held.m_150930_(Items.f_42590_)) return InteractionResult.PASS;
        if (!level.f_46443_) {
            int yeast = state.m_61143_(YEAST);
            level.m_7731_(pos, yeast > 1 ? state.m_61124_(YEAST, yeast - 1) : BakeriesBlocks.FERMENTATION_TANK.get().m_49966_(), 3);
            if (!player.m_7500_()) held.m_41774_(1);
            ItemStack drawn = new ItemStack(BakeriesItems.BOTTLE_YEAST.get());
            if (!player.m_150109_().m_36054_(drawn)) player.m_36176_(drawn, false);
            level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(YEAST);
    }
}

// Stand-in for Bakeries' cheese tank block (com.renyigesai.bakeries.block), written from this mod's calls.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A tank of cheese: using it takes the four cheese cubes out and leaves a plain tank. */
public class CheeseTankBlock extends Block {
    public CheeseTankBlock(Properties properties) {
        super(properties);
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            level.m_7731_(pos, BakeriesBlocks.FERMENTATION_TANK.get().m_49966_(), 3);
            ItemStack cheese = new ItemStack(BakeriesItems.CHEESE_CUBE.get(), 4);
            if (!player.m_150109_().m_36054_(cheese)) player.m_36176_(cheese, false);
            level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

// Stand-in for Bakeries' CustomCakeBlock (com.renyigesai.bakeries.block.custom_cake), written from this mod's calls.
package com.renyigesai.bakeries.block.custom_cake;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** A cake built layer by layer on silicone paper. */
public class CustomCakeBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public CustomCakeBlock(Properties properties) {
        super(properties);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CustomCakeBlockEntity(pos, state);
    }
}

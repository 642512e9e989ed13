// Stand-in for Bakeries' plain horizontally facing block (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class FacingBlock extends HorizontalDirectionalBlock {
    public FacingBlock(Properties properties) {
        super(properties);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }
}

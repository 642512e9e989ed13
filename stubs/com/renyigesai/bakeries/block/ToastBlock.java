// Stand-in for Bakeries' ToastBlock (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** A loaf that gives its slices one by one; SLICE counts the slices left. */
public class ToastBlock extends SlicedBlock {
    public ToastBlock(Properties properties, Supplier<Item> slice) {
        super(properties, slice, 4);
        m_49959_(m_49966_().m_61124_(SLICE, 4));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(SLICE);
    }
}

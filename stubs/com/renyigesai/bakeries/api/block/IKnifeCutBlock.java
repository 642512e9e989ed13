// Stand-in for Bakeries' IKnifeCutBlock (com.renyigesai.bakeries.api.block), written from this mod's calls.
package com.renyigesai.bakeries.api.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A loaf or cake that a knife cuts into slices. */
public interface IKnifeCutBlock {
    /** Slices left on blocks that lose them one by one (toast starts with 4). */
    IntegerProperty SLICE = IntegerProperty.m_61631_("slice", 1, 4);

    /** Whether the block may be cut now. */
    boolean isCut(BlockState state);

    /** Slices a whole block gives. */
    int getSliceItemCount();

    Item getSliceItem();
}

// Stand-in for Bakeries' knife-cut block base (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import com.renyigesai.bakeries.api.block.IKnifeCutBlock;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SlicedBlock extends FacingBlock implements IKnifeCutBlock {
    private final Supplier<Item> slice;
    private final int count;

    protected SlicedBlock(Properties properties, Supplier<Item> slice, int count) {
        super(properties);
        this.slice = slice;
        this.count = count;
    }

    public boolean isCut(BlockState state) { return true; }

    public int getSliceItemCount() { return count; }

    public Item getSliceItem() { return slice.get(); }
}

// Stand-in for Bakeries' IMouldBlock (com.renyigesai.bakeries.api.block), written from this mod's calls.
package com.renyigesai.bakeries.api.block;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/** A baked loaf or cake still in its mould. */
public interface IMouldBlock {
    /** What comes out of the mould (a block item places the loaf). */
    Supplier<Item> getMouldContentItem();

    /** The empty mould given back. */
    Supplier<? extends ItemLike> getMouldItem();
}

// Stand-in for Bakeries' CountryBreadBlock (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class CountryBreadBlock extends SlicedBlock {
    public CountryBreadBlock(Properties properties, Supplier<Item> slice, int count) {
        super(properties, slice, count);
    }
}

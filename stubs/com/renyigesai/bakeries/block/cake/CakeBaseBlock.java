// Stand-in for Bakeries' CakeBaseBlock (com.renyigesai.bakeries.block.cake), written from this mod's calls.
package com.renyigesai.bakeries.block.cake;

import com.renyigesai.bakeries.block.SlicedBlock;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class CakeBaseBlock extends SlicedBlock {
    public CakeBaseBlock(Properties properties, Supplier<Item> slice, int count) {
        super(properties, slice, count);
    }
}

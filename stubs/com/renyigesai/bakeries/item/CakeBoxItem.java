// Stand-in for Bakeries' CakeBoxItem (com.renyigesai.bakeries.item), written from this mod's calls.
package com.renyigesai.bakeries.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public class CakeBoxItem extends BlockItem {
    public CakeBoxItem(Block block, Properties properties) {
        super(block, properties);
    }
}

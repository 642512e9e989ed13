// Stand-in for Bakeries' ClientUtilsMeasurer (com.renyigesai.bakeries.util.measurer), written from this mod's calls.
package com.renyigesai.bakeries.util.measurer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

public class ClientUtilsMeasurer {
    /** Whether the item is drawn as a solid model (block items) rather than a flat sprite. */
    public static boolean isItem3D(ItemStack stack) {
        return stack.m_41720_() instanceof BlockItem;
    }
}

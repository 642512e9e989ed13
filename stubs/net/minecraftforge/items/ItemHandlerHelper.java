// Stand-in for Forge's ItemHandlerHelper (net.minecraftforge.items), written from this mod's calls.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        // Forge compares capabilities instead of testing m_41741_() > 1.
        return !a.m_41619_() && ItemStack.m_150942_(a, b) && a.m_41741_() > 1;
    }

    /** Puts the stack into the player's inventory; whatever does not fit is dropped at the player. */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        player.m_150109_().m_36054_(stack);
        if (!stack.m_41619_()) player.m_36176_(stack, false);
    }
}

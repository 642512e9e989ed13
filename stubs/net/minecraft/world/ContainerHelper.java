// Stand-in for Minecraft's ContainerHelper (net.minecraft.world), written from this mod's calls.
package net.minecraft.world;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

// Items are kept under "Items" as a compound keyed by slot number.
public class ContainerHelper {
    public static CompoundTag m_18973_(CompoundTag tag, List<ItemStack> items) {
        CompoundTag list = new CompoundTag();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_()) list.m_128365_(Integer.toString(i), items.get(i).m_41739_(new CompoundTag()));
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    /**
     * Minecraft writes a list with a Slot byte per entry; tags in that form do not load here.
     */
    public static void m_18980_(CompoundTag tag, List<ItemStack> items) {
        CompoundTag list = tag.m_128469_("Items");
        for (int i = 0; i < items.size(); i++) {
            String key = Integer.toString(i);
            if (list.m_128441_(key)) items.set(i, ItemStack.m_41712_(list.m_128469_(key)));
        }
    }
}

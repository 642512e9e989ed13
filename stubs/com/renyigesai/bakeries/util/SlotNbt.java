// Stand-in for Bakeries' item-slot saving (com.renyigesai.bakeries.util), written from this mod's calls.
package com.renyigesai.bakeries.util;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public final class SlotNbt {
    private SlotNbt() {}

    public static void save(CompoundTag tag, String key, List<ItemStack> items) {
        CompoundTag out = new CompoundTag();
        for (int i = 0; i < items.size(); i++)
            if (!items.get(i).m_41619_()) out.m_128365_(String.valueOf(i), items.get(i).m_41739_(new CompoundTag()));
        tag.m_128365_(key, out);
    }

    public static void load(CompoundTag tag, String key, List<ItemStack> items) {
        CompoundTag in = tag.m_128469_(key);
        for (int i = 0; i < items.size(); i++)
            items.set(i, in.m_128441_(String.valueOf(i)) ? ItemStack.m_41712_(in.m_128469_(String.valueOf(i))) : ItemStack.f_41583_);
    }

    public static void save(CompoundTag tag, String key, ItemStackHandler handler) {
        CompoundTag out = new CompoundTag();
        for (int i = 0; i < handler.getSlots(); i++)
            if (!handler.getStackInSlot(i).m_41619_()) out.m_128365_(String.valueOf(i), handler.getStackInSlot(i).m_41739_(new CompoundTag()));
        tag.m_128365_(key, out);
    }

    public static void load(CompoundTag tag, String key, ItemStackHandler handler) {
        CompoundTag in = tag.m_128469_(key);
        for (int i = 0; i < handler.getSlots(); i++)
            handler.setStackInSlot(i, in.m_128441_(String.valueOf(i)) ? ItemStack.m_41712_(in.m_128469_(String.valueOf(i))) : ItemStack.f_41583_);
    }

    public static int[] ints(CompoundTag tag, String key, int length) {
        int[] read = tag.m_128465_(key);
        int[] out = new int[length];
        System.arraycopy(read, 0, out, 0, Math.min(read.length, length));
        return out;
    }
}

// Stand-in for Diegesis' SlotStorage (com.pockyl.diegesis.api.state), written from this mod's calls.
package com.pockyl.diegesis.api.state;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface SlotStorage {
    int size();

    ItemStack get(int slot);

    void set(int slot, ItemStack stack);

    static SlotStorage of(Container container, int start, int size) {
        return new SlotStorage() {
            @Override
            public int size() {
                return size;
            }

            @Override
            public ItemStack get(int slot) {
                return slot >= 0 && slot < size ? container.m_8020_(start + slot) : ItemStack.f_41583_;
            }

            @Override
            public void set(int slot, ItemStack stack) {
                if (slot < 0 || slot >= size) return;
                container.m_6836_(start + slot, stack);
                container.m_6596_();
            }
        };
    }
}

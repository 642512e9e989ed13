// Stand-in for Bakeries' handler-backed container block-entity base (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

public abstract class ContainerBlockEntity extends BakeriesBlockEntity implements Container {
    protected ContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract ItemStackHandler handler();

    public int m_6643_() { return handler().getSlots(); }

    public boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    public ItemStack m_8020_(int slot) { return handler().getStackInSlot(slot); }

    public ItemStack m_7407_(int slot, int count) {
        ItemStack taken = m_8020_(slot).m_41620_(count);
        if (!taken.m_41619_()) sync();
        return taken;
    }

    public ItemStack m_8016_(int slot) {
        ItemStack old = m_8020_(slot);
        handler().setStackInSlot(slot, ItemStack.f_41583_);
        return old;
    }

    public void m_6836_(int slot, ItemStack stack) {
        handler().setStackInSlot(slot, stack);
        sync();
    }

    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }

    public void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) handler().setStackInSlot(i, ItemStack.f_41583_);
    }
}

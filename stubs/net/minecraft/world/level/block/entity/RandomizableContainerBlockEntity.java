// Stand-in for Minecraft's RandomizableContainerBlockEntity (net.minecraft.world.level.block.entity), written from this mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Has no loot table, so slots are read and changed directly, whereas Minecraft's class first fills
 * them from a pending loot table.
 */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    protected abstract NonNullList<ItemStack> m_7086_();

    protected abstract void m_6520_(NonNullList<ItemStack> items);

    @Override public boolean m_7983_() {
        for (ItemStack stack : m_7086_()) if (!stack.m_41619_()) return false;
        return true;
    }

    @Override public ItemStack m_8020_(int slot) { return m_7086_().get(slot); }

    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = slot >= 0 && slot < m_7086_().size() && amount > 0 ? m_7086_().get(slot).m_41620_(amount) : ItemStack.f_41583_;
        if (!stack.m_41619_()) m_6596_();
        return stack;
    }

    @Override public ItemStack m_8016_(int slot) {
        if (slot < 0 || slot >= m_7086_().size()) return ItemStack.f_41583_;
        ItemStack stack = m_7086_().get(slot);
        m_7086_().set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        m_7086_().set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }

    @Override public void m_6211_() {
        NonNullList<ItemStack> items = m_7086_();
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_);
    }
}

// Stand-in for Minecraft's Inventory (net.minecraft.world.entity.player), written from this mod's calls.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    public static boolean m_36045_(int slot) { return slot >= 0 && slot < 9; }

    public ItemStack m_36056_() { return m_36045_(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    private int freeSlot() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    private boolean roomFor(ItemStack have, ItemStack stack) {
        return !have.m_41619_() && ItemStack.m_150942_(have, stack) && have.m_41613_() < have.m_41741_() && have.m_41613_() < m_6893_();
    }

    private int slotWithRemainingSpace(ItemStack stack) {
        if (roomFor(m_8020_(f_35977_), stack)) return f_35977_;
        if (roomFor(m_8020_(40), stack)) return 40;
        for (int i = 0; i < f_35974_.size(); i++) if (roomFor(f_35974_.get(i), stack)) return i;
        return -1;
    }

    // Puts as much of the stack as fits (the stack shrinks); true when all of it went in.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41768_()) {
            int slot = freeSlot();
            if (slot >= 0) {
                f_35974_.set(slot, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
        } else {
            int before;
            do {
                before = stack.m_41613_();
                int slot = slotWithRemainingSpace(stack);
                if (slot < 0) slot = freeSlot();
                if (slot < 0) break;
                ItemStack have = m_8020_(slot);
                if (have.m_41619_()) {
                    have = stack.m_255036_(0);
                    m_6836_(slot, have);
                }
                int move = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()) - have.m_41613_());
                have.m_41769_(move);
                stack.m_41774_(move);
            } while (!stack.m_41619_() && stack.m_41613_() < before);
        }
        if (!stack.m_41619_() && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41619_();
    }

    // Fills the selected slot, other stacks and free slots; what is left is dropped.
    public void m_150079_(ItemStack stack) {
        while (!stack.m_41619_()) {
            int slot = slotWithRemainingSpace(stack);
            if (slot < 0) slot = freeSlot();
            if (slot < 0) {
                f_35978_.m_36176_(stack, false);
                return;
            }
            // Minecraft also sends each changed slot to a server player's client; nothing is sent
            // here.
            ItemStack have = m_8020_(slot);
            if (have.m_41619_()) {
                have = stack.m_255036_(0);
                m_6836_(slot, have);
            }
            int move = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()) - have.m_41613_());
            have.m_41769_(move);
            stack.m_41774_(move);
        }
    }

    private NonNullList<ItemStack> compartment(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list;
            slot -= list.size();
        }
        return null;
    }

    private int local(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return slot;
            slot -= list.size();
        }
        return slot;
    }

    @Override public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }
    @Override public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }
    @Override public ItemStack m_8020_(int slot) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        return list == null ? ItemStack.f_41583_ : list.get(local(slot));
    }
    @Override public ItemStack m_7407_(int slot, int amount) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        if (list == null || list.get(local(slot)).m_41619_()) return ItemStack.f_41583_;
        return list.get(local(slot)).m_41620_(amount);
    }
    @Override public ItemStack m_8016_(int slot) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        if (list == null) return ItemStack.f_41583_;
        ItemStack s = list.get(local(slot));
        list.set(local(slot), ItemStack.f_41583_);
        return s;
    }
    @Override public void m_6836_(int slot, ItemStack stack) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        if (list != null) list.set(local(slot), stack);
    }
    /**
     * Minecraft counts each change in a counter that other code can poll; this stub keeps no
     * count.
     */
    @Override public void m_6596_() {}
    /**
     * Minecraft accepts any player within 8 blocks of the owner while the owner is not removed;
     * here only the owner itself, while alive, passes.
     */
    @Override public boolean m_6542_(Player player) { return player == f_35978_ && player.m_6084_(); }
    @Override public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_);
    }
}

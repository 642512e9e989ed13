// Stand-in for Minecraft's HopperMenu (net.minecraft.world.inventory), written from this mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class HopperMenu extends AbstractContainerMenu {
    private final Container hopper;

    public HopperMenu(int id, Inventory inventory) { this(id, inventory, new SimpleContainer(5)); }

    public HopperMenu(int id, Inventory inventory, Container hopper) {
        // No menu type is passed here, unlike Minecraft's hopper menu, so m_6772_ throws.
        super(null, id);
        this.hopper = hopper;
        hopper.m_5856_(inventory.f_35978_);
        for (int i = 0; i < 5; i++) m_38897_(new Slot(hopper, i, 44 + i * 18, 20));
        for (int i = 9; i < 36; i++) m_38897_(new Slot(inventory, i, 8 + (i % 9) * 18, 51 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(inventory, i, 8 + i * 18, 109));
    }

    @Override public boolean m_6875_(Player player) { return hopper.m_6542_(player); }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        boolean moved = index < 5 ? m_38903_(stack, 5, f_38839_.size(), true) : m_38903_(stack, 0, 5, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return before;
    }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        hopper.m_5785_(player);
    }
}

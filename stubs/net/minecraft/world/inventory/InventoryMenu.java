// Stand-in for Minecraft's InventoryMenu (net.minecraft.world.inventory), written from this mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Slot i is inventory index i: 0-35 main (0-8 hotbar), 36-39 armor, 40 offhand.
public class InventoryMenu extends AbstractContainerMenu {
    public final boolean f_39812_;
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.f_39812_ = active;
        this.owner = owner;
        for (int i = 0; i < inventory.m_6643_(); i++) m_38897_(new Slot(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9) * 18));
    }

    @Override public boolean m_6875_(Player player) { return true; }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        // Unlike Minecraft, which first sends a piece of armor to its empty armor slot, this only
        // moves items among inventory indices 0-35.
        boolean moved = index < 9 ? m_38903_(stack, 9, 36, false) : index < 36 ? m_38903_(stack, 0, 9, false) : m_38903_(stack, 0, 36, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return before;
    }
}

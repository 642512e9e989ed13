// Stand-in for Bakeries' OvenMenu (com.renyigesai.bakeries.inventory.oven), written from this mod's calls.
package com.renyigesai.bakeries.inventory.oven;

import com.renyigesai.bakeries.block.oven.OvenBlockEntity;
import com.renyigesai.bakeries.init.BakeriesMenus;
import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The oven's own screen; it shows no slots, the items are handled through the block. */
public class OvenMenu extends AbstractContainerMenu {
    @Nullable public BlockEntity boundBlockEntity;

    public OvenMenu(int id, Inventory inventory) {
        this(id, inventory, null);
    }

    public OvenMenu(int id, Inventory inventory, @Nullable OvenBlockEntity oven) {
        super(BakeriesMenus.OVEN.get(), id);
        this.boundBlockEntity = oven;
    }

    public boolean m_6875_(Player player) {
        return boundBlockEntity instanceof OvenBlockEntity oven && oven.m_6542_(player);
    }

    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}

// Stand-in for Bakeries' BlenderMenu (com.renyigesai.bakeries.inventory.blender), written from this mod's calls.
package com.renyigesai.bakeries.inventory.blender;

import com.renyigesai.bakeries.block.blender.BlenderBlockEntity;
import com.renyigesai.bakeries.init.BakeriesMenus;
import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/** The block's own screen; it shows no slots, the items are handled through the block. */
public class BlenderMenu extends AbstractContainerMenu {
    @Nullable private final BlenderBlockEntity blockEntity;

    public BlenderMenu(int id, Inventory inventory) {
        this(id, inventory, null);
    }

    public BlenderMenu(int id, Inventory inventory, @Nullable BlenderBlockEntity blockEntity) {
        super(BakeriesMenus.BLENDER.get(), id);
        this.blockEntity = blockEntity;
    }

    public BlenderBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public boolean m_6875_(Player player) {
        return blockEntity != null && blockEntity.m_6542_(player);
    }

    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}

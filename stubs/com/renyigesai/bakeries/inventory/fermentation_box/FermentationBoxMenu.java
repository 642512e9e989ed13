// Stand-in for Bakeries' FermentationBoxMenu (com.renyigesai.bakeries.inventory.fermentation_box), written from this mod's calls.
package com.renyigesai.bakeries.inventory.fermentation_box;

import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlockEntity;
import com.renyigesai.bakeries.init.BakeriesMenus;
import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/** The block's own screen; it shows no slots, the items are handled through the block. */
public class FermentationBoxMenu extends AbstractContainerMenu {
    @Nullable private final FermentationBoxBlockEntity blockEntity;

    public FermentationBoxMenu(int id, Inventory inventory) {
        this(id, inventory, null);
    }

    public FermentationBoxMenu(int id, Inventory inventory, @Nullable FermentationBoxBlockEntity blockEntity) {
        super(BakeriesMenus.FERMENTATION_BOX.get(), id);
        this.blockEntity = blockEntity;
    }

    public FermentationBoxBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public boolean m_6875_(Player player) {
        return blockEntity != null && blockEntity.m_6542_(player);
    }

    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}

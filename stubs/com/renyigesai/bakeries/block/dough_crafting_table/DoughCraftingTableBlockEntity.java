// Stand-in for Bakeries' DoughCraftingTableBlockEntity (com.renyigesai.bakeries.block.dough_crafting_table), written from this mod's calls.
package com.renyigesai.bakeries.block.dough_crafting_table;

import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.util.SlotNbt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DoughCraftingTableBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);

    public DoughCraftingTableBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.DOUGH_CRAFTING_TABLE_ENTITY.get(), pos, state);
    }

    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    protected void m_6520_(NonNullList<ItemStack> items) {
        this.items = items;
    }

    public int m_6643_() {
        return items.size();
    }

    protected Component m_6820_() {
        return Component.m_237115_("container.bakeries.dough_crafting_table");
    }

    /** No menu of its own: the block is used through its station. */
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return null;
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        SlotNbt.load(tag, "Items", items);
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SlotNbt.save(tag, "Items", items);
    }

    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}

// Stand-in for Bakeries' BreadBasketBlockEntity (com.renyigesai.bakeries.block.bread_basket), written from this mod's calls.
package com.renyigesai.bakeries.block.bread_basket;

import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.util.SlotNbt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BreadBasketBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);

    public BreadBasketBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.BREAD_BASKET_ENTITY.get(), pos, state);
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
        return Component.m_237115_("container.bakeries.bread_basket");
    }

    /** Bakeries' own menu is not rebuilt here; this mod's mixin gives the basket its menu. */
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

    /** Shows FILL while the basket holds anything. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, BreadBasketBlockEntity basket) {
        boolean fill = !basket.m_7983_();
        if (state.m_61143_(BreadBasketBlock.FILL) != fill) level.m_7731_(pos, state.m_61124_(BreadBasketBlock.FILL, fill), 3);
    }
}

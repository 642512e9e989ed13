// Stand-in for Bakeries' PizzaFlatbreadBlockEntity (com.renyigesai.bakeries.block.pizza), written from this mod's calls.
package com.renyigesai.bakeries.block.pizza;

import com.renyigesai.bakeries.block.BakeriesBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesItems;
import com.renyigesai.bakeries.item.CustomPizzaItem;
import com.renyigesai.bakeries.util.SlotNbt;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Up to four toppings and one cheese on a flatbread. Once sauced and cheesed, startSynthesis makes
 * the raw pizza (a custom pizza item carrying the toppings) that a peel then takes away.
 */
public class PizzaFlatbreadBlockEntity extends BakeriesBlockEntity {
    private final ItemStackHandler inventory = new ItemStackHandler(4);
    private final ItemStackHandler cheeses = new ItemStackHandler(1);
    private ItemStack synthesis = ItemStack.f_41583_;

    public PizzaFlatbreadBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.PIZZA_FLATBREAD_ENTITY.get(), pos, state);
    }

    public ItemStackHandler getInventory() { return inventory; }

    public ItemStackHandler getCheeses() { return cheeses; }

    /** Lays one of the stack on the first free place; false when all four are taken. */
    public boolean addItem(ItemStack stack, Player player) {
        if (stack.m_41619_() || isSynthesis()) return false;
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            if (!inventory.getStackInSlot(slot).m_41619_()) continue;
            inventory.setStackInSlot(slot, stack.m_255036_(1));
            updateBlock();
            return true;
        }
        return false;
    }

    /** No pizza has been made from this flatbread yet. */
    public boolean isEmpty() { return synthesis.m_41619_(); }

    /** Makes the raw pizza once the flatbread is sauced and cheesed. */
    public boolean startSynthesis() {
        BlockState state = m_58900_();
        if (isSynthesis() || cheeses.getStackInSlot(0).m_41619_()
                || !state.m_61138_(PizzaFlatbreadBlock.SAUCE) || !state.m_61143_(PizzaFlatbreadBlock.SAUCE)) return false;
        ItemStack pizza = new ItemStack(BakeriesItems.RAW_CUSTOM_PIZZA.get());
        List<ItemStack> toppings = new ArrayList<>();
        for (int slot = 0; slot < inventory.getSlots(); slot++) toppings.add(inventory.getStackInSlot(slot).m_41777_());
        ((CustomPizzaItem) pizza.m_41720_()).setInventoryList(pizza, toppings);
        synthesis = pizza;
        updateBlock();
        return true;
    }

    public boolean isSynthesis() { return !synthesis.m_41619_(); }

    public ItemStack getSynthesisItem() { return synthesis.m_41777_(); }

    public void removeItems() {
        for (int slot = 0; slot < inventory.getSlots(); slot++) inventory.setStackInSlot(slot, ItemStack.f_41583_);
        cheeses.setStackInSlot(0, ItemStack.f_41583_);
        synthesis = ItemStack.f_41583_;
        updateBlock();
    }

    public void updateBlock() { sync(); }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        SlotNbt.load(tag, "Items", inventory);
        SlotNbt.load(tag, "Cheeses", cheeses);
        synthesis = tag.m_128441_("Synthesis") ? ItemStack.m_41712_(tag.m_128469_("Synthesis")) : ItemStack.f_41583_;
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SlotNbt.save(tag, "Items", inventory);
        SlotNbt.save(tag, "Cheeses", cheeses);
        if (!synthesis.m_41619_()) tag.m_128365_("Synthesis", synthesis.m_41739_(new CompoundTag()));
    }
}

// Stand-in for Bakeries' CustomPizzaItem (com.renyigesai.bakeries.item), written from this mod's calls.
package com.renyigesai.bakeries.item;

import com.renyigesai.bakeries.util.SlotNbt;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** A custom pizza; its toppings are kept under "Toppings". */
public class CustomPizzaItem extends BlockItem {
    public static final int TOPPINGS = 4;

    public CustomPizzaItem(Block block, Properties properties) {
        super(block, properties);
    }

    public List<ItemStack> getInventoryList(ItemStack stack) {
        NonNullList<ItemStack> toppings = NonNullList.m_122780_(TOPPINGS, ItemStack.f_41583_);
        CompoundTag tag = stack.m_41783_();
        if (tag != null) SlotNbt.load(tag, "Toppings", toppings);
        return new ArrayList<>(toppings);
    }

    public void setInventoryList(ItemStack stack, List<ItemStack> toppings) {
        NonNullList<ItemStack> kept = NonNullList.m_122780_(TOPPINGS, ItemStack.f_41583_);
        for (int i = 0; i < Math.min(TOPPINGS, toppings.size()); i++) kept.set(i, toppings.get(i));
        SlotNbt.save(stack.m_41784_(), "Toppings", kept);
    }
}

// Stand-in for Bakeries' StoneKilnShovelItem (com.renyigesai.bakeries.item), written from this mod's calls.
package com.renyigesai.bakeries.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tier;

/** The kiln peel: carries one item, kept in its tag under "Inventory". */
public class StoneKilnShovelItem extends ShovelItem {
    public StoneKilnShovelItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    public ItemStack getInventoryStack(ItemStack peel) {
        CompoundTag tag = peel.m_41783_();
        return tag != null && tag.m_128441_("Inventory") ? ItemStack.m_41712_(tag.m_128469_("Inventory")) : ItemStack.f_41583_;
    }

    public void addItem(ItemStack peel, ItemStack load) {
        peel.m_41784_().m_128365_("Inventory", load.m_41739_(new CompoundTag()));
    }

    public ItemStack removeItem(ItemStack peel) {
        ItemStack load = getInventoryStack(peel);
        if (peel.m_41782_()) peel.m_41749_("Inventory");
        return load;
    }

    public boolean isEmpty(ItemStack peel) {
        return getInventoryStack(peel).m_41619_();
    }

    /** A loaded peel shines. */
    public boolean m_5812_(ItemStack stack) {
        return !isEmpty(stack);
    }
}

// Stand-in for Forge's IForgeItemStack (net.minecraftforge.common.extensions), written from this mod's calls.
package net.minecraftforge.common.extensions;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IForgeItemStack {
    private ItemStack self() {
        return (ItemStack) this;
    }

    default boolean hasCraftingRemainingItem() {
        return self().m_41720_().m_41470_();
    }

    default ItemStack getCraftingRemainingItem() {
        // Ignores Forge's stack-aware Item remainder hooks that items may override.
        Item remainder = self().m_41720_().m_41469_();
        return hasCraftingRemainingItem() && remainder != null ? new ItemStack(remainder) : ItemStack.f_41583_;
    }
}

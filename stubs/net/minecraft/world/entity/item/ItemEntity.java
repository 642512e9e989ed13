// Stand-in for Minecraft's ItemEntity (net.minecraft.world.entity.item), written from this mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;

    /**
     * Unlike Minecraft, no random starting motion is given.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { item = stack; }

    @Override public String toString() { return "ItemEntity[" + item + " at " + m_20182_() + "]"; }
}

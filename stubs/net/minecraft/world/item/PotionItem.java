// Stand-in for Minecraft's PotionItem (net.minecraft.world.item), written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.item.alchemy.PotionUtils;

public class PotionItem extends Item {
    /**
     * Drinking isn't modeled here.
     */
    public PotionItem(Item.Properties properties) { super(properties); }

    @Override public String m_5671_(ItemStack stack) { return PotionUtils.m_43579_(stack).m_43492_(m_5524_() + ".effect."); }
}

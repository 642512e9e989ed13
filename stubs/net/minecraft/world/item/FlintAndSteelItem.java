// Stand-in for Minecraft's FlintAndSteelItem (net.minecraft.world.item), written from this mod's calls.
package net.minecraft.world.item;

public class FlintAndSteelItem extends Item {
    /**
     * No fire-lighting use here.
     */
    public FlintAndSteelItem(Item.Properties properties) { super(properties); }
}

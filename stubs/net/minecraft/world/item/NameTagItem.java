// Stand-in for Minecraft's NameTagItem (net.minecraft.world.item), written from this mod's calls.
package net.minecraft.world.item;

public class NameTagItem extends Item {
    /**
     * Names no entity here.
     */
    public NameTagItem(Item.Properties properties) { super(properties); }
}

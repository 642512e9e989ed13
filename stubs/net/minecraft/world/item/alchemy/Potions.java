// Stand-in for Minecraft's Potions (net.minecraft.world.item.alchemy), written from this mod's calls.
package net.minecraft.world.item.alchemy;

public class Potions {
    public static final Potion f_43598_ = new Potion("empty");
    public static final Potion f_43599_ = new Potion("water");
}

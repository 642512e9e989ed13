// Stand-in for Minecraft's CookingBookCategory (net.minecraft.world.item.crafting), written from this mod's calls.
package net.minecraft.world.item.crafting;

public enum CookingBookCategory { FOOD, BLOCKS, MISC }

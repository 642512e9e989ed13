// Stand-in for Minecraft's ClickAction (net.minecraft.world.inventory), written from this mod's calls.
package net.minecraft.world.inventory;

public enum ClickAction { PRIMARY, SECONDARY }

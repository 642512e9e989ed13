// Stand-in for Minecraft's InteractionHand (net.minecraft.world), written from this mod's calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }

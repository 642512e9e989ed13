// Stand-in for Minecraft's PacketListener (net.minecraft.network), written from this mod's calls.
package net.minecraft.network;

/**
 * Declares no methods, unlike Minecraft's PacketListener.
 */
public interface PacketListener {
}

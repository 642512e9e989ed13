// Stand-in for Minecraft's ClientGamePacketListener (net.minecraft.network.protocol.game), written from this mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * No handler methods, unlike Minecraft's listener.
 */
public interface ClientGamePacketListener extends PacketListener {
}

// Stand-in for Minecraft's Packet (net.minecraft.network.protocol), written from this mod's calls.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

/**
 * Lacks the handle method of Minecraft's Packet.
 */
public interface Packet<T extends PacketListener> {
    void m_5779_(FriendlyByteBuf buf);
}

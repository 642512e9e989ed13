// Stand-in for Minecraft's ClientPacketListener (net.minecraft.client.multiplayer): the client's connection.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }
}

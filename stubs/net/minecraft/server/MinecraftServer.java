// Stand-in for Minecraft's MinecraftServer (net.minecraft.server), written from this mod's calls.
package net.minecraft.server;

public abstract class MinecraftServer {
}

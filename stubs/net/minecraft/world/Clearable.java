// Stand-in for Minecraft's Clearable (net.minecraft.world), written from this mod's calls.
package net.minecraft.world;

public interface Clearable {
    void m_6211_();
}

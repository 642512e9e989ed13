// Stand-in for Minecraft's StringRepresentable (net.minecraft.util), written from this mod's calls.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}

// Stand-in for Minecraft's SharedConstants (net.minecraft), written from this mod's calls.
package net.minecraft;

public class SharedConstants {
    public static boolean m_136188_(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }
}

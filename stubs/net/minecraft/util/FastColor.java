// Stand-in for Minecraft's FastColor (net.minecraft.util), written from this mod's calls.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int m_13655_(int c) { return c >>> 24; }
        public static int m_13665_(int c) { return c >> 16 & 255; }
        public static int m_13667_(int c) { return c >> 8 & 255; }
        public static int m_13669_(int c) { return c & 255; }
        public static int m_13660_(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }
        public static int m_269105_(float delta, int from, int to) {
            return m_13660_(lerp(delta, m_13655_(from), m_13655_(to)), lerp(delta, m_13665_(from), m_13665_(to)),
                    lerp(delta, m_13667_(from), m_13667_(to)), lerp(delta, m_13669_(from), m_13669_(to)));
        }
        private static int lerp(float delta, int a, int b) { return (int) Mth.m_14179_(delta, a, b); }
    }
}

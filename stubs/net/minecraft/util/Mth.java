// Stand-in for Minecraft's Mth (net.minecraft.util), written from this mod's calls.
package net.minecraft.util;

public class Mth {
    public static final float f_144882_ = (float) Math.PI / 180F;

    /**
     * Minecraft reads sine and cosine from a lookup table and approximates atan2, while these call
     * Math directly, so results can differ slightly.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    public static float m_14207_(float v) { return v * v; }
    public static float m_144920_(float start, float end, float delta) { return delta < 0 ? start : delta > 1 ? end : m_14179_(delta, start, end); }
    public static float m_184655_(float v, float start, float end) { return (v - start) / (end - start); }
    public static int m_184652_(int a, int b) { return -Math.floorDiv(-a, b); }
}

// Stand-in for Minecraft's Util (net.minecraft), written from this mod's calls.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    // The clock behind m_137550_; the stand-in game replaces it to make time follow its ticks.
    public static volatile LongSupplier clock = System::currentTimeMillis;

    private Util() {
    }

    /**
     * Reads the swappable clock, wall time at first, unlike Minecraft, which divides
     * System.nanoTime by a million.
     */
    public static long m_137550_() {
        return clock.getAsLong();
    }
}

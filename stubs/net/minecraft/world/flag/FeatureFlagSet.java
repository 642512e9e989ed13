// Stand-in for Minecraft's FeatureFlagSet (net.minecraft.world.flag), written from this mod's calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet(0L);
    private final long mask;

    private FeatureFlagSet(long mask) { this.mask = mask; }

    /**
     * Only the empty set exists in this stub.
     */
    public static FeatureFlagSet m_246902_() { return EMPTY; }

    public boolean m_247715_(FeatureFlagSet other) { return (mask & ~other.mask) == 0L; }
}

// Stand-in for Forge's FMLEnvironment (net.minecraftforge.fml.loading), written from this mod's calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The stand-in game is always the physical client. */
    public static final Dist dist = Dist.CLIENT;
    /**
     * Fixed at false; Forge derives it from the launch target.
     */
    public static final boolean production = false;
}

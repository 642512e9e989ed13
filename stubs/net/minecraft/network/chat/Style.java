// Stand-in for Minecraft's Style (net.minecraft.network.chat), written from this mod's calls.
package net.minecraft.network.chat;

/**
 * Carries no colour, font or flags, unlike Minecraft's Style.
 */
public class Style {
    public static final Style f_131099_ = new Style();

    private Style() {
    }
}

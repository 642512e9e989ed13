// Stand-in for Minecraft's FormattedText (net.minecraft.network.chat), written from this mod's calls.
package net.minecraft.network.chat;

/**
 * getString is abstract here, while Minecraft's FormattedText derives it from its visit methods.
 */
public interface FormattedText {
    String getString();
}

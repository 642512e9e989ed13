// Stand-in for Forge's VanillaGuiOverlay (net.minecraftforge.client.gui.overlay), written from this mod's calls.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** The HUD parts the game draws, in drawing order. */
public enum VanillaGuiOverlay {
    /**
     * Forge's enum also has more, such as VIGNETTE and CHAT_PANEL.
     */
    CROSSHAIR, HOTBAR, JUMP_BAR, EXPERIENCE_BAR, PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL, MOUNT_HEALTH, ITEM_NAME;

    private final NamedGuiOverlay type = new NamedGuiOverlay(ResourceLocation.fromNamespaceAndPath("minecraft", name().toLowerCase(Locale.ROOT)));

    public ResourceLocation id() {
        return type.id();
    }

    public NamedGuiOverlay type() {
        return type;
    }
}

// Stand-in for Forge's IClientItemExtensions (net.minecraftforge.client.extensions.common), written from this mod's calls.
package net.minecraftforge.client.extensions.common;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

/** Client-side item hooks an item hands out from initializeClient. */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The renderer of items whose model is a custom renderer; null here means the game's own. */
    @Nullable
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Forge's default returns that renderer itself, never null.
        return null;
    }
}

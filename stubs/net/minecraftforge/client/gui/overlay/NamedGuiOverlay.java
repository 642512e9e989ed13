// Stand-in for Forge's NamedGuiOverlay (net.minecraftforge.client.gui.overlay), written from this mod's calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}

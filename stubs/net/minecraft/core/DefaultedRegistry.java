// Stand-in for Minecraft's DefaultedRegistry (net.minecraft.core), written from this mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation m_122315_();
}

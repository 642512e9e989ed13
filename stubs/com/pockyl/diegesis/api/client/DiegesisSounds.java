// Stand-in for Diegesis' DiegesisSounds (com.pockyl.diegesis.api.client), written from this mod's calls.
package com.pockyl.diegesis.api.client;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class DiegesisSounds {
    public static final SoundEvent POUR = register("pour");
    public static final SoundEvent SLOSH = register("slosh");

    private DiegesisSounds() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("diegesis", name);
        return Registry.m_122965_(BuiltInRegistries.f_256894_, id, SoundEvent.m_262824_(id));
    }
}

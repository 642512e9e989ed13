// Stand-in for Bakeries' BakeriesParticleTypes (com.renyigesai.bakeries.init), written from this mod's calls.
package com.renyigesai.bakeries.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BakeriesParticleTypes {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "bakeries");
    public static final RegistryObject<SimpleParticleType> TOMATO_SAUCE = PARTICLE_TYPES.register("tomato_sauce", () -> new SimpleParticleType(false));
}

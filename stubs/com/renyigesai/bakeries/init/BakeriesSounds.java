// Stand-in for Bakeries' BakeriesSounds (com.renyigesai.bakeries.init), written from this mod's calls.
package com.renyigesai.bakeries.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BakeriesSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "bakeries");
    public static final RegistryObject<SoundEvent> TOASTER_IN = sound("toaster_in");
    public static final RegistryObject<SoundEvent> INSERT_STRAW = sound("insert_straw");
    public static final RegistryObject<SoundEvent> PUT_ON_ICE = sound("put_on_ice");
    public static final RegistryObject<SoundEvent> CUP_ADD = sound("cup_add");
    public static final RegistryObject<SoundEvent> TOASTER_OUT = sound("toaster_out");
    public static final RegistryObject<SoundEvent> DOOR_OPEN = sound("door_open");
    public static final RegistryObject<SoundEvent> DOOR_CLOSE = sound("door_close");

    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("bakeries", name)));
    }
}

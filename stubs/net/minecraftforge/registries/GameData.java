// Stand-in for Forge's GameData (net.minecraftforge.registries), written from this mod's calls.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.IEventBus;

public class GameData {
    /** The loader calls this once after constructing the mods: one RegisterEvent per registry, blocks first. */
    public static void postRegisterEvents(IEventBus modBus) {
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) modBus.post(new RegisterEvent(registry));
    }
}

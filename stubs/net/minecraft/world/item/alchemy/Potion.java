// Stand-in for Minecraft's Potion (net.minecraft.world.item.alchemy), written from this mod's calls.
package net.minecraft.world.item.alchemy;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Potion {
    private static final Map<ResourceLocation, Potion> BY_NAME = new HashMap<>();
    private final String name;

    public Potion(String name) {
        this.name = name;
        // Constructing a potion is enough to make it findable by name here, while Minecraft finds
        // by name only the potions in its potion registry.
        BY_NAME.put(new ResourceLocation("minecraft", name), this);
    }

    public static Potion m_43489_(String name) {
        ResourceLocation id = ResourceLocation.m_135820_(name);
        Potion potion = id == null || Potions.f_43598_ == null ? null : BY_NAME.get(id);
        return potion == null ? Potions.f_43598_ : potion;
    }

    public String m_43492_(String prefix) { return prefix + name; }

    String id() { return "minecraft:" + name; }

    @Override public String toString() { return id(); }
}

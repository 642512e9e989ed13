// Stand-in for Minecraft's RecipeType (net.minecraft.world.item.crafting), written from this mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmokingRecipe> f_44110_ = m_44119_("smoking");
    RecipeType<CampfireCookingRecipe> f_44111_ = m_44119_("campfire_cooking");

    static <T extends Recipe<?>> RecipeType<T> m_44119_(final String name) {
        return Registry.m_122965_(BuiltInRegistries.f_256990_, new ResourceLocation(name), new RecipeType<T>() {
            @Override public String toString() { return name; }
        });
    }
}

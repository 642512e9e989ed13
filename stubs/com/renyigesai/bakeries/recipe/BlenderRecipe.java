// Stand-in for Bakeries' BlenderRecipe (com.renyigesai.bakeries.recipe), written from this mod's calls.
package com.renyigesai.bakeries.recipe;

import com.google.gson.JsonObject;
import com.renyigesai.bakeries.init.BakeriesRecipeTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class BlenderRecipe extends BakeriesRecipe {
    private final ItemStack container;

    public BlenderRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
        this.container = stack(json, "container");
    }

    /** The vessel the mix is served in; EMPTY when none is needed. */
    public ItemStack getContainer() { return container.m_41777_(); }

    public RecipeSerializer<?> m_7707_() { return BakeriesRecipeTypes.BLENDER_SERIALIZER.get(); }

    public RecipeType<?> m_6671_() { return Type.INSTANCE; }

    public static class Type implements RecipeType<BlenderRecipe> {
        public static final Type INSTANCE = new Type();

        public String toString() { return "bakeries:blender"; }
    }
}

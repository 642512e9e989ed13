// Stand-in for Bakeries' OvenRecipe (com.renyigesai.bakeries.recipe.oven), written from this mod's calls.
package com.renyigesai.bakeries.recipe.oven;

import com.google.gson.JsonObject;
import com.renyigesai.bakeries.init.BakeriesRecipeTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class OvenRecipe extends AbstractOvenRecipe {
    public OvenRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
    }

    public RecipeSerializer<?> m_7707_() { return BakeriesRecipeTypes.OVEN_SERIALIZER.get(); }

    public RecipeType<?> m_6671_() { return Type.INSTANCE; }

    public static class Type implements RecipeType<OvenRecipe> {
        public static final Type INSTANCE = new Type();

        public String toString() { return "bakeries:oven"; }
    }
}

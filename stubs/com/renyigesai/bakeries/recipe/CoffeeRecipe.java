// Stand-in for Bakeries' CoffeeRecipe (com.renyigesai.bakeries.recipe), written from this mod's calls.
package com.renyigesai.bakeries.recipe;

import com.google.gson.JsonObject;
import com.renyigesai.bakeries.init.BakeriesRecipeTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class CoffeeRecipe extends BakeriesRecipe {
    public CoffeeRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
    }

    public RecipeSerializer<?> m_7707_() { return BakeriesRecipeTypes.COFFEE_SERIALIZER.get(); }

    public RecipeType<?> m_6671_() { return Type.INSTANCE; }

    public static class Type implements RecipeType<CoffeeRecipe> {
        public static final Type INSTANCE = new Type();

        public String toString() { return "bakeries:coffee"; }
    }
}

// Stand-in for Bakeries' DoughCraftingRecipe (com.renyigesai.bakeries.recipe), written from this mod's calls.
package com.renyigesai.bakeries.recipe;

import com.google.gson.JsonObject;
import com.renyigesai.bakeries.init.BakeriesRecipeTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class DoughCraftingRecipe extends BakeriesRecipe {
    public DoughCraftingRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
    }

    public RecipeSerializer<?> m_7707_() { return BakeriesRecipeTypes.DOUGH_CRAFTING_SERIALIZER.get(); }

    public RecipeType<?> m_6671_() { return Type.INSTANCE; }

    public static class Type implements RecipeType<DoughCraftingRecipe> {
        public static final Type INSTANCE = new Type();

        public String toString() { return "bakeries:dough_crafting"; }
    }
}

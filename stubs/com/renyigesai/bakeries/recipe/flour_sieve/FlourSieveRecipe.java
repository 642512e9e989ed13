// Stand-in for Bakeries' FlourSieveRecipe (com.renyigesai.bakeries.recipe.flour_sieve), written from this mod's calls.
package com.renyigesai.bakeries.recipe.flour_sieve;

import com.google.gson.JsonObject;
import com.renyigesai.bakeries.init.BakeriesRecipeTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class FlourSieveRecipe extends AbstractFlourSieveRecipe {
    public FlourSieveRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
    }

    public RecipeSerializer<?> m_7707_() { return BakeriesRecipeTypes.FLOUR_SIEVE_SERIALIZER.get(); }

    public RecipeType<?> m_6671_() { return Type.INSTANCE; }

    public static class Type implements RecipeType<FlourSieveRecipe> {
        public static final Type INSTANCE = new Type();

        public String toString() { return "bakeries:flour_sieve"; }
    }
}

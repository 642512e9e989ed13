// Stand-in for Bakeries' AbstractFlourSieveRecipe (com.renyigesai.bakeries.recipe.flour_sieve), written from this mod's calls.
package com.renyigesai.bakeries.recipe.flour_sieve;

import com.google.gson.JsonObject;
import com.renyigesai.bakeries.recipe.BakeriesRecipe;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractFlourSieveRecipe extends BakeriesRecipe {
    protected AbstractFlourSieveRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
    }
}

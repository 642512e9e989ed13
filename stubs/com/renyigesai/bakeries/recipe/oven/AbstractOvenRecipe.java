// Stand-in for Bakeries' AbstractOvenRecipe (com.renyigesai.bakeries.recipe.oven), written from this mod's calls.
package com.renyigesai.bakeries.recipe.oven;

import com.google.gson.JsonObject;
import com.renyigesai.bakeries.recipe.BakeriesRecipe;
import net.minecraft.resources.ResourceLocation;

/** An oven recipe: baking "time" in ticks and the highest "max_temperature" the product survives (0 = no limit). */
public abstract class AbstractOvenRecipe extends BakeriesRecipe {
    private final int time;
    private final int maxTemperature;

    protected AbstractOvenRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
        this.time = integer(json, "time", 200);
        this.maxTemperature = integer(json, "max_temperature", 0);
    }

    public int getTime() { return time; }

    public int getMaxTemperature() { return maxTemperature; }
}

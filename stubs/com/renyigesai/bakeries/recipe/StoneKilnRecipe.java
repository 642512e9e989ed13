// Stand-in for Bakeries' StoneKilnRecipe (com.renyigesai.bakeries.recipe), written from this mod's calls.
package com.renyigesai.bakeries.recipe;

import com.google.gson.JsonObject;
import com.renyigesai.bakeries.init.BakeriesRecipeTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class StoneKilnRecipe extends BakeriesRecipe {
    private final int time;

    public StoneKilnRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
        this.time = integer(json, "time", 400);
    }

    public int getTime() { return time; }

    public RecipeSerializer<?> m_7707_() { return BakeriesRecipeTypes.STONE_KILN_SERIALIZER.get(); }

    public RecipeType<?> m_6671_() { return Type.INSTANCE; }

    public static class Type implements RecipeType<StoneKilnRecipe> {
        public static final Type INSTANCE = new Type();

        public String toString() { return "bakeries:stone_kiln"; }
    }
}

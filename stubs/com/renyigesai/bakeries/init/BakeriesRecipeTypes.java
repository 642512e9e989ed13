// Stand-in for Bakeries' BakeriesRecipeTypes (com.renyigesai.bakeries.init), written from this mod's calls.
package com.renyigesai.bakeries.init;

import com.renyigesai.bakeries.recipe.BakeriesRecipe;
import com.renyigesai.bakeries.recipe.BlenderRecipe;
import com.renyigesai.bakeries.recipe.CoffeeRecipe;
import com.renyigesai.bakeries.recipe.DoughCraftingRecipe;
import com.renyigesai.bakeries.recipe.FermentationBoxRecipe;
import com.renyigesai.bakeries.recipe.StoneKilnRecipe;
import com.renyigesai.bakeries.recipe.flour_sieve.FlourSieveRecipe;
import com.renyigesai.bakeries.recipe.oven.OvenRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Recipe types and their serializers, both under bakeries:&lt;name&gt;. */
public class BakeriesRecipeTypes {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "bakeries");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "bakeries");

    public static final RegistryObject<RecipeType<BlenderRecipe>> BLENDER = RECIPE_TYPES.register("blender", () -> BlenderRecipe.Type.INSTANCE);
    public static final RegistryObject<RecipeType<CoffeeRecipe>> COFFEE = RECIPE_TYPES.register("coffee", () -> CoffeeRecipe.Type.INSTANCE);
    public static final RegistryObject<RecipeType<DoughCraftingRecipe>> DOUGH_CRAFTING = RECIPE_TYPES.register("dough_crafting", () -> DoughCraftingRecipe.Type.INSTANCE);
    public static final RegistryObject<RecipeType<StoneKilnRecipe>> STONE_KILN = RECIPE_TYPES.register("stone_kiln", () -> StoneKilnRecipe.Type.INSTANCE);
    public static final RegistryObject<RecipeType<FermentationBoxRecipe>> FERMENTATION_BOX = RECIPE_TYPES.register("fermentation_box", () -> FermentationBoxRecipe.Type.INSTANCE);
    public static final RegistryObject<RecipeType<FlourSieveRecipe>> FLOUR_SIEVE = RECIPE_TYPES.register("flour_sieve", () -> FlourSieveRecipe.Type.INSTANCE);
    public static final RegistryObject<RecipeType<OvenRecipe>> OVEN = RECIPE_TYPES.register("oven", () -> OvenRecipe.Type.INSTANCE);

    public static final RegistryObject<RecipeSerializer<BlenderRecipe>> BLENDER_SERIALIZER = RECIPE_SERIALIZERS.register("blender", () -> new BakeriesRecipe.Serializer<>(BlenderRecipe::new));
    public static final RegistryObject<RecipeSerializer<CoffeeRecipe>> COFFEE_SERIALIZER = RECIPE_SERIALIZERS.register("coffee", () -> new BakeriesRecipe.Serializer<>(CoffeeRecipe::new));
    public static final RegistryObject<RecipeSerializer<DoughCraftingRecipe>> DOUGH_CRAFTING_SERIALIZER = RECIPE_SERIALIZERS.register("dough_crafting", () -> new BakeriesRecipe.Serializer<>(DoughCraftingRecipe::new));
    public static final RegistryObject<RecipeSerializer<StoneKilnRecipe>> STONE_KILN_SERIALIZER = RECIPE_SERIALIZERS.register("stone_kiln", () -> new BakeriesRecipe.Serializer<>(StoneKilnRecipe::new));
    public static final RegistryObject<RecipeSerializer<FermentationBoxRecipe>> FERMENTATION_BOX_SERIALIZER = RECIPE_SERIALIZERS.register("fermentation_box", () -> new BakeriesRecipe.Serializer<>(FermentationBoxRecipe::new));
    public static final RegistryObject<RecipeSerializer<FlourSieveRecipe>> FLOUR_SIEVE_SERIALIZER = RECIPE_SERIALIZERS.register("flour_sieve", () -> new BakeriesRecipe.Serializer<>(FlourSieveRecipe::new));
    public static final RegistryObject<RecipeSerializer<OvenRecipe>> OVEN_SERIALIZER = RECIPE_SERIALIZERS.register("oven", () -> new BakeriesRecipe.Serializer<>(OvenRecipe::new));
}

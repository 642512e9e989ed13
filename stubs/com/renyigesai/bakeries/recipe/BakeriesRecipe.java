// Stand-in for Bakeries' shared recipe base (com.renyigesai.bakeries.recipe), written from this mod's calls.
package com.renyigesai.bakeries.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** Shapeless recipe read from plain JSON: "ingredients" (or "ingredient"), "result" {"item", "count"}. */
public abstract class BakeriesRecipe implements Recipe<Container> {
    protected final ResourceLocation id;
    protected final JsonObject json;
    protected final NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
    protected final ItemStack result;

    protected BakeriesRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.json = json;
        if (json.has("ingredients")) for (JsonElement e : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.m_43917_(e));
        else if (json.has("ingredient")) ingredients.add(Ingredient.m_43917_(json.get("ingredient")));
        if (ingredients.isEmpty()) throw new JsonSyntaxException("No ingredients in recipe " + id);
        this.result = stack(json, "result");
    }

    /** Each non-empty slot must be taken by a different ingredient, and every ingredient by a slot. */
    public boolean m_5818_(Container container, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) if (!container.m_8020_(i).m_41619_()) stacks.add(container.m_8020_(i));
        return stacks.size() == ingredients.size() && assign(stacks, new boolean[ingredients.size()], 0);
    }

    private boolean assign(List<ItemStack> stacks, boolean[] used, int at) {
        if (at == stacks.size()) return true;
        for (int i = 0; i < ingredients.size(); i++) {
            if (used[i] || !ingredients.get(i).test(stacks.get(at))) continue;
            used[i] = true;
            if (assign(stacks, used, at + 1)) return true;
            used[i] = false;
        }
        return false;
    }

    public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }

    public boolean m_8004_(int width, int height) { return true; }

    public ItemStack m_8043_(RegistryAccess access) { return result.m_41777_(); }

    public ResourceLocation m_6423_() { return id; }

    public NonNullList<Ingredient> m_7527_() { return ingredients; }

    public static int integer(JsonObject json, String key, int fallback) {
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }

    /** An item stack written as "id" or {"item": id, "count": n}; EMPTY when the key is absent. */
    public static ItemStack stack(JsonObject json, String key) {
        if (!json.has(key)) return ItemStack.f_41583_;
        JsonElement e = json.get(key);
        JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
        String name = o == null ? e.getAsString() : o.get("item").getAsString();
        ResourceLocation itemId = ResourceLocation.m_135820_(name);
        Item item = itemId == null ? null : BuiltInRegistries.f_257033_.m_7745_(itemId);
        if (item == null || item == Items.f_41852_) throw new JsonSyntaxException("Unknown item '" + name + "'");
        ItemStack stack = new ItemStack(item, o == null ? 1 : integer(o, "count", 1));
        return stack;
    }

    /** Reads a recipe with its factory; over the network the recipe travels as its JSON text. */
    public static class Serializer<T extends BakeriesRecipe> implements RecipeSerializer<T> {
        private final BiFunction<ResourceLocation, JsonObject, T> factory;

        public Serializer(BiFunction<ResourceLocation, JsonObject, T> factory) {
            this.factory = factory;
        }

        public T m_6729_(ResourceLocation id, JsonObject json) { return factory.apply(id, json); }

        public T m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return factory.apply(id, JsonParser.parseString(buf.m_130136_(262144)).getAsJsonObject());
        }

        public void m_6178_(FriendlyByteBuf buf, T recipe) { buf.m_130072_(recipe.json.toString(), 262144); }
    }
}

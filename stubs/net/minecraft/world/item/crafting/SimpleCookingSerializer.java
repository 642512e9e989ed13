// Stand-in for Minecraft's SimpleCookingSerializer (net.minecraft.world.item.crafting), written from this mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.Locale;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final int defaultCookingTime;
    private final CookieBaker<T> factory;

    public SimpleCookingSerializer(CookieBaker<T> factory, int defaultCookingTime) {
        this.defaultCookingTime = defaultCookingTime;
        this.factory = factory;
    }

    @Override public T m_6729_(ResourceLocation id, JsonObject json) {
        String group = json.has("group") ? json.get("group").getAsString() : "";
        // An unknown category name throws here because valueOf rejects it, while Minecraft falls
        // back to MISC for any name it does not know.
        CookingBookCategory category = json.has("category")
                ? CookingBookCategory.valueOf(json.get("category").getAsString().toUpperCase(Locale.ROOT)) : CookingBookCategory.MISC;
        Ingredient ingredient = Ingredient.m_43917_(json.get("ingredient"));
        JsonElement result = json.get("result");
        if (result == null) throw new JsonSyntaxException("Missing result, expected to find a string or object");
        String itemId = result.isJsonObject() ? result.getAsJsonObject().get("item").getAsString() : result.getAsString();
        int count = result.isJsonObject() && result.getAsJsonObject().has("count") ? result.getAsJsonObject().get("count").getAsInt() : 1;
        Item item = Items.f_41852_ == null ? null : BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId));
        if (item == null || item == Items.f_41852_) throw new IllegalStateException("Item: " + itemId + " does not exist");
        float experience = json.has("experience") ? json.get("experience").getAsFloat() : 0.0F;
        int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultCookingTime;
        return factory.m_44353_(id, group, category, ingredient, new ItemStack(item, count), experience, time);
    }

    public interface CookieBaker<T extends AbstractCookingRecipe> {
        T m_44353_(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int cookingTime);
    }
}

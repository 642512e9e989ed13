// Stand-in for Minecraft's Ingredient (net.minecraft.world.item.crafting), written from this mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(Stream.empty());
    private final Value[] values;
    @Nullable private ItemStack[] itemStacks;

    protected Ingredient(Stream<? extends Value> values) { this.values = values.toArray(Value[]::new); }

    public ItemStack[] m_43908_() {
        if (itemStacks == null) itemStacks = Arrays.stream(values).flatMap(v -> v.m_6223_().stream()).distinct().toArray(ItemStack[]::new);
        return itemStacks;
    }

    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (ItemStack s : m_43908_()) if (stack.m_150930_(s.m_41720_())) return true;
        return false;
    }

    public boolean m_43947_() { return values.length == 0; }

    public static Ingredient m_43938_(Stream<? extends Value> values) {
        Ingredient ingredient = new Ingredient(values);
        return ingredient.values.length == 0 ? f_43901_ : ingredient;
    }

    public static Ingredient m_43929_(ItemLike... items) { return m_43927_(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new)); }

    public static Ingredient m_43927_(ItemStack... stacks) {
        return m_43938_(Arrays.stream(stacks).filter(s -> !s.m_41619_()).map(ItemValue::new));
    }

    public static Ingredient m_204132_(TagKey<Item> tag) { return m_43938_(Stream.of(new TagValue(tag))); }

    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        if (json.isJsonObject()) return m_43938_(Stream.of(m_43919_(json.getAsJsonObject())));
        if (json.isJsonArray()) {
            List<Value> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) json) list.add(m_43919_(e.getAsJsonObject()));
            return m_43938_(list.stream());
        }
        throw new JsonSyntaxException("Expected item to be object or array of objects");
    }

    public static Value m_43919_(JsonObject json) {
        if (json.has("item") && json.has("tag")) throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        if (json.has("item")) {
            ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
            Item item = Items.f_41852_ == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
            // Air is reported as an unknown item here, while Minecraft rejects air with a separate
            // invalid-item message.
            if (item == null || item == Items.f_41852_) throw new JsonSyntaxException("Unknown item '" + id + "'");
            return new ItemValue(new ItemStack(item));
        }
        if (json.has("tag")) return new TagValue(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString())));
        throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
    }

    public interface Value {
        Collection<ItemStack> m_6223_();
    }

    public static class ItemValue implements Value {
        private final ItemStack item;

        public ItemValue(ItemStack item) { this.item = item; }

        @Override public Collection<ItemStack> m_6223_() { return List.of(item); }
    }

    public static class TagValue implements Value {
        private final TagKey<Item> tag;

        public TagValue(TagKey<Item> tag) { this.tag = tag; }

        @Override public Collection<ItemStack> m_6223_() {
            List<ItemStack> list = new ArrayList<>();
            Item barrier = Items.f_42127_;
            for (ResourceLocation id : BuiltInRegistries.f_257033_.m_6566_()) {
                if (tag.contains(id)) list.add(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id)));
            }
            if (list.isEmpty()) list.add(new ItemStack(barrier));
            return list;
        }
    }
}

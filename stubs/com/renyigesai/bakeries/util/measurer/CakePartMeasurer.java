// Stand-in for Bakeries' CakePartMeasurer (com.renyigesai.bakeries.util.measurer), written from this mod's calls.
package com.renyigesai.bakeries.util.measurer;

import com.renyigesai.bakeries.block.custom_cake.CakePartData;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Which items make which layer of a custom cake. */
public class CakePartMeasurer {
    private static final Map<ResourceLocation, String> PARTS = new LinkedHashMap<>();

    static {
        part("bakeries:cake_base", "bakeries:cake_base", "bakeries:red_velvet_cake_base", "bakeries:matcha_cake",
                "bakeries:basque_cake", "bakeries:blaze_cake");
        part("bakeries:cake_filling", "bakeries:mashed_taro", "bakeries:bearnaise");
        part("bakeries:cake_cream", "bakeries:cream", "bakeries:cocoa_cream", "bakeries:cheese_cream", "bakeries:meat_floss");
        part("bakeries:cake_topping", "bakeries:strawberry", "minecraft:sweet_berries", "minecraft:glow_berries");
    }

    private static void part(String type, String... items) {
        for (String item : items) PARTS.put(new ResourceLocation(item), type);
    }

    public static Optional<CakePartData> isIngredient(ItemStack stack) {
        if (stack.m_41619_()) return Optional.empty();
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        String type = id == null ? null : PARTS.get(id);
        return type == null ? Optional.empty() : Optional.of(new CakePartData(type, id.toString()));
    }

    /** Item id to layer type, the same table on both sides. */
    public static Map<ResourceLocation, String> getClientPartsType() {
        return PARTS;
    }
}

// Stand-in for Bakeries' BakeriesItemTag (com.renyigesai.bakeries.init), written from this mod's calls.
package com.renyigesai.bakeries.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class BakeriesItemTag {
    public static final TagKey<Item> UPRIGHT_ON_OVEN = tag("upright_on_oven");
    public static final TagKey<Item> BREAD_KNIFE = tag("bread_knife");

    private static TagKey<Item> tag(String name) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("bakeries", name));
    }
}

// Stand-in for Bakeries' CustomCakeItem (com.renyigesai.bakeries.item), written from this mod's calls.
package com.renyigesai.bakeries.item;

import com.renyigesai.bakeries.block.custom_cake.CustomCakeBlockEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** The item of a custom cake; its parts' item ids are kept under "Parts" (keys 0..3 by layer). */
public class CustomCakeItem extends BlockItem {
    public CustomCakeItem(Block block, Properties properties) {
        super(block, properties);
    }

    public static List<String> getPartIds(ItemStack stack) {
        List<String> ids = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return ids;
        CompoundTag parts = tag.m_128469_("Parts");
        for (int layer = 0; layer < 4; layer++) {
            String id = parts.m_128461_(String.valueOf(layer));
            if (!id.isEmpty()) ids.add(id);
        }
        return ids;
    }

    public static void setCustomCakeNBT(CustomCakeBlockEntity cake, ItemStack stack) {
        CompoundTag parts = new CompoundTag();
        String[] ids = cake.getPartIds();
        for (int layer = 0; layer < ids.length; layer++) if (cake.getPartUse()[layer] != 0) parts.m_128359_(String.valueOf(layer), ids[layer]);
        stack.m_41784_().m_128365_("Parts", parts);
    }

    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack);
    }
}

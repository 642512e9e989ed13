// Stand-in for Bakeries' CustomCakeBlockEntity (com.renyigesai.bakeries.block.custom_cake), written from this mod's calls.
package com.renyigesai.bakeries.block.custom_cake;

import com.renyigesai.bakeries.block.BakeriesBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/** The layers of a custom cake: which are used (base, filling, cream, topping) and the item id of each. */
public class CustomCakeBlockEntity extends BakeriesBlockEntity {
    private final byte[] partUse = new byte[4];
    private final String[] partIds = {"", "", "", ""};

    public CustomCakeBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.CUSTOM_CAKE_ENTITY.get(), pos, state);
    }

    public byte[] getPartUse() { return partUse; }

    public String[] getPartIds() { return partIds; }

    /** Whether the part is the next layer: its own layer is free and every layer below it is used. */
    public boolean test(CakePartData part) {
        int layer = part.getLayer();
        if (layer < 0 || partUse[layer] != 0) return false;
        for (int below = 0; below < layer; below++) if (partUse[below] == 0) return false;
        return true;
    }

    public void addCakePart(CakePartData part) {
        int layer = part.getLayer();
        if (layer < 0) return;
        partUse[layer] = 1;
        partIds[layer] = part.getItemId();
        sync();
    }

    /** Restores the layers (e.g. from a cake item). */
    public void setParts(String[] ids) {
        for (int layer = 0; layer < 4; layer++) {
            partIds[layer] = layer < ids.length && ids[layer] != null ? ids[layer] : "";
            partUse[layer] = (byte) (partIds[layer].isEmpty() ? 0 : 1);
        }
        m_6596_();
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        CompoundTag parts = tag.m_128469_("Parts");
        String[] ids = new String[4];
        for (int layer = 0; layer < 4; layer++) ids[layer] = parts.m_128461_(String.valueOf(layer));
        setParts(ids);
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        CompoundTag parts = new CompoundTag();
        for (int layer = 0; layer < 4; layer++) if (partUse[layer] != 0) parts.m_128359_(String.valueOf(layer), partIds[layer]);
        tag.m_128365_("Parts", parts);
    }
}

// Stand-in for Bakeries' CakeBoxBlockEntity (com.renyigesai.bakeries.block.cake_box), written from this mod's calls.
package com.renyigesai.bakeries.block.cake_box;

import com.renyigesai.bakeries.block.BakeriesBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.util.SlotNbt;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/** A box holding one cake. */
public class CakeBoxBlockEntity extends BakeriesBlockEntity {
    private final ItemStackHandler inventory = new ItemStackHandler(1);

    public CakeBoxBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.CAKE_BOX_ENTITY.get(), pos, state);
    }

    public ItemStackHandler getInventory() { return inventory; }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        SlotNbt.load(tag, "Items", inventory);
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SlotNbt.save(tag, "Items", inventory);
    }
}

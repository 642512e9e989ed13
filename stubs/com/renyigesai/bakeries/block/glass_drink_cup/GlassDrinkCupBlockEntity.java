// Stand-in for Bakeries' GlassDrinkCupBlockEntity (com.renyigesai.bakeries.block.glass_drink_cup), written from this mod's calls.
package com.renyigesai.bakeries.block.glass_drink_cup;

import com.renyigesai.bakeries.block.BakeriesBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.util.SlotNbt;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/** A glass cup: slots 0-3 hold the parts put in, slot 4 the finished drink. */
public class GlassDrinkCupBlockEntity extends BakeriesBlockEntity {
    private final ItemStackHandler inventory = new ItemStackHandler(5);

    public GlassDrinkCupBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.DRINK_CUP_ENTITY.get(), pos, state);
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

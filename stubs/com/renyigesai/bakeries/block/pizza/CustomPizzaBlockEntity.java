// Stand-in for Bakeries' CustomPizzaBlockEntity (com.renyigesai.bakeries.block.pizza), written from this mod's calls.
package com.renyigesai.bakeries.block.pizza;

import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.util.SlotNbt;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/** A placed custom pizza; its inventory holds the toppings. */
public class CustomPizzaBlockEntity extends BlockEntity {
    private final ItemStackHandler inventory = new ItemStackHandler(4);

    public CustomPizzaBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.CUSTOM_PIZZA_ENTITY.get(), pos, state);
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

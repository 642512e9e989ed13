// Stand-in for Bakeries' BreadRackBlockEntity (com.renyigesai.bakeries.block.bread_rack), written from this mod's calls.
package com.renyigesai.bakeries.block.bread_rack;

import com.renyigesai.bakeries.block.BakeriesBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.util.SlotNbt;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/** Four shelf places; the glass rack's door follows OPEN and animates on block event 0. */
public class BreadRackBlockEntity extends BakeriesBlockEntity {
    private final ItemStackHandler items = new ItemStackHandler(4);
    private boolean open;
    private float door;
    private float doorOld;

    public BreadRackBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.BREAD_RACK_ENTITY.get(), pos, state);
    }

    public ItemStackHandler getItems() { return items; }

    public ItemStack getItem(int slot) { return items.getStackInSlot(slot); }

    public void setItem(int slot, ItemStack stack) {
        items.setStackInSlot(slot, stack);
        sync();
    }

    public void setOpen(boolean open) {
        this.open = open;
        BlockState state = m_58900_();
        if (f_58857_ != null && state.m_61138_(GlassBreadRackBlock.OPEN) && state.m_61143_(GlassBreadRackBlock.OPEN) != open)
            f_58857_.m_7731_(f_58858_, state.m_61124_(GlassBreadRackBlock.OPEN, open), 3);
        sync();
    }

    /** How far the door is open, 0..1. */
    public float getDoor(float partialTick) { return doorOld + (door - doorOld) * partialTick; }

    public static void clientTick(Level level, BlockPos pos, BlockState state, BreadRackBlockEntity rack) {
        rack.doorOld = rack.door;
        boolean target = state.m_61138_(GlassBreadRackBlock.OPEN) ? state.m_61143_(GlassBreadRackBlock.OPEN) : rack.open;
        rack.door = target ? Math.min(1.0f, rack.door + 0.125f) : Math.max(0.0f, rack.door - 0.125f);
    }

    public boolean m_7531_(int id, int param) {
        if (id == 0) {
            open = param == 0;
            return true;
        }
        return super.m_7531_(id, param);
    }

    /** Drops the bread of the places before the last at the block (this mod's mixin drops the last one). */
    void drops(BreadRackBlockEntity rack) {
        if (rack.f_58857_ == null) return;
        for (int slot = 0; slot < rack.items.getSlots() - 1; slot++) {
            Block.m_49840_(rack.f_58857_, rack.f_58858_, rack.items.getStackInSlot(slot));
            rack.items.setStackInSlot(slot, ItemStack.f_41583_);
        }
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        SlotNbt.load(tag, "Items", items);
        open = tag.m_128471_("Open");
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SlotNbt.save(tag, "Items", items);
        tag.m_128379_("Open", open);
    }
}

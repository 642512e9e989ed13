// Stand-in for Bakeries' FermentationBoxBlockEntity (com.renyigesai.bakeries.block.fermentation_box), written from this mod's calls.
package com.renyigesai.bakeries.block.fermentation_box;

import com.renyigesai.bakeries.block.ContainerBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesRecipeTypes;
import com.renyigesai.bakeries.inventory.fermentation_box.FermentationBoxMenu;
import com.renyigesai.bakeries.recipe.FermentationBoxRecipe;
import com.renyigesai.bakeries.util.SlotNbt;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Six slots of dough. Each slot with a fermentation recipe ferments for the box's shared time, then
 * becomes the recipe's result; a new box has no time set (0) and ferments nothing until one is. The day's temperature (-100..100 °C) and the time it suggests
 * (0..1200 ticks) are drawn anew each game day from the position.
 */
public class FermentationBoxBlockEntity extends ContainerBlockEntity implements MenuProvider {
    private final ItemStackHandler items = new ItemStackHandler(6);
    private final int[] fermentationTime = new int[6];
    private int fermentationMaxTime;
    private int temperature = 20;
    private int perfectTime = 600;
    private long day = -1;
    private boolean open;

    public FermentationBoxBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.FERMENTATION_BOX_ENTITY.get(), pos, state);
    }

    protected ItemStackHandler handler() { return items; }

    public int[] getFermentationTime() { return fermentationTime; }

    public int getFermentationMaxTime() { return fermentationMaxTime; }

    public static void setFermentationMaxTime(FermentationBoxBlockEntity box, int time) {
        box.fermentationMaxTime = Math.max(1, time);
        box.sync();
    }

    public int getTemperature() { return temperature; }

    public void setTemperature(int temperature) { this.temperature = Mth.m_14045_(temperature, -100, 100); }

    public int getPerfectTime() { return perfectTime; }

    public void setPerfectTime(int perfectTime) { this.perfectTime = Mth.m_14045_(perfectTime, 0, 1200); }

    public void updateBlock() { sync(); }

    public Optional<FermentationBoxRecipe> getRecipe(int slot) {
        ItemStack stack = items.getStackInSlot(slot);
        if (f_58857_ == null || stack.m_41619_()) return Optional.empty();
        return f_58857_.m_7465_().m_44015_(BakeriesRecipeTypes.FERMENTATION_BOX.get(), new SimpleContainer(stack), f_58857_);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, FermentationBoxBlockEntity box) {
        long today = level.m_46467_() / 24000L;
        if (today != box.day) {
            box.day = today;
            int roll = (int) Math.floorMod(pos.m_121878_() * 31 + today * 7919, 41L);
            box.setTemperature(roll);
            box.setPerfectTime(1200 - roll * 15);
            box.m_6596_();
        }
        cookTick(level, pos, state, box);
    }

    public static void cookTick(Level level, BlockPos pos, BlockState state, FermentationBoxBlockEntity box) {
        if (box.fermentationMaxTime <= 0) return;
        boolean changed = false;
        boolean working = false;
        for (int slot = 0; slot < 6; slot++) {
            Optional<FermentationBoxRecipe> recipe = box.getRecipe(slot);
            if (recipe.isEmpty()) {
                changed |= box.fermentationTime[slot] != 0;
                box.fermentationTime[slot] = 0;
                continue;
            }
            working = true;
            if (++box.fermentationTime[slot] >= box.fermentationMaxTime) {
                box.items.setStackInSlot(slot, recipe.get().m_8043_(level.m_9598_()));
                box.fermentationTime[slot] = 0;
                changed = true;
            }
        }
        if (changed || (working && level.m_46467_() % 10 == 0)) box.sync();
        else if (working) box.m_6596_();
    }

    public Component m_5446_() {
        return Component.m_237115_("container.bakeries.fermentation_box");
    }

    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new FermentationBoxMenu(id, inventory, this);
    }

    /** Whether the door stands open (block event 0: param 0 opens, 1 closes). */
    public boolean isOpen() { return open; }

    public boolean m_7531_(int id, int param) {
        if (id == 0) {
            open = param == 0;
            return true;
        }
        return super.m_7531_(id, param);
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        SlotNbt.load(tag, "Items", items);
        System.arraycopy(SlotNbt.ints(tag, "FermentationTime", 6), 0, fermentationTime, 0, 6);
        if (tag.m_128441_("FermentationMaxTime")) fermentationMaxTime = tag.m_128451_("FermentationMaxTime");
        temperature = tag.m_128451_("Temperature");
        perfectTime = tag.m_128451_("PerfectTime");
        day = tag.m_128441_("Day") ? tag.m_128451_("Day") : -1;
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SlotNbt.save(tag, "Items", items);
        tag.m_128385_("FermentationTime", fermentationTime);
        tag.m_128405_("FermentationMaxTime", fermentationMaxTime);
        tag.m_128405_("Temperature", temperature);
        tag.m_128405_("PerfectTime", perfectTime);
        tag.m_128405_("Day", (int) day);
    }
}

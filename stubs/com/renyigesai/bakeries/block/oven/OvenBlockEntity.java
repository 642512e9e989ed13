// Stand-in for Bakeries' OvenBlockEntity (com.renyigesai.bakeries.block.oven), written from this mod's calls.
package com.renyigesai.bakeries.block.oven;

import com.renyigesai.bakeries.block.ContainerBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesSounds;
import com.renyigesai.bakeries.inventory.oven.OvenMenu;
import com.renyigesai.bakeries.recipe.oven.AbstractOvenRecipe;
import com.renyigesai.bakeries.recipe.oven.OvenRecipe;
import com.renyigesai.bakeries.util.SlotNbt;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Six slots (0-2 top rack, 3-5 bottom rack) and a temperature of 0..500. While LIT each slot with an
 * oven recipe bakes for the recipe's time; hotter than the recipe's max temperature gives charcoal.
 * Block event 0 opens (param 0) or closes (param 1) the door; lighting shuts it.
 */
public class OvenBlockEntity extends ContainerBlockEntity implements MenuProvider {
    public static final int MAX_TEMPERATURE = 500;
    public int temperature = 180;
    public final int[] cooking_times = new int[6];
    public final int[] max_cooking_times = new int[6];
    private final int[] max_temperatures = new int[6];
    private final ItemStackHandler items = new ItemStackHandler(6);
    private float door;
    private float doorOld;
    private boolean open;

    public OvenBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.OVEN_ENTITY.get(), pos, state);
    }

    protected ItemStackHandler handler() { return items; }

    public ItemStackHandler getItemHandler() { return items; }

    public SoundEvent getOpenSound() { return BakeriesSounds.DOOR_OPEN.get(); }

    public SoundEvent getCloseSound() { return BakeriesSounds.DOOR_CLOSE.get(); }

    public static int getTemperature(OvenBlockEntity oven) { return oven.temperature; }

    public static void addTemperature(OvenBlockEntity oven, int amount) {
        oven.temperature = Mth.m_14045_(oven.temperature + amount, 0, MAX_TEMPERATURE);
        oven.sync();
    }

    public static void subTemperature(OvenBlockEntity oven, int amount) {
        addTemperature(oven, -amount);
    }

    public Optional<OvenRecipe> getCurrentRecipe(int slot) {
        ItemStack stack = items.getStackInSlot(slot);
        if (f_58857_ == null || stack.m_41619_()) return Optional.empty();
        return f_58857_.m_7465_().m_44015_(OvenRecipe.Type.INSTANCE, new SimpleContainer(stack), f_58857_);
    }

    private boolean hasBakeableInput() {
        for (int slot = 0; slot < 6; slot++) if (getCurrentRecipe(slot).isPresent()) return true;
        return false;
    }

    /** Lights the oven when something in it can bake. */
    public static void setFire(Level level, BlockPos pos, OvenBlockEntity oven) {
        BlockState state = level.m_8055_(pos);
        if (state.m_61138_(OvenBlock.LIT) && !state.m_61143_(OvenBlock.LIT) && oven.hasBakeableInput()) light(level, pos, state, oven, true);
    }

    public static void updateBlock(OvenBlockEntity oven) {
        oven.sync();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, OvenBlockEntity oven) {
        boolean lit = state.m_61143_(OvenBlock.LIT);
        boolean bakeable = false;
        boolean changed = false;
        for (int slot = 0; slot < 6; slot++) {
            Optional<OvenRecipe> recipe = oven.getCurrentRecipe(slot);
            if (recipe.isEmpty()) {
                changed |= oven.cooking_times[slot] != 0 || oven.max_cooking_times[slot] != 0;
                oven.cooking_times[slot] = oven.max_cooking_times[slot] = oven.max_temperatures[slot] = 0;
                continue;
            }
            bakeable = true;
            AbstractOvenRecipe baking = recipe.get();
            oven.max_cooking_times[slot] = baking.getTime();
            oven.max_temperatures[slot] = baking.getMaxTemperature();
            if (!lit) continue;
            if (++oven.cooking_times[slot] >= oven.max_cooking_times[slot]) {
                boolean burnt = oven.max_temperatures[slot] > 0 && oven.temperature > oven.max_temperatures[slot];
                oven.items.setStackInSlot(slot, burnt ? new ItemStack(Items.f_42414_) : baking.m_8043_(level.m_9598_()));
                oven.cooking_times[slot] = oven.max_cooking_times[slot] = oven.max_temperatures[slot] = 0;
                changed = true;
            }
        }
        if (lit != bakeable) {
            light(level, pos, state, oven, bakeable);
            changed = true;
        }
        if (changed || (lit && level.m_46467_() % 10 == 0)) oven.sync();
        else if (lit) oven.m_6596_();
    }

    private static void light(Level level, BlockPos pos, BlockState state, OvenBlockEntity oven, boolean lit) {
        level.m_7731_(pos, state.m_61124_(OvenBlock.LIT, lit), 3);
        if (lit) oven.sendBlockEvent(0, 1);
    }

    public Component m_5446_() {
        return Component.m_237115_("container.bakeries.oven");
    }

    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new OvenMenu(id, inventory, this);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, OvenBlockEntity oven) {
        oven.doorOld = oven.door;
        oven.door = oven.open ? Math.min(1.0f, oven.door + 0.1f) : Math.max(0.0f, oven.door - 0.1f);
    }

    /** How far the door is open, 0..1. */
    public float getDoor(float partialTick) {
        return doorOld + (door - doorOld) * partialTick;
    }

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
        temperature = tag.m_128441_("temperature") ? tag.m_128451_("temperature") : temperature;
        System.arraycopy(SlotNbt.ints(tag, "cooking_times", 6), 0, cooking_times, 0, 6);
        System.arraycopy(SlotNbt.ints(tag, "max_cooking_times", 6), 0, max_cooking_times, 0, 6);
        System.arraycopy(SlotNbt.ints(tag, "max_temperatures", 6), 0, max_temperatures, 0, 6);
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SlotNbt.save(tag, "Items", items);
        tag.m_128405_("temperature", temperature);
        tag.m_128385_("cooking_times", cooking_times);
        tag.m_128385_("max_cooking_times", max_cooking_times);
        tag.m_128385_("max_temperatures", max_temperatures);
    }
}

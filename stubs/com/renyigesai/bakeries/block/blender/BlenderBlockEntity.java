// Stand-in for Bakeries' BlenderBlockEntity (com.renyigesai.bakeries.block.blender), written from this mod's calls.
package com.renyigesai.bakeries.block.blender;

import com.renyigesai.bakeries.block.BakeriesBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesSounds;
import com.renyigesai.bakeries.inventory.blender.BlenderMenu;
import com.renyigesai.bakeries.recipe.BlenderRecipe;
import com.renyigesai.bakeries.util.SlotNbt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Eleven slots: 0-8 ingredients, 9 the container, 10 the output. Every server tick a matching
 * recipe mixes one step (cookingTotalTime up to 100); the next tick after that crafts one batch.
 * Block event 0 lifts (param 0) or lowers (param 1) the head.
 */
public class BlenderBlockEntity extends BakeriesBlockEntity implements MenuProvider {
    public static final int MIX_TICKS = 100;
    public int cookingTotalTime;
    private final ItemStackHandler inventory = new ItemStackHandler(11);
    private boolean headUp;
    private float head;
    private float headOld;

    public BlenderBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.BLENDER_ENTITY.get(), pos, state);
    }

    public ItemStackHandler getInventory() { return inventory; }

    public SoundEvent getOpenSound() { return BakeriesSounds.DOOR_OPEN.get(); }

    public SoundEvent getCloseSound() { return BakeriesSounds.DOOR_CLOSE.get(); }

    public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }

    /** How far the head is lifted, 0..1. */
    public float getHead(float partialTick) { return headOld + (head - headOld) * partialTick; }

    public static void craftTick(Level level, BlockPos pos, BlockState state, BlenderBlockEntity blender) {
        if (blender.craftItem()) blender.sync();
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, BlenderBlockEntity blender) {
        blender.headOld = blender.head;
        blender.head = blender.headUp ? Math.min(1.0f, blender.head + 0.2f) : Math.max(0.0f, blender.head - 0.2f);
    }

    private boolean craftItem() {
        if (f_58857_ == null) return false;
        SimpleContainer packed = new SimpleContainer(9);
        int filled = 0;
        for (int slot = 0; slot < 9; slot++)
            if (!inventory.getStackInSlot(slot).m_41619_()) packed.m_6836_(filled++, inventory.getStackInSlot(slot));
        BlenderRecipe recipe = filled == 0 ? null
                : f_58857_.m_7465_().m_44015_(BlenderRecipe.Type.INSTANCE, packed, f_58857_).orElse(null);
        if (recipe == null) {
            if (cookingTotalTime != 0) {
                cookingTotalTime = 0;
                m_6596_();
            }
            return false;
        }
        ItemStack result = recipe.m_8043_(f_58857_.m_9598_());
        ItemStack output = inventory.getStackInSlot(10);
        if (!output.m_41619_() && (!ItemStack.m_150942_(output, result) || output.m_41613_() + result.m_41613_() > output.m_41741_()))
            return false;
        if (cookingTotalTime < MIX_TICKS) {
            if (!isContainer(recipe)) return false;
            cookingTotalTime++;
            spawnParticle();
            m_6596_();
            return false;
        }
        if (!isContainer(recipe)) return false;
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.m_41619_() || stack.m_150930_(Items.f_42447_)) continue;
            if (stack.hasCraftingRemainingItem()) ejectIngredientRemainder(stack.getCraftingRemainingItem());
            stack.m_41774_(1);
            inventory.setStackInSlot(slot, stack.m_41619_() ? ItemStack.f_41583_ : stack);
        }
        if (!recipe.getContainer().m_41619_()) {
            ItemStack vessel = inventory.getStackInSlot(9);
            vessel.m_41774_(1);
            inventory.setStackInSlot(9, vessel.m_41619_() ? ItemStack.f_41583_ : vessel);
        }
        if (output.m_41619_()) inventory.setStackInSlot(10, result);
        else {
            output.m_41769_(result.m_41613_());
            inventory.setStackInSlot(10, output);
        }
        cookingTotalTime = 0;
        return true;
    }

    /** The recipe needs no container, or the container slot holds it. */
    private boolean isContainer(BlenderRecipe recipe) {
        ItemStack vessel = recipe.getContainer();
        return vessel.m_41619_() || inventory.getStackInSlot(9).m_150930_(vessel.m_41720_());
    }

    void spawnParticle() {
        if (!(f_58857_ instanceof ServerLevel level)) return;
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (!stack.m_41619_()) level.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, stack),
                    f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.7, f_58858_.m_123343_() + 0.5, 1, 0.1, 0.1, 0.1, 0.05);
        }
    }

    /** Drops every slot at the block (when the block is removed). */
    void drops(BlenderBlockEntity blender) {
        if (blender.f_58857_ == null) return;
        for (int slot = 0; slot < blender.inventory.getSlots(); slot++) {
            Block.m_49840_(blender.f_58857_, blender.f_58858_, blender.inventory.getStackInSlot(slot));
            blender.inventory.setStackInSlot(slot, ItemStack.f_41583_);
        }
    }

    void ejectIngredientRemainder(ItemStack remainder) {
        if (f_58857_ != null && !remainder.m_41619_()) Block.m_49840_(f_58857_, f_58858_.m_7494_(), remainder);
    }

    public Component m_5446_() {
        return Component.m_237115_("container.bakeries.blender");
    }

    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new BlenderMenu(id, inventory, this);
    }

    public boolean m_7531_(int id, int param) {
        if (id == 0) {
            headUp = param == 0;
            return true;
        }
        return super.m_7531_(id, param);
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        SlotNbt.load(tag, "Items", inventory);
        cookingTotalTime = tag.m_128451_("CookingTotalTime");
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SlotNbt.save(tag, "Items", inventory);
        tag.m_128405_("CookingTotalTime", cookingTotalTime);
    }
}

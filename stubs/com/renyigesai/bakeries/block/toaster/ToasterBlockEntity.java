// Stand-in for Bakeries' ToasterBlockEntity (com.renyigesai.bakeries.block.toaster), written from this mod's calls.
package com.renyigesai.bakeries.block.toaster;

import com.renyigesai.bakeries.block.BakeriesBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesSounds;
import com.renyigesai.bakeries.util.SlotNbt;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Two slots of bread. While LIT the server advances each occupied slot's progress to its cooking
 * time; once all are done every slice turns into its campfire result and the toaster is FINISH.
 * The client only animates the slices rising and sinking.
 */
public class ToasterBlockEntity extends BakeriesBlockEntity {
    private static final float RISE_PER_TICK = 0.25f;
    private final ItemStackHandler items = new ItemStackHandler(2);
    private final int[] cookingTime = new int[2];
    private final int[] cookingProgress = new int[2];
    private float raise = 1.0f;
    private float raiseOld = 1.0f;

    public ToasterBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.TOASTER_ENTITY.get(), pos, state);
    }

    public ItemStackHandler getItems() { return items; }

    public int[] getCookingTime() { return cookingTime; }

    public int[] getCookingProgress() { return cookingProgress; }

    public boolean isEmpty() {
        for (int slot = 0; slot < items.getSlots(); slot++) if (!items.getStackInSlot(slot).m_41619_()) return false;
        return true;
    }

    /** Starts a cycle: every slot's progress is set to the given value. */
    public void changeState(int progress) {
        for (int slot = 0; slot < cookingProgress.length; slot++) cookingProgress[slot] = progress;
        updateBlock();
    }

    public void updateBlock() {
        sync();
    }

    /** The first campfire recipe that takes this stack. */
    public Optional<CampfireCookingRecipe> getSmokerRecipe(ItemStack stack) {
        if (f_58857_ == null || stack.m_41619_()) return Optional.empty();
        return f_58857_.m_7465_().m_44015_(RecipeType.f_44111_, new SimpleContainer(stack), f_58857_);
    }

    /** How far the slices are raised, 0 (lowered) to 1 (up). */
    public float getProgress(float partialTick) {
        return raiseOld + (raise - raiseOld) * partialTick;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ToasterBlockEntity toaster) {
        if (state.m_61143_(ToasterBlock.STATE) != ToasterBlock.State.LIT || toaster.isEmpty()) return;
        boolean done = true;
        for (int slot = 0; slot < 2; slot++) {
            if (toaster.items.getStackInSlot(slot).m_41619_()) continue;
            if (toaster.cookingProgress[slot] < toaster.cookingTime[slot]) toaster.cookingProgress[slot]++;
            if (toaster.cookingProgress[slot] < toaster.cookingTime[slot]) done = false;
        }
        if (!done) {
            toaster.m_6596_();
            return;
        }
        for (int slot = 0; slot < 2; slot++) {
            ItemStack raw = toaster.items.getStackInSlot(slot);
            if (!raw.m_41619_()) {
                ItemStack toast = toaster.getSmokerRecipe(raw).map(recipe -> recipe.m_8043_(level.m_9598_()).m_41777_()).orElse(raw);
                toast.m_41764_(raw.m_41613_());
                toaster.items.setStackInSlot(slot, toast);
            }
            toaster.cookingTime[slot] = 0;
            toaster.cookingProgress[slot] = 0;
        }
        level.m_7731_(pos, state.m_61124_(ToasterBlock.STATE, ToasterBlock.State.FINISH), 3);
        level.m_5594_(null, pos, BakeriesSounds.TOASTER_OUT.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        toaster.sync();
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, ToasterBlockEntity toaster) {
        toaster.raiseOld = toaster.raise;
        float target = state.m_61143_(ToasterBlock.STATE) == ToasterBlock.State.LIT ? 0.0f : 1.0f;
        toaster.raise = toaster.raise < target ? Math.min(target, toaster.raise + RISE_PER_TICK) : Math.max(target, toaster.raise - RISE_PER_TICK);
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        SlotNbt.load(tag, "Items", items);
        System.arraycopy(SlotNbt.ints(tag, "CookingTime", 2), 0, cookingTime, 0, 2);
        System.arraycopy(SlotNbt.ints(tag, "CookingProgress", 2), 0, cookingProgress, 0, 2);
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SlotNbt.save(tag, "Items", items);
        tag.m_128385_("CookingTime", cookingTime);
        tag.m_128385_("CookingProgress", cookingProgress);
    }
}

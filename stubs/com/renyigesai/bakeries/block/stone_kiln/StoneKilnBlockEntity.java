// Stand-in for Bakeries' StoneKilnBlockEntity (com.renyigesai.bakeries.block.stone_kiln), written from this mod's calls.
package com.renyigesai.bakeries.block.stone_kiln;

import com.renyigesai.bakeries.block.BakeriesBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.item.CustomPizzaItem;
import com.renyigesai.bakeries.recipe.StoneKilnRecipe;
import com.renyigesai.bakeries.util.SlotNbt;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * One item bakes while the kiln is LIT, in two halves: after the first half the item waits to be
 * turned over (isTurnOver) until startTurnOver; after the second half it becomes the result.
 * Block event 1 plays the turning animation (progress 0 to 1) on clients.
 */
public class StoneKilnBlockEntity extends BakeriesBlockEntity {
    public float progress = 1.0f;
    public float progressOld = 1.0f;
    private final ItemStackHandler inventory = new ItemStackHandler(1);
    private AnimationStatus status = AnimationStatus.STOP;
    private int cookingTime;
    private int stageCookingTime;
    private int maxCookingTime;
    private boolean turnOver;
    private boolean turned;

    public StoneKilnBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.STONE_KILN_ENTITY.get(), pos, state);
    }

    public enum AnimationStatus { STOP, PLAY }

    public void setAnimationStatus(AnimationStatus status) { this.status = status; }

    public ItemStackHandler getInventory() { return inventory; }

    public ItemStack getItem(int slot) { return inventory.getStackInSlot(slot); }

    public boolean isEmpty() { return inventory.getStackInSlot(0).m_41619_(); }

    /** Takes one raw item (a kiln or smoking recipe's input) into the empty kiln. */
    public boolean addItem(ItemStack stack) {
        if (!isEmpty() || stack.m_41619_() || bakeTime(stack) < 0) return false;
        inventory.setStackInSlot(0, stack.m_255036_(1));
        initialize();
        sync();
        return true;
    }

    /** Baking time of a raw item, -1 when it is not raw. */
    private int bakeTime(ItemStack stack) {
        return result(stack).map(found -> found.time).orElse(-1);
    }

    private record Baked(ItemStack result, int time) {}

    private Optional<Baked> result(ItemStack raw) {
        if (f_58857_ == null || raw.m_41619_()) return Optional.empty();
        SimpleContainer box = new SimpleContainer(raw);
        Optional<StoneKilnRecipe> kiln = f_58857_.m_7465_().m_44015_(StoneKilnRecipe.Type.INSTANCE, box, f_58857_);
        if (kiln.isPresent()) return Optional.of(new Baked(kiln.get().m_8043_(f_58857_.m_9598_()), kiln.get().getTime()));
        return f_58857_.m_7465_().m_44015_(RecipeType.f_44110_, box, f_58857_)
                .map(smoking -> new Baked(smoking.m_8043_(f_58857_.m_9598_()), smoking.m_43753_()));
    }

    /** Clears every counter, flag and the animation. */
    public void initialize() {
        cookingTime = stageCookingTime = maxCookingTime = 0;
        turnOver = turned = false;
        progress = progressOld = 1.0f;
        status = AnimationStatus.STOP;
    }

    public boolean isTurnOver() { return turnOver; }

    public void startTurnOver() {
        if (!turnOver) return;
        turnOver = false;
        turned = true;
        sendBlockEvent(1, 0);
        sync();
    }

    public float getProgress(float partialTick) { return progressOld + (progress - progressOld) * partialTick; }

    /** Extra scale of the item drawn: block items stand larger. */
    public float getSize() {
        return inventory.getStackInSlot(0).m_41720_() instanceof BlockItem && !(inventory.getStackInSlot(0).m_41720_() instanceof CustomPizzaItem) ? 0.25f : 0.0f;
    }

    public int getCookingTime() { return cookingTime; }

    public int getStageCookingTime() { return stageCookingTime; }

    public int getMaxCookingTime() { return maxCookingTime; }

    public static void serverTick(Level level, BlockPos pos, BlockState state, StoneKilnBlockEntity kiln) {
        ItemStack raw = kiln.inventory.getStackInSlot(0);
        if (!state.m_61143_(StoneKilnBlock.LIT) || raw.m_41619_() || kiln.turnOver) return;
        Optional<Baked> baked = kiln.result(raw);
        if (baked.isEmpty()) return;
        kiln.maxCookingTime = Math.max(2, baked.get().time);
        int half = kiln.maxCookingTime / 2;
        if (!kiln.turned) {
            if (++kiln.cookingTime >= half) kiln.turnOver = true;
        } else if (++kiln.stageCookingTime >= kiln.maxCookingTime - half) {
            ItemStack result = baked.get().result.m_41777_();
            if (result.m_41720_() instanceof CustomPizzaItem baked2 && raw.m_41720_() instanceof CustomPizzaItem unbaked && raw.m_41782_())
                baked2.setInventoryList(result, unbaked.getInventoryList(raw));
            kiln.inventory.setStackInSlot(0, result);
            kiln.initialize();
            kiln.sync();
            return;
        }
        if (kiln.turnOver || level.m_46467_() % 10 == 0) kiln.sync();
        else kiln.m_6596_();
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, StoneKilnBlockEntity kiln) {
        kiln.progressOld = kiln.progress;
        if (kiln.status == AnimationStatus.PLAY) {
            kiln.progress = Math.min(1.0f, kiln.progress + 0.1f);
            if (kiln.progress >= 1.0f) kiln.status = AnimationStatus.STOP;
        }
    }

    public boolean m_7531_(int id, int param) {
        if (id == 1) {
            status = AnimationStatus.PLAY;
            return true;
        }
        return super.m_7531_(id, param);
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        SlotNbt.load(tag, "Items", inventory);
        cookingTime = tag.m_128451_("CookingTime");
        stageCookingTime = tag.m_128451_("StageCookingTime");
        maxCookingTime = tag.m_128451_("MaxCookingTime");
        turnOver = tag.m_128471_("TurnOver");
        turned = tag.m_128471_("Turned");
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SlotNbt.save(tag, "Items", inventory);
        tag.m_128405_("CookingTime", cookingTime);
        tag.m_128405_("StageCookingTime", stageCookingTime);
        tag.m_128405_("MaxCookingTime", maxCookingTime);
        tag.m_128379_("TurnOver", turnOver);
        tag.m_128379_("Turned", turned);
    }
}

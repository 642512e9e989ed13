// Stand-in for Bakeries' MokaPotBlockEntity (com.renyigesai.bakeries.block.moka_pot), written from this mod's calls.
package com.renyigesai.bakeries.block.moka_pot;

import com.renyigesai.bakeries.block.BakeriesBlockEntity;
import com.renyigesai.bakeries.block.oven.OvenBlock;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.util.SlotNbt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * A moka pot: grounds go into the one-slot basket; over a heat source the pot brews for 200 ticks,
 * then it is filled and the basket empties.
 */
public class MokaPotBlockEntity extends BakeriesBlockEntity {
    public static final int BREW_TICKS = 200;
    public static final TagKey<Block> HEAT_SOURCES = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("bakeries", "heat_sources"));
    protected final ItemStackHandler inventory = new ItemStackHandler(1);
    private int cookingTotalTime;
    private boolean fill;

    public MokaPotBlockEntity(BlockPos pos, BlockState state) {
        super(BakeriesBlocks.MOKA_POT_ENTITY.get(), pos, state);
    }

    public boolean getFill() { return fill; }

    /** Ready for grounds: not filled and the basket empty. */
    public boolean isInventoryFull() { return !fill && inventory.getStackInSlot(0).m_41619_(); }

    public int getCookingTotalTime() { return cookingTotalTime; }

    /** Heated from below: a lit oven or kiln, or a block of #bakeries:heat_sources. */
    public boolean isCraft(Level level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        if (below.m_61138_(OvenBlock.LIT) && below.m_61143_(OvenBlock.LIT)) return true;
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(below.m_60734_());
        return id != null && HEAT_SOURCES.contains(id);
    }

    public void addGroundCoffee(net.minecraft.world.item.ItemStack stack) {
        inventory.setStackInSlot(0, stack);
        m_6596_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MokaPotBlockEntity pot) {
        if (pot.fill || pot.inventory.getStackInSlot(0).m_41619_() || !pot.isCraft(level, pos)) return;
        if (++pot.cookingTotalTime < BREW_TICKS) {
            if (pot.cookingTotalTime % 10 == 0) pot.sync();
            return;
        }
        pot.cookingTotalTime = 0;
        pot.fill = true;
        pot.inventory.setStackInSlot(0, net.minecraft.world.item.ItemStack.f_41583_);
        pot.sync();
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        SlotNbt.load(tag, "Items", inventory);
        cookingTotalTime = tag.m_128451_("CookingTotalTime");
        fill = tag.m_128471_("Fill");
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SlotNbt.save(tag, "Items", inventory);
        tag.m_128405_("CookingTotalTime", cookingTotalTime);
        tag.m_128379_("Fill", fill);
    }
}

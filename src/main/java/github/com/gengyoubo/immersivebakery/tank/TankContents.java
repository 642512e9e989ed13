/*
 * Works out what an offered item does to a tank block state, without touching the world: it
 * returns a Change that callers apply. A plain tank takes flour up to three and one water bottle.
 * A completely empty plain tank given a milk bucket becomes a milk tank. A milk tank is filled and
 * drained one bottle at a time and takes salt once full, and a yeast tank is drained with empty
 * bottles. Milk or yeast tanks drained to nothing fall back to the plain tank's default state, and
 * the is* checks with isFermenting and fermented tell which block and stage a state is in.
 */
package github.com.gengyoubo.immersivebakery.tank;

import com.renyigesai.bakeries.block.FermentationTankBlock;
import com.renyigesai.bakeries.block.MilkTankBlock;
import com.renyigesai.bakeries.block.YeastTankBlock;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesItems;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The tank blocks' states: what they hold, and how an item acts on them.
 */
public final class TankContents {

    /** The forge salt item tag. */
    public static final TagKey<Item> SALT = ItemTags.create(ResourceLocation.fromNamespaceAndPath("forge", "salt"));

    /**
     * Flour is refused once the count reaches this value, and fermenting needs exactly this value.
     */
    public static final int MOST_FLOUR = 3;
    /**
     * Salt is only accepted at exactly this count, so a partly filled milk tank cannot start
     * turning into cheese.
     */
    public static final int MOST_MILK = 3;

    private TankContents() {}

    /**
     * What putting an item into a tank does: the state it is left with, what comes back,
     * and the sound of it. Null if it does nothing.
     *
     * @param given whether the item went into the tank
     */
    public record Change(BlockState tank, ItemStack returned, boolean given, SoundEvent sound) {}

    /**
     * The checks run in order and the first match wins; the given stack is never shrunk here, so
     * consuming it is up to the caller. For example, flour 2 plus whole wheat flour gives flour 3,
     * an empty returned stack and given true. A cheese tank always yields null, and a yeast tank
     * yields null for anything but an empty bottle.
     */
    @Nullable
    public static Change use(BlockState tank, ItemStack stack) {
        if (isPlain(tank)) {
            int flour = flour(tank);
            boolean water = hasWater(tank);
            if (flour < MOST_FLOUR && stack.m_150930_(BakeriesItems.WHOLE_WHEAT_FLOUR.get()))
                return new Change(tank.m_61124_(FermentationTankBlock.FLOUR, flour + 1), ItemStack.f_41583_, true, SoundEvents.f_12591_);
            if (!water && stack.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(stack) == Potions.f_43599_)
                return new Change(tank.m_61124_(FermentationTankBlock.WATER, true), new ItemStack(Items.f_42590_), true, SoundEvents.f_11769_);
            // Any flour or water blocks the switch to a milk tank; the milk tank starts from its
            // block default and an empty bucket comes back.
            if (flour == 0 && !water && stack.m_150930_(Items.f_42455_))
                return new Change(BakeriesBlocks.Milk_TANK.get().m_49966_(), new ItemStack(Items.f_42446_), true, SoundEvents.f_11778_);
            return null;
        }
        if (isMilk(tank)) {
            int milk = tank.m_61143_(MilkTankBlock.MILK);
            // Salted milk is locked: no bottling, filling or further salt until it has fermented.
            if (tank.m_61143_(MilkTankBlock.SALT)) return null;
            // Drawing out a bottle has given false because the empty bottle is not kept. From milk
            // 1 the tank becomes the plain default instead of a milk tank holding 0, so draining
            // runs 3, 2, 1, then a plain tank.
            if (stack.m_150930_(Items.f_42590_))
                return new Change(milk > 1 ? tank.m_61124_(MilkTankBlock.MILK, milk - 1) : empty(), new ItemStack(BakeriesItems.BOTTLE_MILK.get()), false, SoundEvents.f_11770_);
            if (milk < MOST_MILK && stack.m_150930_(BakeriesItems.BOTTLE_MILK.get()))
                return new Change(tank.m_61124_(MilkTankBlock.MILK, milk + 1), new ItemStack(Items.f_42590_), true, SoundEvents.f_11769_);
            if (milk == MOST_MILK && stack.m_204117_(SALT))
                return new Change(tank.m_61124_(MilkTankBlock.SALT, true), ItemStack.f_41583_, true, SoundEvents.f_12334_);
            return null;
        }
        // Same countdown as drawing milk: each empty bottle lowers the yeast count, and the last
        // bottle leaves a plain tank.
        if (isYeast(tank) && stack.m_150930_(Items.f_42590_)) {
            int yeast = tank.m_61143_(YeastTankBlock.YEAST);
            return new Change(yeast > 1 ? tank.m_61124_(YeastTankBlock.YEAST, yeast - 1) : empty(), new ItemStack(BakeriesItems.BOTTLE_YEAST.get()), false, SoundEvents.f_11770_);
        }
        return null;
    }

    public static boolean isCheese(BlockState tank) {
        return tank.m_60713_(BakeriesBlocks.CHEESE_TANK.get());
    }

    public static boolean isYeast(BlockState tank) {
        return tank.m_60713_(BakeriesBlocks.YEAST_TANK.get());
    }

    public static boolean isPlain(BlockState tank) {
        return tank.m_60713_(BakeriesBlocks.FERMENTATION_TANK.get());
    }

    public static boolean isMilk(BlockState tank) {
        return tank.m_60713_(BakeriesBlocks.Milk_TANK.get());
    }

    /** Whether the tank is ready to ferment: full of flour with water, or salted milk. */
    public static boolean isFermenting(BlockState tank) {
        // Yeast and cheese tanks are never fermenting; a plain tank needs all three flour plus
        // water.
        return isPlain(tank) ? flour(tank) == MOST_FLOUR && hasWater(tank)
                : isMilk(tank) && tank.m_61143_(MilkTankBlock.SALT);
    }

    /**
     * Meant for states that pass isFermenting: a milk tank becomes a cheese tank, and any other
     * state becomes a yeast tank, both in their default state.
     */
    public static BlockState fermented(BlockState tank) {
        return (isMilk(tank) ? BakeriesBlocks.CHEESE_TANK : BakeriesBlocks.YEAST_TANK).get().m_49966_();
    }

    public static int flour(BlockState tank) {
        return tank.m_61143_(FermentationTankBlock.FLOUR);
    }

    public static boolean hasWater(BlockState tank) {
        return tank.m_61143_(FermentationTankBlock.WATER);
    }

    public static BlockState empty() {
        return BakeriesBlocks.FERMENTATION_TANK.get().m_49966_();
    }
}

package github.com.gengyoubo.immersivebakery.blender;

import com.renyigesai.bakeries.block.blender.BlenderBlock;
import com.renyigesai.bakeries.block.blender.BlenderBlockEntity;
import com.renyigesai.bakeries.recipe.BlenderRecipe;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Power switch bookkeeping for the blender, recorded in the block entity's
 * persistent data.
 */
public final class BlenderPower {
    /** The power switch state; absent until the switch is first recorded. */
    private static final String POWER = "immersive_bakery:blender_power";

    /** The id of the recipe last seen in the blender. */
    private static final String RECIPE = "immersive_bakery:blender_recipe";

    private BlenderPower() {
    }

    /**
     * Takes the switch over from the block: records the current recipe and
     * leaves the blender powered if it was already mixing it.
     */
    static void useManualPower(BlenderBlockEntity blender) {
        // Looked up once; the same result drives both the takeover and the recipe record below.
        BlenderRecipe recipe = BlenderRecipes.find(blender);
        if (!isManual(blender)) {
            // Recording the recipe first makes the forgetOtherRecipe call below see a match, so a
            // blender that was already mixing keeps its progress on takeover.
            blender.getPersistentData().m_128359_(RECIPE, idOf(recipe));
            // This first write of the switch makes isManual true from then on. A blender with a
            // recipe and progress stays on; any other starts off.
            setPowered(blender, recipe != null && blender.cookingTotalTime > 0);
        }
        forgetOtherRecipe(blender, recipe);
    }

    /** True while the {@code power} switch is on. */
    public static boolean isPowered(BlenderBlockEntity blender) {
        return blender.getPersistentData().m_128471_(POWER);
    }

    /**
     * True when the blender's own menu may open: the blender is switched off
     * and holds no stored liquid.
     */
    public static boolean allowsNativeMenu(BlenderBlockEntity blender) {
        return !isPowered(blender) && !BlenderLiquids.hasStored(blender);
    }

    /** True once the switch state has been recorded. */
    private static boolean isManual(BlenderBlockEntity blender) {
        return blender.getPersistentData().m_128441_(POWER);
    }

    /** The {@code power} switch on the panel. */
    static void toggle(BlenderBlockEntity blender) {
        // Switching off needs no checks.
        if (isPowered(blender)) {
            setPowered(blender, false);
            return;
        }
        BlenderRecipe recipe = BlenderRecipes.find(blender);
        // Changed ingredients reset progress before the switch turns on, so a new mix starts from
        // zero.
        forgetOtherRecipe(blender, recipe);
        // The switch stays off when nothing matches, when the output is full, or when a finished
        // mix is waiting for its container.
        if (recipe != null && hasRoom(blender, recipe) && !awaitsContainer(blender, recipe)) {
            setPowered(blender, true);
        }
    }

    /**
     * Whether the blender may tick. One whose switch was never recorded runs
     * as usual; a switched-off one stays still, and a switched-on one turns
     * itself off once its mix waits for a container.
     */
    public static boolean beforeTick(BlenderBlockEntity blender) {
        // Blenders never switched through the panel keep their usual behaviour.
        if (!isManual(blender)) {
            return true;
        }
        if (!isPowered(blender)) {
            return false;
        }
        BlenderRecipe recipe = BlenderRecipes.find(blender);
        // Ingredients swapped mid-run restart progress for the new recipe.
        forgetOtherRecipe(blender, recipe);
        // A finished mix with no container in place cannot be crafted, so the blender switches
        // itself off instead of ticking on.
        if (recipe != null && awaitsContainer(blender, recipe)) {
            setPowered(blender, false);
            return false;
        }
        return true;
    }

    /**
     * Switches a powered blender off when no recipe matches or the output
     * has no room for another batch.
     */
    public static void stopAfterBatch(BlenderBlockEntity blender) {
        if (isPowered(blender)) {
            BlenderRecipe recipe = BlenderRecipes.find(blender);
            // No match also switches off, so an emptied blender does not stay powered.
            if (recipe == null || !hasRoom(blender, recipe)) {
                setPowered(blender, false);
            }
        }
    }

    /** True while a blender with a recorded switch has not finished mixing. */
    public static boolean mixesWithoutContainer(BlenderBlockEntity blender) {
        return isManual(blender) && blender.cookingTotalTime < BlenderStation.MIX_TICKS;
    }

    /** True once the mix is done and waits for its container. */
    static boolean isMixed(BlenderBlockEntity blender) {
        if (blender.cookingTotalTime < BlenderStation.MIX_TICKS) {
            return false;
        }
        BlenderRecipe recipe = BlenderRecipes.find(blender);
        return recipe != null && awaitsContainer(blender, recipe);
    }

    /**
     * Fills one of {@code bottle} from a finished mix that waits for its
     * container: the craft runs with the container in place and the slots are
     * restored afterwards. Returns the filled result, or an empty stack.
     */
    static ItemStack scoop(BlenderBlockEntity blender, ItemStack bottle) {
        BlenderRecipe recipe = BlenderRecipes.find(blender);
        forgetOtherRecipe(blender, recipe);
        // Only a switched-off blender can be scooped. Its finished mix must be waiting for its
        // container, and the bottle must be that container item.
        if (bottle.m_41619_()
                || recipe == null || isPowered(blender) || !awaitsContainer(blender, recipe)
                || !recipe.getContainer().m_150930_(bottle.m_41720_())) {
            return ItemStack.f_41583_;
        }
        ItemStackHandler inventory = blender.getInventory();
        // The player's container and any held output are set aside, so the craft sees exactly one
        // bottle and an empty output. Both are put back afterwards, whether or not the craft
        // succeeds.
        ItemStack standing = inventory.getStackInSlot(BlenderStation.CONTAINER_SLOT);
        ItemStack held = inventory.getStackInSlot(BlenderStation.OUTPUT_SLOT);
        inventory.setStackInSlot(BlenderStation.CONTAINER_SLOT, bottle.m_255036_(1));
        inventory.setStackInSlot(BlenderStation.OUTPUT_SLOT, ItemStack.f_41583_);
        ItemStack pour = ItemStack.f_41583_;
        if (((BlenderCrafting) blender).immersiveBakery$craft()) {
            // The result is read before the slots are restored, because restoring would overwrite
            // it.
            pour = inventory.getStackInSlot(BlenderStation.OUTPUT_SLOT);
        }
        inventory.setStackInSlot(BlenderStation.CONTAINER_SLOT, standing);
        inventory.setStackInSlot(BlenderStation.OUTPUT_SLOT, held);
        sync(blender);
        return pour;
    }

    static void sync(BlenderBlockEntity blender) {
        blender.m_6596_();
        BlockState state = blender.m_58900_();
        blender.m_58904_().m_7260_(blender.m_58899_(), state, state, 3);
    }

    /** True while the mix is done and the container slot lacks the recipe's container. */
    private static boolean awaitsContainer(BlenderBlockEntity blender, BlenderRecipe recipe) {
        ItemStack vessel = recipe.getContainer();
        // A recipe with no container never waits for one.
        return blender.cookingTotalTime >= BlenderStation.MIX_TICKS && !vessel.m_41619_()
                && !vessel.m_150930_(blender.getInventory().getStackInSlot(BlenderStation.CONTAINER_SLOT).m_41720_());
    }

    /** True while the recipe's whole yield still fits the output slot. */
    private static boolean hasRoom(BlenderBlockEntity blender, BlenderRecipe recipe) {
        ItemStack result = recipe.m_8043_(null);
        ItemStack held = blender.getInventory().getStackInSlot(BlenderStation.OUTPUT_SLOT);
        // An empty output always has room. Otherwise the same item must take the whole yield
        // within its stack limit; for example, 60 held plus 8 yielded exceeds 64.
        return held.m_41619_()
                || (result.m_150930_(held.m_41720_()) && held.m_41613_() + result.m_41613_() <= held.m_41741_());
    }

    /**
     * Records the current recipe; when it differs from the recorded one,
     * progress starts over.
     */
    private static void forgetOtherRecipe(BlenderBlockEntity blender, @Nullable BlenderRecipe recipe) {
        String id = idOf(recipe);
        // Any change of matched recipe resets progress to zero; an unchanged one leaves progress
        // as it is.
        if (!blender.getPersistentData().m_128461_(RECIPE).equals(id)) {
            blender.getPersistentData().m_128359_(RECIPE, id);
            blender.cookingTotalTime = 0;
            blender.m_6596_();
        }
    }

    private static String idOf(@Nullable BlenderRecipe recipe) {
        return recipe == null ? "" : recipe.m_6423_().toString();
    }

    private static void setPowered(BlenderBlockEntity blender, boolean powered) {
        blender.getPersistentData().m_128379_(POWER, powered);
        BlockState state = blender.m_58900_();
        // The block state is only rewritten when it differs; the sync below runs either way.
        if (state.m_61143_(BlenderBlock.POWERED) != powered) {
            blender.m_58904_().m_46597_(blender.m_58899_(), state.m_61124_(BlenderBlock.POWERED, powered));
        }
        sync(blender);
    }
}

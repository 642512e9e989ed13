package github.com.gengyoubo.immersivebakery.cup;

import com.renyigesai.bakeries.block.glass_drink_cup.GlassDrinkCupBlockEntity;
import com.renyigesai.bakeries.recipe.CoffeeRecipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/**
 * A cup's parts and their recipe. Every read goes through the cup's own inventory, the one place
 * the cup keeps them.
 */
public final class CupContents {

    /** The ingredient places; slot 4 holds the crafted drink. */
    public static final int PLACES = 4;
    /**
     * The drink sits in the slot just past the ingredient places. in() and set() never treat it as
     * a part.
     */
    private static final int DRINK = PLACES;

    private CupContents() {
    }

    /** The cup's parts, in slot order. */
    public static List<ItemStack> in(GlassDrinkCupBlockEntity cup) {
        // Empty slots are skipped, so the list is packed. A part in slot 2 with slots 0 and 1
        // empty comes back at index 0.
        List<ItemStack> in = new ArrayList<>();
        for (int slot = 0; slot < PLACES; slot++) {
            ItemStack stack = cup.getInventory().getStackInSlot(slot);
            if (!stack.m_41619_()) {
                in.add(stack);
            }
        }
        return in;
    }

    /** Every recipe the cup can make - capped to the places it has. */
    public static List<CoffeeRecipe> recipes(Level level) {
        // A recipe with more ingredients than the cup has places could never fit, so it is never
        // offered or matched.
        return level.m_7465_().m_44013_(CoffeeRecipe.Type.INSTANCE).stream()
                .filter(recipe -> recipe.m_7527_().size() <= PLACES)
                .toList();
    }

    /** The drink made by exactly this much, or null. */
    @Nullable
    public static CoffeeRecipe made(Level level, List<ItemStack> in) {
        // The sizes must match exactly, so no ingredient can be left unfilled. When several
        // recipes fit, the first in the manager's order wins.
        return recipes(level).stream()
                .filter(recipe -> recipe.m_7527_().size() == in.size())
                .filter(recipe -> places(recipe, in) != null)
                .findFirst()
                .orElse(null);
    }

    /** Whether putting this on top still leaves the parts part of some drink. */
    public static boolean accepts(Level level, List<ItemStack> in, ItemStack stack) {
        // The trial works on a copy, so the caller's list is not changed.
        List<ItemStack> then = new ArrayList<>(in);
        then.add(stack);
        // An empty stack is never accepted. The parts only have to fit some recipe's ingredients,
        // not fill all of them.
        return !stack.m_41619_()
                && recipes(level).stream().anyMatch(recipe -> places(recipe, then) != null);
    }

    /** Which ingredient each part fills, in order - or null if it fills none. */
    @Nullable
    private static int[] places(CoffeeRecipe recipe, List<ItemStack> in) {
        // Example: parts A, B with ingredients B, A, C give places 1, 0, and C stays open.
        int[] places = new int[in.size()];
        return in.size() <= recipe.m_7527_().size() && place(recipe, in, 0, places) ? places : null;
    }

    /**
     * This is a backtracking search that puts each part, starting at index at, on a distinct
     * ingredient. With at most four parts there are at most 4! = 24 full tries.
     */
    private static boolean place(CoffeeRecipe recipe, List<ItemStack> in, int at, int[] places) {
        if (at == in.size()) {
            return true;
        }
        for (int i = 0; i < recipe.m_7527_().size(); i++) {
            int ingredient = i;
            // Only entries before at are checked, because later ones still hold values from
            // abandoned tries.
            if (Arrays.stream(places, 0, at).noneMatch(taken -> taken == ingredient)
                    && recipe.m_7527_().get(i).test(in.get(at))) {
                places[at] = i;
                if (place(recipe, in, at + 1, places)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A part that was poured is left behind - its container comes back when it goes in. */
    public static boolean isPoured(ItemStack stack) {
        return stack.hasCraftingRemainingItem();
    }

    /**
     * Write the parts back into the cup's slots, each in the place its recipe gives it, and the
     * drink they make into the drink slot.
     */
    static void set(GlassDrinkCupBlockEntity cup, List<ItemStack> in) {
        Level level = cup.m_58904_();
        CoffeeRecipe made = made(level, in);
        // Without a drink, the parts keep their packed order. With one, each part goes to its
        // ingredient's slot, so in() then lists them in ingredient order.
        int[] places = made == null ? null : places(made, in);
        ItemStack[] slots = new ItemStack[PLACES];
        Arrays.fill(slots, ItemStack.f_41583_);
        // in must hold at most PLACES parts, because slots has only that many entries.
        for (int i = 0; i < in.size(); i++) {
            slots[places == null ? i : places[i]] = in.get(i);
        }
        for (int slot = 0; slot < PLACES; slot++) {
            // Every place is written, which clears any slot the parts no longer use.
            cup.getInventory().setStackInSlot(slot, slots[slot].m_41777_());
        }
        cup.getInventory().setStackInSlot(DRINK, made == null ? ItemStack.f_41583_
                : made.m_8043_(level.m_9598_()).m_41777_());
        cup.m_6596_();
        // The cup is marked changed and a block update is sent, so the new slots are saved and
        // reach clients.
        level.m_7260_(cup.m_58899_(), cup.m_58900_(), cup.m_58900_(), 3);
    }

    /**
     * The player's slots holding what this drink still needs, or null when there isn't enough.
     * Parts already in the cup keep their places; only the rest are looked for.
     */
    @Nullable
    public static List<Integer> missingFrom(CoffeeRecipe recipe, List<ItemStack> in, Container inventory) {
        // The result is null when the parts already in the cup don't fit this recipe.
        int[] places = places(recipe, in);
        if (places == null) {
            return null;
        }
        // The count left in each slot lets one stack feed several ingredients. Two of an item in
        // slot 3 for two matching ingredients give 3, 3, in ingredient order.
        int[] left = new int[inventory.m_6643_()];
        Arrays.setAll(left, slot -> inventory.m_8020_(slot).m_41613_());
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < recipe.m_7527_().size(); i++) {
            int place = i;
            if (Arrays.stream(places).anyMatch(taken -> taken == place)) {
                continue;
            }
            Ingredient ingredient = recipe.m_7527_().get(i);
            int from = -1;
            // This takes the first slot that still has some left and matches, and stops once one
            // is found.
            for (int slot = 0; slot < left.length && from < 0; slot++) {
                from = left[slot] > 0 && ingredient.test(inventory.m_8020_(slot)) ? slot : -1;
            }
            if (from < 0) {
                return null;
            }
            left[from]--;
            slots.add(from);
        }
        return slots;
    }

}

package github.com.gengyoubo.immersivebakery.blender;

import com.renyigesai.bakeries.block.blender.BlenderBlockEntity;
import com.renyigesai.bakeries.recipe.BlenderRecipe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Blender recipe lookup and the layout of ingredients over the blender's
 * ingredient slots.
 */
public final class BlenderRecipes {
    private BlenderRecipes() {
    }

    /** The recipe matching the machine's current ingredients, or null. */
    @Nullable
    static BlenderRecipe find(BlenderBlockEntity blender) {
        return find(blender.m_58904_(),
                IntStream.range(0, BlenderStation.INGREDIENT_SLOTS)
                        .mapToObj(blender.getInventory()::getStackInSlot)
                        .toList());
    }

    /**
     * The blender recipe matching the given ingredients, packed into
     * consecutive slots; null when all of them are empty or none matches.
     */
    @Nullable
    public static BlenderRecipe find(Level level, List<ItemStack> ingredients) {
        // Non-empty stacks are packed from the first slot, so gaps between the machine's slots do
        // not affect matching.
        SimpleContainer box = new SimpleContainer(BlenderStation.INGREDIENT_SLOTS);
        int filled = 0;
        for (ItemStack ingredient : ingredients) {
            if (!ingredient.m_41619_()) {
                box.m_6836_(filled++, ingredient);
            }
        }
        // No ingredients means no recipe, without a lookup.
        if (filled == 0) {
            return null;
        }
        return level.m_7465_().m_44015_(BlenderRecipe.Type.INSTANCE, box, level).orElse(null);
    }

    /** True when some blender recipe takes {@code stack} as an ingredient. */
    public static boolean isIngredient(Level level, ItemStack stack) {
        return !stack.m_41619_() && all(level).stream()
                .anyMatch(recipe -> recipe.m_7527_().stream().anyMatch(ingredient -> takes(ingredient, stack)));
    }

    /** True when some blender recipe uses {@code stack} as its container. */
    public static boolean isContainer(Level level, ItemStack stack) {
        return !stack.m_41619_() && all(level).stream()
                .anyMatch(recipe -> recipe.getContainer().m_150930_(stack.m_41720_()));
    }

    /** True when some blender recipe with a container yields {@code result}. */
    public static boolean isServedInContainer(Level level, ItemStack result) {
        return all(level).stream()
                .anyMatch(recipe -> !recipe.getContainer().m_41619_()
                        && recipe.m_8043_(null).m_150930_(result.m_41720_()));
    }

    /**
     * True when {@code ingredient} accepts {@code stack}; a liquid is tested
     * in its stored form.
     */
    private static boolean takes(Ingredient ingredient, ItemStack stack) {
        // Liquid items are compared in their stored form, the form they take once in the blender.
        return ingredient.test(BlenderLiquids.isLiquid(stack)
                ? BlenderLiquids.store(stack)
                : stack);
    }

    /**
     * Lays the blender's stock out for the first recipe that can use every
     * kind in it.
     *
     * @return the stacks that no longer fit in the ingredient slots.
     */
    static List<ItemStack> shareOut(BlenderBlockEntity blender) {
        List<ItemStack> kinds = kinds(blender);
        if (kinds.isEmpty()) {
            return List.of();
        }
        BlenderRecipe current = find(blender);
        List<BlenderRecipe> pool = new ArrayList<>(all(blender.m_58904_()));
        // The current recipe first, then larger ingredient lists, then by id.
        pool.sort(Comparator.<BlenderRecipe, Boolean>comparing(recipe -> recipe != current)
                .thenComparing(recipe -> -recipe.m_7527_().size())
                .thenComparing(BlenderRecipe::m_6423_));
        for (BlenderRecipe recipe : pool) {
            // The first recipe whose ingredients can cover every kind in stock decides the layout.
            int[] parts = parts(recipe.m_7527_(), kinds);
            if (parts != null) {
                return lay(blender.getInventory(), kinds, parts);
            }
        }
        // When no recipe can use the whole stock, the slots are left as they are.
        return List.of();
    }

    /**
     * Adds up to {@code sets} ingredient sets of {@code recipe} from the
     * player's inventory, stopping at the first set that cannot be drawn or
     * does not fit, then lays the stock out.
     *
     * @param poured collects the drawn liquid items.
     * @return true when at least one set was added; false also when the
     *         stock holds something the recipe does not use.
     */
    static boolean fill(BlenderBlockEntity blender, Inventory inventory, BlenderRecipe recipe,
            int sets, List<ItemStack> poured) {
        List<Ingredient> needs = recipe.m_7527_();
        List<ItemStack> stock = kinds(blender);
        // Stock the recipe cannot use blocks filling.
        if (stock.stream().anyMatch(kind -> needs.stream().noneMatch(need -> need.test(kind)))) {
            return false;
        }
        int[] resultParts = null;
        for (int batch = 0; batch < sets; batch++) {
            // Each round works on copies, so a round that fails or does not fit leaves the stock
            // and the player's inventory untouched.
            List<ItemStack> next = new ArrayList<>(stock.stream().map(ItemStack::m_41777_).toList());
            // Stored liquid left over by the current sets covers ingredients
            // before anything is drawn from the inventory.
            int[] spare = spareLiquid(needs, stock);
            int[] taken = new int[needs.size()];
            boolean feasible = true;
            for (int i = 0; i < taken.length && feasible; i++) {
                Ingredient need = needs.get(i);
                List<ItemStack> have = stock;
                int held = IntStream.range(0, spare.length)
                        .filter(k -> spare[k] > 0 && need.test(have.get(k)))
                        .findFirst().orElse(-1);
                if (held >= 0) {
                    spare[held]--;
                    // -1 marks an ingredient covered by spare liquid. Nothing is drawn for it
                    // below, and source never matches it against a slot.
                    taken[i] = -1;
                } else {
                    // Earlier entries of taken keep source from drawing one stack past its count
                    // within this set.
                    taken[i] = source(inventory, need, stock, taken, i);
                    feasible = 0 <= taken[i];
                    if (feasible) {
                        ItemStack unit = inventory.m_8020_(taken[i]).m_255036_(1);
                        // A drawn liquid joins the stock in stored form, so it merges with liquid
                        // already there.
                        add(next, BlenderLiquids.isLiquid(unit) ? BlenderLiquids.store(unit) : unit);
                    }
                }
            }
            int[] round = feasible ? parts(needs, next) : null;
            // A set that cannot be assigned, or whose kinds need more slots than they get, ends
            // filling; the sets already added stay.
            if (round == null || !fits(next, round)) {
                break;
            }
            // Items leave the inventory only after the round is proven to fit, one per drawn
            // ingredient.
            for (int slot : taken) {
                if (slot >= 0) {
                    ItemStack unit = inventory.m_7407_(slot, 1);
                    if (BlenderLiquids.isLiquid(unit)) {
                        poured.add(unit);
                    }
                }
            }
            stock = next;
            resultParts = round;
        }
        if (resultParts != null) {
            lay(blender.getInventory(), stock, resultParts);
        }
        return resultParts != null;
    }

    /**
     * How much of each stored liquid the stock's complete sets leave unused;
     * zero for other kinds.
     */
    private static int[] spareLiquid(List<Ingredient> needs, List<ItemStack> kinds) {
        // Empty stock has no assignment, and without one all stored liquid counts as spare.
        // Example: flour 4 and stored milk 5, each with part 1, make 4 sets, leaving 1 milk spare.
        int[] parts = kinds.isEmpty() ? null : parts(needs, kinds);
        int sets = parts == null ? 0 : sets(kinds, parts);
        return IntStream.range(0, kinds.size())
                .map(k -> !BlenderLiquids.isStored(kinds.get(k)) ? 0
                        : kinds.get(k).m_41613_() - (parts == null ? 0 : sets * parts[k]))
                .toArray();
    }

    /**
     * The main inventory slot to draw one unit of {@code need} from: a slot
     * whose stack matches a kind already in {@code stock} first, else the
     * first usable slot. {@code taken} holds the slots drawn for earlier
     * ingredients of this set, so a stack is not drawn past its count; -1
     * when nothing can give.
     */
    private static int source(Inventory inventory, Ingredient need, List<ItemStack> stock, int[] taken, int i) {
        int loose = -1;
        // Slots 0 to 35 are scanned. A slot matching a kind already in stock wins over any earlier
        // usable slot.
        for (int slot = 0; slot < 36; slot++) {
            ItemStack candidate = inventory.m_8020_(slot);
            int alreadyTaken = slot;
            // Counts the earlier ingredients of this set drawn from the same slot; a stack of 2
            // already drawn twice cannot give a third.
            long neededAgain = IntStream.range(0, i).filter(earlier -> taken[earlier] == alreadyTaken).count();
            if (candidate.m_41619_() || !takes(need, candidate) || candidate.m_41613_() <= neededAgain) {
                continue;
            }
            // Drawing a kind already in stock keeps the number of kinds down, so the draw merges
            // instead of needing another slot.
            if (stock.stream().anyMatch(kind -> ItemStack.m_150942_(kind, candidate))) {
                return slot;
            }
            if (loose < 0) {
                loose = slot;
            }
        }
        return loose;
    }

    /** How many of a kind one slot holds; 64 for a stored liquid. */
    private static int hold(ItemStack kind) {
        // Stored liquid is held 64 to a slot rather than to its item's own limit.
        return BlenderLiquids.isStored(kind) ? 64 : kind.m_41741_();
    }

    /** True when each kind fits in the number of slots its part gives it. */
    private static boolean fits(List<ItemStack> kinds, int[] parts) {
        return IntStream.range(0, parts.length)
                .allMatch(k -> kinds.get(k).m_41613_() <= parts[k] * hold(kinds.get(k)));
    }

    /** The machine's ingredient stacks, merged when they share item and tags. */
    private static List<ItemStack> kinds(BlenderBlockEntity blender) {
        List<ItemStack> kinds = new ArrayList<>();
        for (int slot = 0; slot < BlenderStation.INGREDIENT_SLOTS; slot++) {
            ItemStack stack = blender.getInventory().getStackInSlot(slot);
            if (!stack.m_41619_()) {
                add(kinds, stack.m_41777_());
            }
        }
        return kinds;
    }

    private static void add(List<ItemStack> kinds, ItemStack stack) {
        // A matching kind absorbs the count; otherwise the stack itself is added as a new kind.
        kinds.stream().filter(kind -> ItemStack.m_150942_(kind, stack)).findFirst()
                .ifPresentOrElse(kind -> kind.m_41769_(stack.m_41613_()), () -> kinds.add(stack));
    }

    /**
     * Assigns each ingredient to a kind so that every kind is used, keeping
     * the first assignment with the most complete sets. Null when no such
     * assignment exists.
     */
    @Nullable
    private static int[] parts(List<Ingredient> ingredients, List<ItemStack> kinds) {
        int[][] best = new int[1][];
        // best is a one-element array so the recursion can replace the result.
        assign(ingredients, kinds, 0, new int[kinds.size()], best);
        return best[0];
    }

    private static void assign(List<Ingredient> ingredients, List<ItemStack> kinds, int index,
            int[] parts, int[][] best) {
        // Prune when the remaining ingredients cannot cover every unused kind.
        if (IntStream.of(parts).filter(part -> part == 0).count()
                > ingredients.size() - index) {
            return;
        }
        // At a complete assignment the prune above leaves every part at least 1, so sets never
        // divides by zero.
        if (index == ingredients.size()) {
            // Strictly greater keeps the first best assignment in search order.
            if (best[0] == null || sets(kinds, parts) > sets(kinds, best[0])) {
                best[0] = parts.clone();
            }
            return;
        }
        for (int k = 0; k < parts.length; k++) {
            // A kind gets no more ingredients than it has units, so each part can be filled at
            // least once.
            if (parts[k] < kinds.get(k).m_41613_() && ingredients.get(index).test(kinds.get(k))) {
                parts[k]++;
                assign(ingredients, kinds, index + 1, parts, best);
                parts[k]--;
            }
        }
    }

    private static int sets(List<ItemStack> kinds, int[] parts) {
        // The scarcest kind limits the complete sets: 6 flour with part 2 and 2 milk with part 1
        // give min(3, 2) = 2.
        return IntStream.range(0, parts.length).map(k -> kinds.get(k).m_41613_() / parts[k]).min().orElse(0);
    }

    /**
     * Lays each kind over as many ingredient slots as its part, spreading its
     * count evenly and preferring slots that already hold it; other slots are
     * emptied. Returns what does not fit, in stacks of at most one slot's
     * hold.
     */
    private static List<ItemStack> lay(ItemStackHandler inventory, List<ItemStack> kinds, int[] parts) {
        ItemStack[] placed = new ItemStack[BlenderStation.INGREDIENT_SLOTS];
        int[] left = parts.clone();
        int[] leftCount = kinds.stream().mapToInt(ItemStack::m_41613_).toArray();
        // The first pass puts kinds into slots that already hold them, so stacks stay where they
        // are; the second pass fills the rest.
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < parts.length; k++) {
                ItemStack kind = kinds.get(k);
                for (int slot = 0; slot < placed.length && left[k] > 0; slot++) {
                    if (placed[slot] == null
                            && (pass != 0 || ItemStack.m_150942_(inventory.getStackInSlot(slot), kind))) {
                        // Each slot takes the rounded-up share of what is left, capped at one
                        // slot's hold: 10 over 3 slots gives 4, then 3 and 3.
                        int count = Math.min(hold(kind), (leftCount[k] + left[k] - 1) / left[k]);
                        placed[slot] = kind.m_255036_(count);
                        leftCount[k] -= count;
                        left[k]--;
                    }
                }
            }
        }
        for (int slot = 0; slot < placed.length; slot++) {
            ItemStack stack = placed[slot] == null ? ItemStack.f_41583_ : placed[slot];
            // Slots are only set when their content changes.
            if (!ItemStack.m_41728_(inventory.getStackInSlot(slot), stack)) {
                inventory.setStackInSlot(slot, stack);
            }
        }
        List<ItemStack> leftovers = new ArrayList<>();
        for (int k = 0; k < parts.length; k++) {
            int max = hold(kinds.get(k));
            // What exceeds the placed slots goes out in stacks of one hold: 150 with a hold of 64
            // gives 64, 64 and 22.
            while (0 < leftCount[k]) {
                leftovers.add(kinds.get(k).m_255036_(Math.min(leftCount[k], max)));
                leftCount[k] -= max;
            }
        }
        return leftovers;
    }

    public static List<BlenderRecipe> all(Level level) {
        return level.m_7465_().m_44013_(BlenderRecipe.Type.INSTANCE);
    }
}

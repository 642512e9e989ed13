package github.com.gengyoubo.immersivebakery.tank;

import com.renyigesai.bakeries.block.MilkTankBlock;
import com.renyigesai.bakeries.init.BakeriesItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.crafting.StrictNBTIngredient;

/**
 * The things a fermentation tank makes, with the ingredients that go into it.
 */
public enum TankRecipe {

    /** Three bottles of yeast from three whole wheat flour and a water bottle. */
    YEAST(() -> new ItemStack(BakeriesItems.BOTTLE_YEAST.get(), TankContents.MOST_FLOUR), TankContents.MOST_FLOUR) {
        @Override
        public List<Ingredient> ingredients() {
            // One ingredient per flour, so a batch needs three separate flour items.
            Ingredient flour = Ingredient.m_43929_(BakeriesItems.WHOLE_WHEAT_FLOUR.get());
            // Strict NBT matching, so only the water potion counts and not other potions.
            return List.of(flour, flour, flour, StrictNBTIngredient.of(water()));
        }

        @Override
        public boolean isMadeIn(BlockState tank) {
            // An empty plain tank matches no recipe; it needs flour or water first.
            return TankContents.isYeast(tank) || TankContents.isPlain(tank)
                    && (TankContents.flour(tank) > 0 || TankContents.hasWater(tank));
        }
    },

    /** Four cheese cubes from a bucket of milk and salt. */
    CHEESE(() -> new ItemStack(BakeriesItems.CHEESE_CUBE.get(), 4), 0) {
        @Override
        public List<Ingredient> ingredients() {
            return List.of(Ingredient.m_43929_(Items.f_42455_), Ingredient.m_204132_(TankContents.SALT));
        }

        @Override
        public boolean isMadeIn(BlockState tank) {
            // A milk tank counts for both cheese and milk until it is salted.
            return TankContents.isCheese(tank) || TankContents.isMilk(tank);
        }
    },

    /** Three bottles of milk from a bucket of milk. */
    MILK(() -> new ItemStack(BakeriesItems.BOTTLE_MILK.get(), TankContents.MOST_MILK), TankContents.MOST_MILK) {
        @Override
        public List<Ingredient> ingredients() {
            return List.of(Ingredient.m_43929_(Items.f_42455_));
        }

        @Override
        public boolean isMadeIn(BlockState tank) {
            // Salted milk is turning into cheese instead.
            return TankContents.isMilk(tank) && !TankContents.isFermenting(tank);
        }
    };

    /**
     * Each call builds a new stack, looking the item up only when asked.
     */
    private final Supplier<ItemStack> product;

    /** How many bottles the product is drawn out in; none for cheese. */
    private final int bottles;

    TankRecipe(Supplier<ItemStack> product, int bottles) {
        this.product = product;
        this.bottles = bottles;
    }

    @Nullable
    public static TankRecipe byId(@Nullable ResourceLocation id) {
        // A null id equals no recipe's id, so it gives null.
        return Arrays.stream(values()).filter(recipe -> recipe.id().equals(id)).findFirst().orElse(null);
    }

    public ResourceLocation id() {
        // For example, "immersive_bakery:fermentation_tank/yeast".
        return ResourceLocation.fromNamespaceAndPath("immersive_bakery", "fermentation_tank/" + name().toLowerCase(Locale.ROOT));
    }

    public ItemStack product() {
        return product.get();
    }

    public int bottles() {
        return bottles;
    }

    /** The items that go into the tank for one batch. */
    public abstract List<Ingredient> ingredients();

    public abstract boolean isMadeIn(BlockState tank);

    /** Everything the tank holds, as items. */
    public static List<ItemStack> lyingIn(BlockState tank) {
        // New stacks each call, since missingFrom shrinks them. Yeast and cheese tanks list
        // nothing.
        List<ItemStack> in = new ArrayList<>();
        if (TankContents.isPlain(tank)) {
            if (TankContents.flour(tank) > 0) in.add(new ItemStack(BakeriesItems.WHOLE_WHEAT_FLOUR.get(), TankContents.flour(tank)));
            if (TankContents.hasWater(tank)) in.add(water());
        } else if (TankContents.isMilk(tank) && tank.m_61143_(MilkTankBlock.MILK) == TankContents.MOST_MILK) {
            in.add(new ItemStack(Items.f_42455_));
            if (TankContents.isFermenting(tank)) in.add(new ItemStack(BakeriesItems.SALT.get()));
        }
        return in;
    }

    /**
     * The inventory slots to take each ingredient that is not already in the tank from, one slot
     * per item, checked in turn against what the tank accepts. Null if any of them is missing or
     * would not go in.
     */
    @Nullable
    public List<Integer> missingFrom(BlockState tank, Container inventory) {
        List<ItemStack> in = lyingIn(tank);
        // Counts left per slot, so a slot is never planned for more items than it holds.
        int[] left = new int[inventory.m_6643_()];
        Arrays.setAll(left, slot -> inventory.m_8020_(slot).m_41613_());
        List<Integer> slots = new ArrayList<>();
        BlockState filled = tank;
        for (Ingredient ingredient : ingredients()) {
            // Each item lying in the tank covers one ingredient and is then used up. For example,
            // 1 flour in the tank leaves two flour and the water to find.
            ItemStack there = in.stream().filter(stack -> !stack.m_41619_() && ingredient.test(stack)).findFirst().orElse(ItemStack.f_41583_);
            if (!there.m_41619_()) {
                there.m_41774_(1);
                continue;
            }
            int from = -1;
            // The first slot that still has items and matches the ingredient.
            for (int slot = 0; slot < left.length && from < 0; slot++) from = left[slot] > 0 && ingredient.test(inventory.m_8020_(slot)) ? slot : -1;
            // Tried against the tank as filled so far, so each step sees the earlier additions.
            TankContents.Change change = from < 0 ? null : TankContents.use(filled, inventory.m_8020_(from));
            // Drawing something out does not count as going in.
            if (change == null || !change.given()) return null;
            left[from]--;
            slots.add(from);
            filled = change.tank();
        }
        return slots;
    }

    private static ItemStack water() {
        // Matches the water check in TankContents.use.
        return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
    }
}

/*
 * Finds Bakeries dough-crafting recipes for a dough stack and turns one dough item into product
 * stacks. recipes returns every match, and recipe picks one of those by id. product assembles the
 * recipe's output, and shape splits that output into pieces of at most template.m_41741_() items
 * each. Shape takes one dough item only when the pieces fit within the allowed number of stacks,
 * and otherwise returns an empty list.
 */
package github.com.gengyoubo.immersivebakery.dough;

import com.renyigesai.bakeries.recipe.DoughCraftingRecipe;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Bakeries' dough-crafting recipe behind the added dough slot. The block entity is not used. */
public final class DoughShaping {
    public static final TagKey<Item> ROLLED_FLAT = ItemTags.create(
            ResourceLocation.fromNamespaceAndPath("immersive_bakery", "rolled_flat"));

    private DoughShaping() {
    }

    public static List<DoughCraftingRecipe> recipes(Level level, ItemStack dough) {
        // An empty dough stack skips the lookup and gives an empty list. Otherwise the dough is
        // wrapped in a one-slot SimpleContainer for matching.
        return dough.m_41619_()
                ? List.of()
                : level.m_7465_().m_44056_(DoughCraftingRecipe.Type.INSTANCE, new SimpleContainer(dough), level);
    }

    @Nullable
    public static DoughCraftingRecipe recipe(Level level, ItemStack dough, @Nullable ResourceLocation id) {
        // A null or unknown id equals no recipe's id, so the result is null.
        return recipes(level, dough).stream().filter(it -> it.m_6423_().equals(id)).findFirst().orElse(null);
    }

    public static ItemStack product(Level level, ItemStack dough, DoughCraftingRecipe recipe) {
        ItemStack product = recipe.m_5874_(new SimpleContainer(dough.m_41777_()), level.m_9598_());
        // An output that fails the m_246617_ check is replaced by the empty stack, which shape
        // treats as no product.
        return product.m_246617_(level.m_246046_()) ? product : ItemStack.f_41583_;
    }

    /** Shapes one dough item, consuming it only if all finished products fit. */
    public static List<ItemStack> shape(Level level, ItemStack dough, DoughCraftingRecipe recipe, int maxProducts) {
        ItemStack template = product(level, dough, recipe);
        // With no product, nothing is consumed and the empty list tells the caller shaping failed.
        if (template.m_41619_()) return List.of();

        List<ItemStack> products = new ArrayList<>();
        // Splits the count into chunks of m_41741_(). For example, a count of 10 with a chunk size
        // of 4 gives stacks of 4, 4 and 2.
        for (int remaining = template.m_41613_(); remaining > 0; remaining -= template.m_41741_()) {
            products.add(template.m_255036_(Math.min(remaining, template.m_41741_())));
        }
        // When the chunks outnumber maxProducts, the whole shaping is refused and the dough stays
        // untouched.
        if (products.size() > maxProducts) return List.of();

        // One dough item is taken only here, after the products are known to fit.
        dough.m_41774_(1);
        return products;
    }
}

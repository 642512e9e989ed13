/*
 * Feeds the recipe book with blender data. Each blender recipe becomes one page, and the
 * ingredient slots form the station's contents. Liquids are converted to their stored form before
 * they are compared. Picking a page sends a "fill" action that carries the recipe key and the
 * shift state. To mark the current page, a recipe matching the ingredients wins; otherwise the
 * first recipe whose result item equals the item waiting in the result slot is used.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.state.SlotRef;
import com.renyigesai.bakeries.recipe.BlenderRecipe;

import github.com.gengyoubo.immersivebakery.blender.BlenderLiquids;
import github.com.gengyoubo.immersivebakery.blender.BlenderRecipes;
import github.com.gengyoubo.immersivebakery.client.recipebook.RecipeBook;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Recipe book source for the blender: its recipes, and its ingredients with
 * liquids shown in their stored form.
 */
final class BlenderBook implements RecipeBook.Source {

    @Override
    public List<RecipeBook.Page> pages(StationView view) {
        List<RecipeBook.Page> pages = new ArrayList<>();
        for (BlenderRecipe recipe : BlenderRecipes.all(view.level())) {
            // The footer lists the recipe's container only when the container stack is non-empty,
            // followed by one fixed item.
            List<ItemStack> foot = new ArrayList<>();
            if (!recipe.getContainer().m_41619_()) {
                foot.add(recipe.getContainer());
            }
            foot.add(new ItemStack(Items.f_42524_));
            // Every page shows the same five seconds; nothing is read from the recipe.
            Component time = Component.m_237110_(
                "immersive_bakery.book.seconds", 5);

            // The first value is the key that picked sends back and that current returns.
            pages.add(new RecipeBook.Page(recipe.m_6423_(), recipe.m_8043_(null),
                recipe.m_7527_(), foot, time, null));
        }
        return pages;
    }

    @Override
    public List<ItemStack> inStation(StationView view) {
        // The slots are wrapped in slot order, so empty slots are kept.
        return List.of(view.state().getItems("ingredients"));
    }

    @Override
    public ItemStack asIngredient(StationView view, ItemStack stack) {
        // Liquids count in the form the blender stores them.
        return BlenderLiquids.isLiquid(stack) ? BlenderLiquids.store(stack) : stack;
    }

    @Override
    public void picked(StationView view, RecipeBook.Page page) {
        CompoundTag data = new CompoundTag();
        data.m_128359_("recipe", page.key().toString());
        data.m_128379_("all", view.isShiftDown()); // shift asks for "all"
        view.sendAction("fill", data);
    }

    @Override
    public Object current(StationView view) {
        // The recipe matching the ingredients, else the one that makes the
        // product waiting in the result slot.
        BlenderRecipe recipe = BlenderRecipes.find(view.level(),
            Stream.of(view.state().getItems("ingredients")).toList());
        if (recipe != null) return recipe.m_6423_();

        ItemStack waiting = view.state().getItem(SlotRef.of("result", 0));
        // With no match and an empty result slot, no page is marked.
        if (waiting.m_41619_()) return null;
        // Only the item type is compared, so when several recipes make the same item, the first
        // one listed wins.
        return BlenderRecipes.all(view.level()).stream()
            .filter(made -> made.m_8043_(null).m_150930_(waiting.m_41720_()))
            .map(BlenderRecipe::m_6423_)
            .findFirst().orElse(null);
    }

    @Override
    public String memory() {
        return "blender";
    }
}

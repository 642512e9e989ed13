/*
 * Supplies the recipe book for a drink cup: each recipe CupContents lists for the level becomes a
 * page, picking a page asks the server to fill the cup with it, and the cup's current layers
 * decide which recipe counts as made.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.StationView;
import com.renyigesai.bakeries.block.glass_drink_cup.GlassDrinkCupBlockEntity;
import com.renyigesai.bakeries.recipe.CoffeeRecipe;

import github.com.gengyoubo.immersivebakery.client.recipebook.RecipeBook;
import github.com.gengyoubo.immersivebakery.cup.CupContents;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Recipe book of drink recipes, reading the layers that are in the cup now. */
final class CupBook implements RecipeBook.Source {
    @Override
    public List<RecipeBook.Page> pages(StationView station) {
        // Each page is keyed by the recipe id, the same key that current returns and picked sends.
        return CupContents.recipes(station.level()).stream()
                .map(recipe -> new RecipeBook.Page(recipe.m_6423_(), recipe.m_8043_(station.level().m_9598_()),
                        recipe.m_7527_(), List.of(), null, null))
                .toList();
    }

    @Override
    public List<ItemStack> inStation(StationView station) {
        return in(station);
    }

    @Override
    public void picked(StationView station, RecipeBook.Page page) {
        CompoundTag data = new CompoundTag();
        data.m_128359_("recipe", page.key().toString());
        station.sendAction("fill", data);
    }

    @Override
    public Object current(StationView station) {
        CoffeeRecipe made = CupContents.made(station.level(), in(station));
        return made == null ? null : made.m_6423_();
    }

    @Override
    public boolean fits(StationView station, Object key) {
        // Every page is offered whatever the cup holds.
        return true;
    }

    @Override
    public String memory() {
        return "drink_cup";
    }

    private static List<ItemStack> in(StationView station) {
        // Falls back to no items when the block at the station is not a cup.
        return station.level().m_7702_(station.pos()) instanceof GlassDrinkCupBlockEntity cup
                ? CupContents.in(cup) : List.of();
    }
}

/*
 * Turns every TankRecipe into a recipe book page and reads the tank's block state at the station's
 * position to find which recipe is under way and what lies in it. Picking a page sends a fill
 * action that names the recipe. Each page shows either a one-stack foot with a count note or a
 * by-hand note.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.StationView;

import github.com.gengyoubo.immersivebakery.client.recipebook.RecipeBook;
import github.com.gengyoubo.immersivebakery.tank.TankRecipe;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/** Recipe book source for the fermentation tank. */
final class TankBook implements RecipeBook.Source {
    @Override
    public List<RecipeBook.Page> pages(StationView view) {
        return Arrays.stream(TankRecipe.values())
                .map(recipe -> {
                    // With zero bottles the foot row is empty and the note is the by-hand text.
                    // Otherwise the foot is a single stack and the note reads like "× 2" for two
                    // bottles.
                    boolean byHand = recipe.bottles() == 0;
                    List<ItemStack> foot = byHand ? List.of() : List.of(new ItemStack(Items.f_42590_));
                    // Recipes made by hand need no bottles.
                    Component note = byHand ? Component.m_237115_("immersive_bakery.book.by_hand")
                            : Component.m_237113_("× " + recipe.bottles());
                    return new RecipeBook.Page(recipe.id(), recipe.product(), recipe.ingredients(), foot, note, null);
                })
                .toList();
    }

    @Override
    public List<ItemStack> inStation(StationView view) {
        return TankRecipe.lyingIn(tank(view));
    }

    @Override
    public void picked(StationView view, RecipeBook.Page page) {
        CompoundTag data = new CompoundTag();
        // The page key is the recipe id given in pages, so the action carries that id as text.
        data.m_128359_("recipe", page.key().toString());
        view.sendAction("fill", data);
    }

    @Override
    public Object current(StationView view) {
        // Returns the id of the first recipe, in TankRecipe.values() order, that the tank's
        // present block state says is being made, or null when none matches.
        return Arrays.stream(TankRecipe.values())
                .filter(recipe -> recipe.isMadeIn(tank(view)))
                .map(TankRecipe::id)
                .findFirst()
                .orElse(null);
    }

    @Override
    public boolean fits(StationView view, Object currentKey) {
        // With no recipe under way every recipe fits; otherwise only the one being made.
        return current(view) == null
                || Arrays.stream(TankRecipe.values())
                        .anyMatch(recipe -> recipe.id().equals(currentKey) && recipe.isMadeIn(tank(view)));
    }

    @Override
    public String memory() {
        return "fermentation_tank";
    }

    /**
     * Reads the live block state on every call, so each method sees the tank as it is right now
     * rather than a cached state.
     */
    private static BlockState tank(StationView view) {
        return view.level().m_8055_(view.pos());
    }
}

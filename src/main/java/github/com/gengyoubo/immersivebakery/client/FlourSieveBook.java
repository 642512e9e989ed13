/*
 * Supplies the recipe book with one page per FlourSieveRecipe in the level's recipe manager, each
 * with no extra list, an empty component and a null last field. The stack on the sieve comes from
 * the onSieve supplier. A picked page is handed to the put consumer. The current entry is the key
 * of whichever recipe FlourSieve matches to that stack.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.StationView;
import com.renyigesai.bakeries.init.BakeriesItems;
import com.renyigesai.bakeries.recipe.flour_sieve.AbstractFlourSieveRecipe;
import com.renyigesai.bakeries.recipe.flour_sieve.FlourSieveRecipe;

import github.com.gengyoubo.immersivebakery.client.recipebook.RecipeBook;
import github.com.gengyoubo.immersivebakery.sieve.FlourSieve;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Flour-sieve recipe book source over Bakeries' normal flour-sieve recipes. */
record FlourSieveBook(Supplier<ItemStack> onSieve, Consumer<RecipeBook.Page> put)
        implements RecipeBook.Source {
    public List<RecipeBook.Page> pages(StationView view) {
        return view.level().m_7465_()
                .m_44013_(FlourSieveRecipe.Type.INSTANCE).stream()
                .map(recipe -> new RecipeBook.Page(recipe.m_6423_(),
                        recipe.m_8043_(view.level().m_9598_()).m_41777_(),
                        recipe.m_7527_(), List.of(), Component.m_237119_(), null))
                .toList();
    }

    public List<ItemStack> inStation(StationView view) {
        // List.of rejects null, so onSieve must never return null.
        return List.of(onSieve.get());
    }

    public void picked(StationView view, RecipeBook.Page page) {
        put.accept(page);
    }

    public Object current(StationView view) {
        // Yields null when no recipe matches the stack on the sieve.
        return FlourSieve.recipe(onSieve.get(), view.level()).map(AbstractFlourSieveRecipe::m_6423_).orElse(null);
    }

    public boolean fits(StationView view, Object key) {
        // Every page is reported as fitting, whatever the key.
        return true;
    }

    public Item icon(StationView view) {
        return BakeriesItems.FLOUR_SIEVE.get();
    }

    public String memory() {
        // Fixed key under which the book's remembered state for this source is filed.
        return "flour_sieve";
    }
}

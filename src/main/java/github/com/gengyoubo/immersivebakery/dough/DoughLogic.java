/*
 * Adds a dough-shaping workspace on top of the drawer logic: one dough slot, a group of product
 * slots, and two custom actions, shape and take. Drawer slots keep DrawerLogic's rules. Dough may
 * be placed only while every product slot is empty and DoughShaping finds at least one recipe for
 * the stack. Each custom action goes to the superclass first. Shape and take then run only while
 * the product slots are empty, so one batch of products has to be emptied out before the dough can
 * be used again.
 */
package github.com.gengyoubo.immersivebakery.dough;

import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.station.StationContext;
import com.renyigesai.bakeries.recipe.DoughCraftingRecipe;

import github.com.gengyoubo.immersivebakery.storage.DrawerLogic;
import github.com.gengyoubo.immersivebakery.storage.Drawers;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

final class DoughLogic extends DrawerLogic {
    /**
     * The dough group has a single slot in DoughStation.SCHEMA, so index 0 is the whole group.
     */
    private static final SlotRef DOUGH = SlotRef.of(DoughStation.DOUGH, 0);

    DoughLogic(StationContext station) {
        super(station);
    }

    @Override
    public void onOpen(StationContext station, Player player) {
        super.onOpen(station, player);
        player.m_36220_(Stats.f_12977_);
    }

    @Override
    public boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack stack) {
        // Drawer slots are decided by DrawerLogic, and every other group is judged below.
        if (slot.group().equals(Drawers.ITEMS)) {
            return super.mayPlace(station, player, slot, stack);
        }
        // Product slots also reach this line and are refused because the group check fails. The
        // dough slot additionally needs cleared products and at least one matching recipe.
        return slot.group().equals(DoughStation.DOUGH)
                && isCleared(station)
                && !DoughShaping.recipes(station.level(), stack).isEmpty();
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        // The superclass sees every action first. The dough actions below are ignored while any
        // product slot still holds something.
        super.onCustomAction(station, player, action, data);
        if (!isCleared(station)) return;

        // Actions other than these two fall through the switch and do nothing.
        switch (action) {
            case DoughStation.ACTION_SHAPE -> shape(station, player, data);
            case DoughStation.ACTION_TAKE -> take(station, player);
        }
    }

    private static void take(StationContext station, Player player) {
        ItemStack dough = station.state().getItem(DOUGH).m_41777_();
        if (dough.m_41619_()) return;

        // The stack is passed to m_36054_ on the player's m_150109_(), and the same object is
        // written back below, so whatever that call leaves in it becomes the slot's content.
        player.m_150109_().m_36054_(dough);
        station.state().setItem(DOUGH, dough);
    }

    private static void shape(StationContext station, Player player, CompoundTag data) {
        ItemStack dough = station.state().getItem(DOUGH).m_41777_();
        // The recipe is chosen by the id read from data under DoughStation.RECIPE, but only among
        // recipes matching the current dough. An id that is unknown or does not match gives null
        // and stops here.
        DoughCraftingRecipe recipe = DoughShaping.recipe(station.level(), dough,
                ResourceLocation.m_135820_(data.m_128461_(DoughStation.RECIPE)));
        if (recipe == null) return;

        // An empty list means shaping was refused and the dough was not reduced, for example
        // because the output needs more than PRODUCT_SLOTS stacks.
        List<ItemStack> products = DoughShaping.shape(station.level(), dough, recipe, DoughStation.PRODUCT_SLOTS);
        if (products.isEmpty()) return;

        // The reduced dough is stored only after shaping succeeded, so a refused attempt leaves
        // the slot as it was.
        station.state().setItem(DOUGH, dough);
        // Product i goes to product slot i. These slots are empty because isCleared held, and
        // shape never returns more than PRODUCT_SLOTS stacks.
        for (int i = 0; i < products.size(); ++i) {
            ItemStack product = products.get(i);
            product.m_41678_(station.level(), player, product.m_41613_());
            station.state().setItem(SlotRef.of(DoughStation.PRODUCTS, i), product);
        }

        player.m_7281_(List.of(recipe));
        station.level().m_5594_(null, station.pos(), SoundEvents.f_12392_,
                SoundSource.BLOCKS, 0.8f, 1.1f);
        // The EFFECT_SHAPED effect is fired with "work" only after the products are stored.
        station.effect(DoughStation.EFFECT_SHAPED, "work");
    }

    /**
     * Returns true when every product slot passes m_41619_. An empty array also counts as cleared,
     * because allMatch over no elements is true.
     */
    private static boolean isCleared(StationContext station) {
        return Arrays.stream(station.state().getItems(DoughStation.PRODUCTS)).allMatch(ItemStack::m_41619_);
    }
}

/*
 * Handles a tank station's custom actions after checking both the player and the level's
 * permission at the station's position, then dispatches use, take or fill. Each path asks
 * TankContents.use what an item would do, and removes the item unless the player's abilities flag
 * skips consumption. It then hands back the returned item through give, which fills the inventory
 * or drops the item. Finally apply writes the new state, plays the sound and sends the added-item
 * effect when the item was kept.
 */
package github.com.gengyoubo.immersivebakery.tank;

import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.init.BakeriesItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What a tank station does: puts the carried item in, takes cheese or yeast out, and fills in
 * a recipe's missing ingredients from the inventory.
 */
final class TankLogic implements StationLogic {

    /** Cheese cubes taken out of a cheese tank. */
    private static final int CHEESE = 4;

    /**
     * No per-station state is kept; everything lives in the block state.
     */
    TankLogic(StationContext station) {
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        if (!player.m_36326_() || !player.m_9236_().m_7966_(player, station.pos())) return;
        switch (action) {
            case TankStation.ACTION_USE -> useCarried(station, player);
            case TankStation.ACTION_TAKE -> take(station, player);
            // An id that matches no recipe leaves the recipe null, which fill treats as nothing to
            // do.
            case TankStation.ACTION_FILL -> fill(station, player, TankRecipe.byId(ResourceLocation.m_135820_(data.m_128461_(TankStation.RECIPE))));
            default -> {}
        }
    }

    /** Puts the recipe's missing ingredients in from the inventory, one item at a time. */
    private static void fill(StationContext station, Player player, @Nullable TankRecipe recipe) {
        Inventory inventory = player.m_150109_();
        // missingFrom plans every slot against a simulated tank first, so filling only starts when
        // all missing ingredients are present; null aborts before anything changes.
        List<Integer> slots = recipe == null ? null : recipe.missingFrom(station.blockState(), inventory);
        if (slots == null) return;
        for (int slot : slots) {
            // A one-item copy is checked against the current state at each step, and the loop
            // stops at the first refusal.
            ItemStack one = inventory.m_8020_(slot).m_255036_(1);
            TankContents.Change change = TankContents.use(station.blockState(), one);
            if (change == null) return;
            if (!player.m_150110_().f_35937_) inventory.m_7407_(slot, 1);
            give(player, change.returned());
            apply(station, change, one);
        }
        // The inventory is marked changed once, after the loop.
        inventory.m_6596_();
    }

    private static void useCarried(StationContext station, Player player) {
        ItemStack carried = player.f_36095_.m_142621_();
        BlockState tank = station.blockState();
        TankContents.Change change = carried.m_41619_() ? null : TankContents.use(tank, carried);
        if (change == null) return;
        ItemStack one = carried.m_255036_(1);
        // With the skip-consumption flag the whole carried stack stays, otherwise it shrinks by
        // one.
        ItemStack rest = player.m_150110_().f_35937_ ? carried : carried.m_255036_(carried.m_41613_() - 1);
        // The returned item goes to the cursor only when nothing is left carried and the item was
        // not kept. For example, a single empty bottle on a milk tank leaves a milk bottle on the
        // cursor, while three flour leave two flour there.
        boolean toCursor = rest.m_41619_() && !change.given();
        player.f_36095_.m_142503_(toCursor ? change.returned() : rest);
        if (!toCursor) give(player, change.returned());
        apply(station, change, one);
    }

    private static void take(StationContext station, Player player) {
        // Taking out needs an empty cursor.
        if (!player.f_36095_.m_142621_().m_41619_()) return;
        BlockState tank = station.blockState();
        if (TankContents.isCheese(tank)) {
            // Cheese always yields a fixed four cubes and resets the block to a plain tank.
            station.level().m_7731_(station.pos(), TankContents.empty(), 3);
            station.level().m_5594_(null, station.pos(), SoundEvents.f_12389_, SoundSource.BLOCKS, 0.8f, 1f);
            give(player, new ItemStack(BakeriesItems.CHEESE_CUBE.get(), CHEESE));
        } else if (TankContents.isYeast(tank)) {
            // On a yeast tank, use only accepts empty bottles, so this draws one bottle of yeast
            // from the first empty bottle in the main inventory.
            for (ItemStack stack : player.m_150109_().f_35974_) {
                TankContents.Change change = stack.m_41619_() ? null : TankContents.use(tank, stack);
                if (change == null) continue;
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                player.m_150109_().m_6596_();
                give(player, change.returned());
                // given is false here, so apply sends no effect and the empty stack is never read.
                apply(station, change, ItemStack.f_41583_);
                return;
            }
        }
    }

    /** Puts a changed tank down, plays its sound and shows the added item. */
    private static void apply(StationContext station, TankContents.Change change, ItemStack used) {
        // Flag 3 both notifies neighbours and sends the change to clients.
        station.level().m_7731_(station.pos(), change.tank(), 3);
        station.level().m_5594_(null, station.pos(), change.sound(), SoundSource.PLAYERS, 0.8f, 0.8f);
        if (change.given()) {
            CompoundTag data = new CompoundTag();
            data.m_128365_(TankStation.ITEM, used.m_41739_(new CompoundTag()));
            station.effect(TankStation.EFFECT_ADDED, "tank", data);
        }
    }

    /** Into the inventory if it fits, otherwise dropped. */
    private static void give(Player player, ItemStack stack) {
        // Empty returns, such as from flour or salt, are skipped.
        if (stack.m_41619_() || player.m_150109_().m_36054_(stack)) return;
        player.m_36176_(stack, false);
    }
}

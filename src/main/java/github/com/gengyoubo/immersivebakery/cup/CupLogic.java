package github.com.gengyoubo.immersivebakery.cup;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.glass_drink_cup.GlassDrinkCupBlock;
import com.renyigesai.bakeries.block.glass_drink_cup.GlassDrinkCupBlockEntity;
import com.renyigesai.bakeries.init.BakeriesSounds;
import com.renyigesai.bakeries.recipe.CoffeeRecipe;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The cup station's server logic.
 *
 * <p>The station opens mixing: parts are added from the player's hand or filled from a recipe
 * found in their inventory. "shaken" starts the shake once the parts make something, "poured"
 * counts once the shake has lasted long enough, and "done" once the pour has, after which the
 * drink is put down.
 */
final class CupLogic implements StationLogic {

    /** Ticks the shake has to last before the pour counts. */
    private static final int POUR_LEAST = 20;

    /** Ticks the pour has to last before it is done. */
    private static final int FALL_LEAST = 6;

    /** Ticks the finished drink stays in view before it is put down. */
    private static final int LOOKED_AT = 14;

    /**
     * This is null when the station's block entity is not a drink cup, and every action is then
     * ignored.
     */
    @Nullable
    private final GlassDrinkCupBlockEntity cup;

    /** The tick the current stage started, so a wait can outlast the player. */
    private long stageSince;

    CupLogic(StationContext station) {
        this.cup = station.blockEntity() instanceof GlassDrinkCupBlockEntity block ? block : null;
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        // The action is ignored when the cup was removed, when the station now holds a different
        // block entity, or when the player or level checks refuse the player at this position.
        if (cup == null || cup.m_58901_() || station.blockEntity() != cup
                || !player.m_36326_() || !player.m_9236_().m_7966_(player, station.pos())) {
            return;
        }
        // stage() rounds the stored control.
        switch (CupStation.stage(station.state())) {
            case CupStation.MIXING -> {
                switch (action) {
                    case CupStation.ACTION_ADD -> addCarried(station, player);
                    case CupStation.ACTION_TAKE -> take(station, player);
                    // If the id comes through as null, fill matches no recipe and nothing happens.
                    case CupStation.ACTION_FILL -> fill(station, player,
                            ResourceLocation.m_135820_(data.m_128461_(CupStation.RECIPE)));
                    // the shake only starts once the parts make a drink
                    case CupStation.ACTION_SHAKEN -> {
                        if (CupContents.made(station.level(), CupContents.in(cup)) != null) {
                            enter(station, CupStation.SHAKEN);
                        }
                    }
                    default -> {
                    }
                }
            }
            // the pour only counts once the shake has lasted long enough
            case CupStation.SHAKEN -> {
                if (CupStation.ACTION_POURED.equals(action) && inStage(station) >= POUR_LEAST) {
                    enter(station, CupStation.POURED);
                }
            }
            // the drink is done once the pour has lasted long enough
            case CupStation.POURED -> {
                if (CupStation.ACTION_DONE.equals(action)
                        && inStage(station) >= FALL_LEAST) {
                    enter(station, CupStation.DONE);
                    // the straw goes in
                    station.level().m_5594_(null, station.pos(), BakeriesSounds.INSERT_STRAW.get(),
                            SoundSource.BLOCKS, 1, 1);
                }
            }
            default -> {
            }
        }
    }

    /**
     * The start tick lives only in this logic object, not in the station state.
     */
    private void enter(StationContext station, int stage) {
        station.state().setControl(CupStation.STAGE, stage);
        // Game time is used, so a wait counts server ticks whatever the player does.
        stageSince = station.level().m_46467_();
    }

    private long inStage(StationContext station) {
        return station.level().m_46467_() - stageSince;
    }

    @Override
    public void onOpen(StationContext station, Player player) {
        // Every opening restarts at mixing, which drops a shake left from an earlier visit.
        enter(station, CupStation.MIXING);
    }

    @Override
    public void tick(StationContext station) {
        // the finished drink is put down once it has been in view long enough
        if (CupStation.stage(station.state()) == CupStation.DONE
                && inStage(station) >= LOOKED_AT) {
            finish(station);
        }
    }

    @Override
    public void onClose(StationContext station, Player player) {
        // walking away once the pour has started still finishes the drink
        if (CupStation.stage(station.state()) >= CupStation.POURED) {
            // Closing while mixing or shaken keeps the parts, and the next opening starts over at
            // mixing.
            finish(station);
        }
    }

    /** Put the held item in, as long as the parts still make something. */
    private void addCarried(StationContext station, Player player) {
        // Nothing is taken unless the parts, with this one added, still fit some recipe.
        ItemStack carried = player.f_36095_.m_142621_();
        if (!CupContents.accepts(station.level(), CupContents.in(cup), carried)) {
            return;
        }
        ItemStack one = carried.m_255036_(1);
        // Creative players keep the stack. Otherwise one is removed, leaving an empty stack when
        // it was the last.
        if (!player.m_150110_().f_35937_) {
            player.f_36095_.m_142503_(carried.m_255036_(carried.m_41613_() - 1));
        }
        add(station, player, one);
    }

    /** Put one part in. A poured part is left behind - its container comes back with it. */
    private void add(StationContext station, Player player, ItemStack one) {
        List<ItemStack> in = CupContents.in(cup);
        // fill adds parts one by one through here, so set runs each time. The slots only settle
        // into recipe places once the parts make the drink.
        in.add(one);
        CupContents.set(cup, in);
        // The container goes back right away, which is why take never hands back a poured part.
        if (CupContents.isPoured(one) && !player.m_150110_().f_35937_) {
            give(player, one.getCraftingRemainingItem());
        }
        if (station.blockState().m_60734_() instanceof GlassDrinkCupBlock block) {
            station.level().m_5594_(null, station.pos(), block.getSound(one), SoundSource.BLOCKS, 1, 1);
        }
        CompoundTag data = new CompoundTag();
        // The stack saved under ITEM lets viewers show the part going in.
        data.m_128365_(CupStation.ITEM, one.m_41739_(new CompoundTag()));
        station.effect(CupStation.EFFECT_ADDED, "cup", data);
    }

    /** Take back the most recent part that was not poured in. */
    private void take(StationContext station, Player player) {
        List<ItemStack> in = CupContents.in(cup);
        // The search runs newest first and skips poured parts, whose containers were already
        // returned.
        for (int i = in.size() - 1; i >= 0; i--) {
            if (!CupContents.isPoured(in.get(i))) {
                // The stack is copied before set rewrites the slots.
                ItemStack taken = in.remove(i).m_41777_();
                CupContents.set(cup, in);
                give(player, taken);
                station.level().m_5594_(null, station.pos(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.3F, 1.2F);
                return;
            }
        }
    }

    /** Fill to a drink - the parts it does not yet have, taken from the player. */
    private void fill(StationContext station, Player player, @Nullable ResourceLocation id) {
        Inventory inventory = player.m_150109_();
        CupContents.recipes(station.level()).stream()
                .filter(recipe -> recipe.m_6423_().equals(id))
                .findFirst()
                .ifPresent(recipe -> {
                    // Slots are found up front against the current contents, so either every
                    // missing part is taken or none is.
                    List<Integer> slots = CupContents.missingFrom(recipe, CupContents.in(cup), inventory);
                    // not enough for what this drink still wants is simply nothing happening
                    if (slots == null) {
                        return;
                    }
                    for (int slot : slots) {
                        // A slot can appear twice, and the second read sees the count already
                        // lowered by one.
                        ItemStack one = inventory.m_8020_(slot).m_255036_(1);
                        if (!player.m_150110_().f_35937_) {
                            inventory.m_7407_(slot, 1);
                        }
                        add(station, player, one);
                    }
                    inventory.m_6596_();
                });
    }

    /** Reset the stage and, if the parts make a drink, put it down and close the station for its users. */
    private void finish(StationContext station) {
        // The stage is reset first, so it returns to mixing even when nothing is made.
        station.state().setControl(CupStation.STAGE, CupStation.MIXING);
        if (cup != null && !cup.m_58901_() && station.blockEntity() == cup) {
            CoffeeRecipe made = CupContents.made(station.level(), CupContents.in(cup));
            if (made != null && station.blockState().m_60734_() instanceof GlassDrinkCupBlock block) {
                // the users are copied before the block is replaced
                Set<Player> users = Set.copyOf(station.users());
                block.spawnOrSetBlock(made.m_8043_(station.level().m_9598_()).m_41777_(),
                        station.level(), station.pos());
                // Only server players are closed through Diegesis.
                for (Player user : users) {
                    if (user instanceof ServerPlayer server) {
                        Diegesis.close(server);
                    }
                }
            }
        }
    }

    private static void give(Player player, ItemStack stack) {
        // Whatever doesn't fit in the inventory is dropped at the player.
        if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }

}

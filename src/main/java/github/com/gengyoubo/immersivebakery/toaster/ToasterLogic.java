/*
 * Runs the server side of a toaster station: it handles open, periodic tick and custom actions
 * (two slots and a lever) against the toaster block entity and its STATE property. Slot actions
 * insert or remove bread, and the lever starts toasting. syncTimer turns the slots' cooking arrays
 * into total and remaining tick counts in the station's shared data. Every path that changes state
 * or items ends with a block update or a timer sync.
 */
package github.com.gengyoubo.immersivebakery.toaster;

import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.toaster.ToasterBlock;
import com.renyigesai.bakeries.block.toaster.ToasterBlockEntity;
import com.renyigesai.bakeries.config.BakeriesConfig;
import com.renyigesai.bakeries.init.BakeriesSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

final class ToasterLogic implements StationLogic {
    @Override
    public void onOpen(StationContext station, Player player) {
        // Opening resets a LIT toaster with no items back to IDLE, so it is not left lit with
        // nothing inside, then publishes the current timer.
        if (station.blockEntity() instanceof ToasterBlockEntity toaster) {
            if (toaster.isEmpty() && station.blockState().m_61143_(ToasterBlock.STATE) == ToasterBlock.State.LIT) {
                station.level().m_46597_(station.pos(), station.blockState().m_61124_(ToasterBlock.STATE, ToasterBlock.State.IDLE));
            }
            syncTimer(station, toaster);
        }
    }

    @Override
    public void tick(StationContext station) {
        // Returns early unless the level's counter is a multiple of 5, so timer syncing runs on
        // only one call in five.
        if (station.level().m_46467_() % 5L != 0) {
            return;
        }
        if (station.blockEntity() instanceof ToasterBlockEntity toaster) {
            syncTimer(station, toaster);
        }
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        // Only server players act on a toaster block entity. Any other player or block entity is
        // ignored.
        if (!(player instanceof ServerPlayer serverPlayer) || !(station.blockEntity() instanceof ToasterBlockEntity toaster)) {
            return;
        }
        ToasterBlock.State state = station.blockState().m_61143_(ToasterBlock.STATE);
        // No slot or lever action is accepted while toasting.
        if (state == ToasterBlock.State.LIT) {
            return;
        }
        switch (action) {
            case ToasterStation.SLOT_0 -> useSlot(station, toaster, state, serverPlayer, 0, data.m_128471_("cursor"));
            case ToasterStation.SLOT_1 -> useSlot(station, toaster, state, serverPlayer, 1, data.m_128471_("cursor"));
            case ToasterStation.LEVER -> {
                // The lever only starts an IDLE toaster that holds at least one item.
                if (state == ToasterBlock.State.IDLE && !toaster.isEmpty()) {
                    toaster.changeState(0);
                    station.level().m_46597_(station.pos(), station.blockState().m_61124_(ToasterBlock.STATE, ToasterBlock.State.LIT));
                    // Called after switching to LIT so the published timer can reflect the new
                    // cook.
                    syncTimer(station, toaster);
                    playSound(station, BakeriesSounds.TOASTER_IN.get());
                }
            }
            default -> {
            }
        }
    }

    private static void useSlot(StationContext station, ToasterBlockEntity toaster, ToasterBlock.State state,
                                ServerPlayer player, int slot, boolean fromCursor) {
        ItemStack cursor = player.f_36095_.m_142621_();
        // Cursor actions need a carried stack; hand actions need an empty cursor
        if (fromCursor == cursor.m_41619_()) {
            return;
        }
        // An occupied slot is only emptied, never swapped; an empty slot is only filled.
        ItemStackHandler items = toaster.getItems();
        ItemStack inSlot = items.getStackInSlot(slot);
        if (!inSlot.m_41619_()) {
            // A hand action hands the item back and clears that slot's time and progress. A cursor
            // action on a full slot does nothing.
            if (!fromCursor) {
                items.setStackInSlot(slot, ItemStack.f_41583_);
                toaster.getCookingTime()[slot] = 0;
                toaster.getCookingProgress()[slot] = 0;
                // Emptying the last slot of a FINISH toaster returns it to IDLE.
                if (state == ToasterBlock.State.FINISH && toaster.isEmpty()) {
                    station.level().m_46597_(station.pos(), station.blockState().m_61124_(ToasterBlock.STATE, ToasterBlock.State.IDLE));
                }
                toaster.updateBlock();
                ItemHandlerHelper.giveItemToPlayer(player, inSlot);
                playSound(station, SoundEvents.f_12016_);
            }
            return;
        }
        // New bread goes in only while IDLE, so nothing can be added in FINISH.
        if (state != ToasterBlock.State.IDLE) {
            return;
        }
        ItemStack input = fromCursor ? cursor : player.m_21205_();
        CampfireCookingRecipe recipe = ToasterStation.findRecipe(toaster, input).orElse(null);
        if (recipe == null) {
            return;
        }
        // Example: a recipe time of 100 and a config value of 2 give 50 ticks; the cast drops any
        // fraction.
        toaster.getCookingTime()[slot] = (int) (recipe.m_43753_() / BakeriesConfig.toasterDoubleSpeed);
        toaster.getCookingProgress()[slot] = 0;
        // The slot gets a single-count stack, so one item is used per insert.
        items.setStackInSlot(slot, input.m_255036_(1));
        // Unless player.m_7500_() is true, one item is taken from the source. A cursor stack left
        // empty is replaced with the empty stack.
        if (!player.m_7500_()) {
            input.m_41774_(1);
            if (fromCursor && input.m_41619_()) {
                player.f_36095_.m_142503_(ItemStack.f_41583_);
            }
        }
        toaster.updateBlock();
        playSound(station, SoundEvents.f_12013_);
    }

    private static void syncTimer(StationContext station, ToasterBlockEntity toaster) {
        int total = 0;
        int remaining = 0;
        // Outside LIT, both values stay 0.
        if (toaster.m_58900_().m_61143_(ToasterBlock.STATE) == ToasterBlock.State.LIT) {
            // Both values are maxima over non-empty slots. Example: slot 0 time 60 progress 20,
            // slot 1 time 50 progress 40 give total 60 and remaining max(40, 10) = 40.
            for (int i = 0; i < toaster.getItems().getSlots(); ++i) {
                if (!toaster.getItems().getStackInSlot(i).m_41619_()) {
                    int slotTotal = toaster.getCookingTime()[i];
                    total = Math.max(total, slotTotal);
                    remaining = Math.max(remaining, slotTotal - toaster.getCookingProgress()[i]);
                }
            }
        }
        CompoundTag currentData = station.state().data();
        // Only push new data when the timer values actually changed
        if (total != currentData.m_128451_(ToasterStation.TOTAL_TICKS)
                || remaining != currentData.m_128451_(ToasterStation.REMAINING_TICKS)) {
            // A fresh tag replaces the whole station data with just these two keys.
            CompoundTag data = new CompoundTag();
            data.m_128405_(ToasterStation.TOTAL_TICKS, total);
            data.m_128405_(ToasterStation.REMAINING_TICKS, remaining);
            station.state().setData(data);
        }
    }

    private static void playSound(StationContext station, SoundEvent sound) {
        station.level().m_5594_(null, station.pos(), sound, SoundSource.BLOCKS, 1.0F, 1.0F);
    }
}

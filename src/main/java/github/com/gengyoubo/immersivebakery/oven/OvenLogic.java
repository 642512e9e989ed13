/*
 * Runs the oven station for one oven block entity, exposing its item slots as the rack and
 * relaying the power and temperature buttons. Opening switches the oven to the manual power flag
 * kept by OvenPower and opens the door unless the oven is lit; closing shuts it again. Each tick
 * mirrors temperature and power into controls and, on every fifth game tick, the remaining-bake
 * fraction. The rack can change only while unpowered, and wasLit carries the lit state between
 * ticks to spot the end of a batch.
 */
package github.com.gengyoubo.immersivebakery.oven;

import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotStorage;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.oven.OvenBlock;
import com.renyigesai.bakeries.block.oven.OvenBlockEntity;
import com.renyigesai.bakeries.recipe.oven.AbstractOvenRecipe;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Integration-private relay for oven slots, door sound, and live control state. */
final class OvenLogic implements StationLogic {
    @Nullable private final OvenBlockEntity oven;
    /**
     * Lit state seen at the last open or tick; compared with the current state to detect a
     * lit-to-unlit change.
     */
    private boolean wasLit;

    OvenLogic(StationContext station) {
        this.oven = station.blockEntity() instanceof OvenBlockEntity blockEntity ? blockEntity : null;
        if (this.oven != null) {
            station.state().bindSlots(OvenStation.RACK, new RackStorage(this.oven));
        }
    }

    @Override
    public void onOpen(StationContext station, Player player) {
        if (!isPresent(station)) {
            return;
        }
        OvenPower.useManualPower(oven);
        wasLit = oven.m_58900_().m_61143_(OvenBlock.LIT);
        if (!wasLit) {
            setDoorOpen(station, true);
            playSound(station, oven.getOpenSound());
        }
        syncControls(station);
        syncTimer(station);
    }

    @Override
    public void onClose(StationContext station, Player player) {
        if (isPresent(station) && !oven.m_58900_().m_61143_(OvenBlock.LIT)) {
            setDoorOpen(station, false);
            playSound(station, oven.getCloseSound());
        }
    }

    @Override
    public boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack stack) {
        return canAccessRacks(station) && OvenStation.canBake(station.level(), stack);
    }

    @Override
    public boolean mayTake(StationContext station, Player player, SlotRef slot) {
        return canAccessRacks(station);
    }

    @Override
    public void tick(StationContext station) {
        if (!isPresent(station)) {
            return;
        }
        boolean lit = oven.m_58900_().m_61143_(OvenBlock.LIT);
        // Only a lit-to-unlit change with at least one viewer reopens the door, and no sound is
        // played for it.
        if (wasLit && !lit && !station.users().isEmpty()) {
            // The batch finished while someone is viewing: reopen the door.
            setDoorOpen(station, true);
        }
        wasLit = lit;
        syncControls(station);
        // The timer control refreshes only when the level's m_46467_ value is a multiple of 5,
        // while temperature and power sync every tick.
        if (station.level().m_46467_() % 5 == 0) {
            syncTimer(station);
        }
    }

    @Override
    public void onButton(StationContext station, Player player, String control) {
        if (!isPresent(station) || !oven.m_6542_(player)) {
            return;
        }
        if (OvenStation.POWER.equals(control)) {
            OvenPower.toggle(oven);
            syncControls(station);
            syncTimer(station);
            return;
        }
        // Buttons snap to the 5-degree grid: from 237, increase adds 3 to reach 240 and decrease
        // subtracts 2 to reach 235; from 240 they move a full step to 245 or 235. Increase is
        // ignored at 500 or above, decrease at 0 or below.
        int oldTemperature = oven.getTemperature(oven);
        int offset = Math.floorMod(oldTemperature, OvenStation.TEMPERATURE_STEP);
        if (OvenStation.INCREASE.equals(control) && oldTemperature < OvenStation.MAX_TEMPERATURE) {
            oven.addTemperature(oven, OvenStation.TEMPERATURE_STEP - offset);
        } else if (OvenStation.DECREASE.equals(control) && oldTemperature > 0) {
            oven.subTemperature(oven, offset == 0 ? OvenStation.TEMPERATURE_STEP : offset);
        } else {
            return;
        }
        syncControls(station);
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        // Only the two temperature buttons are forwarded; a custom action named POWER is ignored
        // here.
        if (OvenStation.isTemperatureButton(action)) {
            onButton(station, player, action);
        }
    }

    private boolean isPresent(StationContext station) {
        return oven != null && !oven.m_58901_() && station.blockEntity() == oven;
    }

    private boolean canAccessRacks(StationContext station) {
        // Rack slots refuse both placing and taking while the manual power flag is set.
        return isPresent(station) && !OvenPower.isPowered(oven);
    }

    private void syncControls(StationContext station) {
        station.state().setControl(OvenStation.TEMPERATURE, oven.getTemperature(oven));
        station.state().setControl(OvenStation.POWERED, OvenPower.isPowered(oven) ? 1f : 0f);
    }

    private void syncTimer(StationContext station) {
        // Picks the slot with the most ticks left, preferring the longer total on a tie, and
        // reports remaining over total. Example: target 100 at 40 ticks gives 61 of 101, target
        // 200 at 190 gives 11 of 201, so the control becomes 61/101, about 0.60. With no usable
        // slot it reports 0/1.
        long longestRemaining = 0L;
        long duration = 1L;
        for (int slot = 0; slot < oven.m_6643_(); slot++) {
            if (oven.m_8020_(slot).m_41619_()) {
                continue;
            }
            int target = oven.max_cooking_times[slot];
            // A target of zero or less falls back to the slot's recipe time; with no recipe it
            // becomes -1 and the slot is skipped.
            if (target <= 0) {
                target = oven.getCurrentRecipe(slot).map(AbstractOvenRecipe::getTime).orElse(-1);
            }
            if (target < 0) {
                continue;
            }
            long slotDuration = target + 1L;
            long remaining = slotDuration - Math.max(0, oven.cooking_times[slot]);
            if (remaining > longestRemaining
                    || (remaining == longestRemaining && slotDuration > duration)) {
                longestRemaining = remaining;
                duration = slotDuration;
            }
        }
        station.state().setControl(OvenStation.BAKING_REMAINING, (float) longestRemaining / duration);
    }

    private static void setDoorOpen(StationContext station, boolean open) {
        // Sends block event 0 with parameter 0 to open the door and 1 to close it.
        station.level().m_7696_(station.pos(), station.blockState().m_60734_(), 0, open ? 0 : 1);
    }

    private static void playSound(StationContext station, SoundEvent sound) {
        station.level().m_5594_(null, station.pos(), sound, SoundSource.BLOCKS, 0.6F, 1f);
    }

    /** The oven's item slots; replacing an item resets that slot's cooking progress. */
    private record RackStorage(OvenBlockEntity oven) implements SlotStorage {
        @Override
        public int size() {
            return oven.m_6643_();
        }

        @Override
        public ItemStack get(int slot) {
            return oven.m_8020_(slot);
        }

        @Override
        public void set(int slot, ItemStack stack) {
            if (ItemStack.m_41728_(oven.m_8020_(slot), stack)) {
                return;
            }
            // A different item or tags resets the slot's progress, while the same item with a new
            // count keeps it.
            if (!ItemStack.m_150942_(oven.m_8020_(slot), stack)) {
                oven.cooking_times[slot] = 0;
                oven.max_cooking_times[slot] = 0;
            }
            oven.getItemHandler().setStackInSlot(slot, stack.m_41777_());
            // Relights the oven only if it is unmanaged or manually powered, as OvenPower.canCook
            // decides.
            if (OvenPower.canCook(oven)) {
                OvenBlockEntity.setFire(oven.m_58904_(), oven.m_58899_(), oven);
            }
            OvenBlockEntity.updateBlock(oven);
        }
    }
}

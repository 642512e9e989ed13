/*
 * Runs the fermentation box station against the box's own block entity. The rack slot group is
 * bound to a RackStorage, so the station and the box share one inventory. On open, the box is
 * brought under FermentationPower's manual flag and the door opens unless the box is powered. On
 * each tick, the door follows whether anyone is using the station and whether the box is powered,
 * and the display controls are refreshed; the timer is refreshed when m_46467_() is a multiple of
 * 5. Racks can be changed only while the box is unpowered. Buttons toggle power or step the
 * duration by DURATION_STEP.
 */
package github.com.gengyoubo.immersivebakery.fermentation;

import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotStorage;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

final class FermentationLogic implements StationLogic {
    /**
     * Null when the station's block entity is not a fermentation box. Each public entry point
     * checks isPresent before using it.
     */
    @Nullable
    private final FermentationBoxBlockEntity box;
    /**
     * Last door state applied, starting false, so setDoorOpen acts only on a change.
     */
    private boolean doorOpen;

    FermentationLogic(StationContext station) {
        this.box = station.blockEntity() instanceof FermentationBoxBlockEntity blockEntity ? blockEntity : null;
        // Rack slots are bound only when a box exists, and they then read and write that box's
        // slots.
        if (box != null) station.state().bindSlots(FermentationStation.RACK, new RackStorage(box));
    }

    @Override
    public void onOpen(StationContext station, Player player) {
        if (!isPresent(station)) return;

        // The box is brought under the manual power flag before the door state and controls read
        // it.
        FermentationPower.useManualPower(box);
        // The door opens only when the box is not powered.
        setDoorOpen(station, !FermentationPower.isPowered(box));
        syncControls(station);
        syncTimer(station);
    }

    @Override
    public void onClose(StationContext station, Player player) {
        if (isPresent(station)) setDoorOpen(station, false);
    }

    @Override
    public boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack stack) {
        return canAccessRacks(station) && FermentationStation.canFerment(station.level(), stack);
    }

    @Override
    public boolean mayTake(StationContext station, Player player, SlotRef slot) {
        return canAccessRacks(station);
    }

    @Override
    public void tick(StationContext station) {
        if (!isPresent(station)) return;

        // The door closes once no users remain or the box is powered, and it opens while someone
        // uses an unpowered box.
        setDoorOpen(station, !station.users().isEmpty() && !FermentationPower.isPowered(box));
        syncControls(station);
        // The timer is refreshed only when m_46467_() is a multiple of 5, while the other controls
        // are refreshed every tick.
        if (station.level().m_46467_() % 5 == 0) syncTimer(station);
    }

    @Override
    public void onButton(StationContext station, Player player, String control) {
        if (!isPresent(station) || !box.m_6542_(player)) return;
        switch (control) {
            case FermentationStation.POWER -> {
                FermentationPower.toggle(box);
                // The door follows the resulting power state, which stays off when toggle found no
                // fermentable input.
                setDoorOpen(station, !FermentationPower.isPowered(box));
            }
            case FermentationStation.DECREASE -> adjustDuration(-FermentationStation.DURATION_STEP);
            case FermentationStation.INCREASE -> adjustDuration(FermentationStation.DURATION_STEP);
            default -> {
                // Unknown controls return before any refresh.
                return;
            }
        }
        syncControls(station);
        syncTimer(station);
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        // Only the two duration buttons are accepted as custom actions, and they take the same
        // path as a button press.
        if (FermentationStation.isDurationButton(action)) onButton(station, player, action);
    }

    private void adjustDuration(int step) {
        int previous = box.getFermentationMaxTime();
        int duration = Mth.m_14045_(previous + step, FermentationStation.MIN_DURATION, FermentationStation.MAX_DURATION);
        // The box is written only when the bounded value differs from the previous one.
        if (duration != previous) box.setFermentationMaxTime(box, duration);
    }

    private boolean isPresent(StationContext station) {
        // Also false when m_58901_() holds or when the station now reports a different block
        // entity object than the one captured at construction.
        return box != null && !box.m_58901_() && station.blockEntity() == box;
    }

    private boolean canAccessRacks(StationContext station) {
        // Rack access needs the box unpowered, so items cannot be moved while it is running.
        return isPresent(station) && !FermentationPower.isPowered(box);
    }

    private void syncControls(StationContext station) {
        station.state().setControl(FermentationStation.POWERED, FermentationPower.isPowered(box) ? 1.0F : 0.0F);
        station.state().setControl(FermentationStation.DURATION, box.getFermentationMaxTime());
        station.state().setControl(FermentationStation.TEMPERATURE, box.getTemperature());
        station.state().setControl(FermentationStation.PERFECT_TIME, box.getPerfectTime());
    }

    private void syncTimer(StationContext station) {
        // The fraction is computed over the max time plus one.
        int duration = box.getFermentationMaxTime() + 1;
        int remaining = 0;
        // This means a max time of at least MIN_DURATION. Below that the timer stays 0.
        if (duration > FermentationStation.MIN_DURATION) {
            for (int slot = 0; slot < box.m_6643_(); ++slot) {
                ItemStack stack = box.m_8020_(slot);
                int elapsed = box.getFermentationTime()[slot];
                if (FermentationStation.canFerment(station.level(), stack)) {
                    // Keeps the largest remaining time over fermentable items, at least 1 each, so
                    // an item at or past the duration still counts. For example, max time 599
                    // gives a duration of 600. Elapsed values of 150 and 450 then give 450, and
                    // REMAINING becomes 0.75.
                    remaining = Math.max(remaining, Math.max(1, duration - elapsed));
                }
            }
        }
        // With no fermentable item the control is 0.
        station.state().setControl(FermentationStation.REMAINING, remaining > 0 ? (float) remaining / duration : 0.0F);
    }

    private void setDoorOpen(StationContext station, boolean open) {
        // Repeating the same state does nothing, so tick can call this every time without
        // repeating the block event and the sound.
        if (doorOpen == open) return;

        doorOpen = open;
        station.level().m_7696_(station.pos(), station.blockState().m_60734_(), 0, open ? 0 : 1);
        station.level().m_5594_(null, station.pos(),
                open ? SoundEvents.f_12012_ : SoundEvents.f_12011_, SoundSource.BLOCKS, 0.6f, 1.0f);
    }

    /**
     * Reads and writes the box's slots directly instead of keeping separate station storage.
     */
    private record RackStorage(FermentationBoxBlockEntity box) implements SlotStorage {
        @Override
        public int size() {
            return box.m_6643_();
        }

        @Override
        public ItemStack get(int slot) {
            return box.m_8020_(slot);
        }

        @Override
        public void set(int slot, ItemStack stack) {
            if (!ItemStack.m_41728_(box.m_8020_(slot), stack)) {
                // Only a replacement by a different item resets that slot's fermenting time.
                if (!ItemStack.m_150942_(box.m_8020_(slot), stack)) box.getFermentationTime()[slot] = 0;
                box.m_6836_(slot, stack.m_41777_());
                box.updateBlock();
            }
        }
    }
}

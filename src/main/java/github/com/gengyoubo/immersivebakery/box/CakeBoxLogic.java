/*
 * Runs a cake box station whose single slot group CAKE is bound to the box block entity's own
 * inventory through Inside, so framework reads and writes land directly in the box. Two locked
 * controls act as a sequence: UNTIED must be set before OPEN can be set, and CLOSE clears OPEN.
 * Both controls are reset when the station opens or closes, so each session starts tied and
 * closed. Placing or taking is allowed only while OPEN is set and isPresent holds.
 */
package github.com.gengyoubo.immersivebakery.box;

import static github.com.gengyoubo.immersivebakery.box.CakeBoxStation.ACTION_CLOSE;
import static github.com.gengyoubo.immersivebakery.box.CakeBoxStation.ACTION_OPEN;
import static github.com.gengyoubo.immersivebakery.box.CakeBoxStation.ACTION_UNTIE;
import static github.com.gengyoubo.immersivebakery.box.CakeBoxStation.CAKE;
import static github.com.gengyoubo.immersivebakery.box.CakeBoxStation.OPEN;
import static github.com.gengyoubo.immersivebakery.box.CakeBoxStation.UNTIED;

import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotStorage;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.cake_box.CakeBoxBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

final class CakeBoxLogic implements StationLogic {
    @Nullable
    private final CakeBoxBlockEntity box;

    CakeBoxLogic(StationContext station) {
        box = station.blockEntity() instanceof CakeBoxBlockEntity blockEntity ? blockEntity : null;
        if (box != null) {
            station.state().bindSlots(CAKE, new Inside(box));
        }
    }

    @Override
    public void onOpen(StationContext station, Player player) {
        // Resetting here means a session always starts tied and closed, whatever state the last
        // session left.
        shut(station);
    }

    @Override
    public void onClose(StationContext station, Player player) {
        // Also reset on close, so the box is left tied and closed when the player walks away.
        shut(station);
    }

    @Override
    public boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack stack) {
        // nothing goes in or out while the box is closed
        return isOpen(station);
    }

    @Override
    public boolean mayTake(StationContext station, Player player, SlotRef slot) {
        // The same rule as mayPlace, whatever the slot.
        return isOpen(station);
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        if (!isPresent(station)) return;
        // Any positive control value counts as set.
        boolean untied = station.state().getControl(UNTIED) > 0;
        boolean open = station.state().getControl(OPEN) > 0;
        switch (action) {
            case ACTION_UNTIE -> {
                // Untying only goes one way within a session; a repeated untie plays no sound.
                if (!untied) {
                    station.state().setControl(UNTIED, 1);
                    sound(station, SoundEvents.f_12639_, 1.3F);
                }
            }
            case ACTION_OPEN -> {
                // Opening needs the bow untied first; OPEN while UNTIED is 0 does nothing.
                if (untied && !open) {
                    station.state().setControl(OPEN, 1);
                    sound(station, SoundEvents.f_11725_, 1.5F);
                }
            }
            case ACTION_CLOSE -> {
                // Closing leaves UNTIED set, so the lid can be reopened without untying again.
                if (open) {
                    station.state().setControl(OPEN, 0);
                    sound(station, SoundEvents.f_11724_, 1.5F);
                }
            }
            // Unknown action names are ignored.
            default -> { }
        }
    }

    /** Back to closed and tied. */
    private static void shut(StationContext station) {
        station.state().setControl(OPEN, 0);
        station.state().setControl(UNTIED, 0);
    }

    private static void sound(StationContext station, SoundEvent sound, float pitch) {
        // The sound plays at the station position at volume 0.5, with null passed as the player
        // argument.
        station.level().m_5594_(null, station.pos(), sound, SoundSource.BLOCKS, 0.5F, pitch);
    }

    private boolean isOpen(StationContext station) {
        return isPresent(station) && station.state().getControl(OPEN) > 0;
    }

    private boolean isPresent(StationContext station) {
        // Compares by reference: if the station now holds a different block entity, the captured
        // box no longer counts and actions stop.
        return box != null && !box.m_58901_() && station.blockEntity() == box;
    }

    /** The box's own one-slot inventory, seen by the framework as a slot group. */
    private record Inside(CakeBoxBlockEntity box) implements SlotStorage {
        @Override
        public int size() {
            // Fixed at one slot, matching the schema's single CAKE slot.
            return 1;
        }

        @Override
        public ItemStack get(int slot) {
            return box.getInventory().getStackInSlot(slot);
        }

        @Override
        public void set(int slot, ItemStack stack) {
            // only write and sync when the stack actually changes
            if (!ItemStack.m_41728_(get(slot), stack)) {
                box.getInventory().setStackInSlot(slot, stack.m_41777_());
                // These three calls run only after the equality check, so setting an equal stack
                // triggers none of them.
                box.m_6596_();
                box.m_58904_().m_7260_(box.m_58899_(), box.m_58900_(), box.m_58900_(), 3);
            }
        }
    }
}

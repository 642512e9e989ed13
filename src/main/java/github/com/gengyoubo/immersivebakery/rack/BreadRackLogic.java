/*
 * Shows a bread rack's four shelves as station slots and opens or closes a glass rack's window as
 * players use it. The constructor binds a Shelves adapter to the SHELVES slots, so each slot read
 * or write goes to the rack block entity. onOpen and onClose drive the window, which only changes
 * on blocks that have the OPEN property. Placing and taking are refused once the rack is no longer
 * this station's block entity.
 */
package github.com.gengyoubo.immersivebakery.rack;

import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotStorage;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.bread_rack.BreadRackBlockEntity;
import com.renyigesai.bakeries.block.bread_rack.GlassBreadRackBlock;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

final class BreadRackLogic
implements StationLogic {
    private final @Nullable BreadRackBlockEntity rack;

    BreadRackLogic(StationContext station) {
        this.rack = station.blockEntity() instanceof BreadRackBlockEntity be ? be : null;
        if (this.rack != null) {
            station.state().bindSlots(BreadRackStation.SHELVES, new Shelves(this.rack));
        }
    }

    @Override
    public void onOpen(StationContext station, Player player) {
        this.setWindowOpen(station, true);
    }

    @Override
    public void onClose(StationContext station, Player last) {
        // allMatch also holds for an empty user list, so the window closes when the last user
        // leaves but stays open while others remain.
        if (station.users().stream().allMatch(user -> user == last)) {
            this.setWindowOpen(station, false);
        }
    }

    @Override
    public boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack stack) {
        return this.isPresent(station);
    }

    @Override
    public boolean mayTake(StationContext station, Player player, SlotRef slot) {
        return this.isPresent(station);
    }

    private boolean isPresent(StationContext station) {
        // Fails if the rack is gone, fails its own check, or has been replaced by another block
        // entity at this position.
        return this.rack != null && !this.rack.m_58901_() && station.blockEntity() == this.rack;
    }

    private void setWindowOpen(StationContext station, boolean open) {
        BlockState state = station.blockState();
        // Skips racks without the OPEN property and skips when the window is already in the wanted
        // state. This keeps repeated opens from replaying the event and sound.
        if (!this.isPresent(station) || !state.m_61138_(GlassBreadRackBlock.OPEN) || state.m_61143_(GlassBreadRackBlock.OPEN) == open) {
            return;
        }
        // Sends a block event with id 0 and parameter 0 to open or 1 to close, then updates the
        // block entity's own open flag.
        station.level().m_7696_(station.pos(), state.m_60734_(), 0, open ? 0 : 1);
        this.rack.setOpen(open);
        station.level().m_5594_(null, station.pos(), open ? SoundEvents.f_12056_ : SoundEvents.f_12055_, SoundSource.PLAYERS, 0.8f, 0.8f);
    }

    /**
     * Adapter whose size comes from SLOT_COUNT rather than from the rack, so slots 0 to 3 are
     * expected to exist on it.
     */
    private record Shelves(BreadRackBlockEntity rack) implements SlotStorage {
        @Override
        public int size() {
            return BreadRackStation.SLOT_COUNT;
        }

        @Override
        public ItemStack get(int slot) {
            return this.rack.getItem(slot);
        }

        @Override
        public void set(int slot, ItemStack stack) {
            // Only write through when the stack actually changed
            if (!ItemStack.m_41728_(this.rack.getItem(slot), stack)) {
                this.rack.setItem(slot, stack.m_41777_());
            }
        }
    }
}

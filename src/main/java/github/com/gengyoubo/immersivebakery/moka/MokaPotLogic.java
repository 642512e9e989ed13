/*
 * Drives the Moka Pot station for one pot block entity. The constructor binds the pot's basket as
 * the grounds slot, and the open and tick hooks copy brew progress, heat and fill state into the
 * station's locked controls. Grounds enter through Basket, which hands the stack to the pot and
 * syncs the block. Direct taking is refused, so a filled pot leaves only through the take action,
 * which also closes the UI for a server player. Every hook first checks that the captured pot is
 * still the station's live block entity.
 */
package github.com.gengyoubo.immersivebakery.moka;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotStorage;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.moka_pot.MokaPotBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Thin view/relay: backs the "grounds" slot with the pot's own 1-slot basket,
 * mirrors the brew as controls, and performs the single take action.
 */
final class MokaPotLogic implements StationLogic {
    /**
     * Null when the station's block entity is not a Moka Pot; isPresent then fails, so every hook
     * does nothing and mayPlace refuses.
     */
    @Nullable
    private final MokaPotBlockEntity pot;

    MokaPotLogic(StationContext station) {
        this.pot = station.blockEntity() instanceof MokaPotBlockEntity blockEntity ? blockEntity : null;
        if (this.pot != null) {
            station.state().bindSlots(MokaPotStation.GROUNDS, new Basket(this.pot));
        }
    }

    @Override
    public void onOpen(StationContext station, Player player) {
        refresh(station);
    }

    @Override
    public boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack stack) {
        // only while the pot isn't filled and its inventory is full
        return isPresent(station) && !pot.getFill() && pot.isInventoryFull();
    }

    @Override
    public boolean mayTake(StationContext station, Player player, SlotRef slot) {
        return false;   // taking happens via the dedicated action
    }

    @Override
    public void tick(StationContext station) {
        refresh(station);
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        // The chain short-circuits, so take runs only for the take action on a live pot, and the
        // UI closes only when take succeeded and the player is a server player.
        if (MokaPotStation.ACTION_TAKE.equals(action) && isPresent(station) && MokaPotStation.take(pot, player)
                && player instanceof ServerPlayer serverPlayer) {
            Diegesis.close(serverPlayer);
        }
    }

    private void refresh(StationContext station) {
        if (!isPresent(station)) {
            return;
        }
        StationState state = station.state();
        // Progress is cooking time over BREW_TICKS, clamped to 0..1: 50 ticks gives 0.25, and 300
        // ticks gives 1.
        state.setControl(MokaPotStation.PROGRESS, Mth.m_14036_(pot.getCookingTotalTime() / (float) MokaPotStation.BREW_TICKS, 0.0F, 1.0F));
        state.setControl(MokaPotStation.HEATED, pot.isCraft(station.level(), station.pos()) ? 1.0F : 0.0F);
        state.setControl(MokaPotStation.FILLED, pot.getFill() ? 1.0F : 0.0F);
    }

    private boolean isPresent(StationContext station) {
        // Guards against stale logic: the pot must exist, must not be flagged by m_58901_, and
        // must still be the block entity the station reports.
        return pot != null && !pot.m_58901_() && station.blockEntity() == pot;
    }

    /** The pot's built-in grounds basket as an engine-managed storage. */
    private record Basket(MokaPotBlockEntity pot) implements SlotStorage {
        @Override
        public int size() {
            return 1;
        }

        @Override
        public ItemStack get(int index) {
            return ((MokaPotContents) pot).immersiveBakery$inventory().getStackInSlot(index);
        }

        @Override
        public void set(int index, ItemStack stack) {
            // Returning early keeps an unchanged write-back from re-adding grounds, re-syncing the
            // block and replaying the sound.
            if (ItemStack.m_41728_(get(index), stack)) {
                return; // no actual change
            }
            pot.addGroundCoffee(stack.m_41777_());   // store a copy, not the caller's stack
            pot.m_6596_();
            Level level = pot.m_58904_();
            BlockState state = pot.m_58900_();
            level.m_7260_(pot.m_58899_(), state, state, 3); // sync the block to clients
            if (!stack.m_41619_()) {
                // sound only when grounds were added
                level.m_5594_(null, pot.m_58899_(), SoundEvents.f_12591_, SoundSource.PLAYERS, 0.8F, 0.8F);
            }
        }
    }
}

package github.com.gengyoubo.immersivebakery.kiln;

import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotStorage;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlock;
import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The heart of a kiln session: it decides what the player's hands may do and
 * enacts it when they do. The block entity is touched but never owned from
 * here.
 */
final class KilnLogic implements StationLogic {

    /**
     * The peel group has a single slot, so index 0 is the peel.
     */
    private static final SlotRef PEEL = SlotRef.of(KilnStation.PEEL, 0);

    /** The kiln this session was opened on, or null if the block entity is something else. */
    @Nullable private final StoneKilnBlockEntity kiln;

    KilnLogic(StationContext station) {
        // Null when the block entity is not a kiln. Every path that uses kiln passes isPresent
        // first, which checks for null.
        this.kiln = station.blockEntity() instanceof StoneKilnBlockEntity blockEntity ? blockEntity : null;
        // The peel's load lives on the peel, and the session reads it back
        // through these two facets. No copies, nothing to fall out of sync.
        station.state().bindSlots(KilnStation.LOAD, new Blade(station.state()));
        if (kiln != null) {
            // The hearth facet needs a kiln, so it is bound only when there is one.
            station.state().bindSlots(KilnStation.HEARTH, new Hearth(kiln));
        }
    }

    @Override
    public void onOpen(StationContext station, Player player) {
        if (!isPresent(station)) return;

        // A peel in the player's inventory, preferably the held one, goes straight into the slot.
        if (station.state().getItem(PEEL).m_41619_()) {
            Inventory inventory = player.m_150109_();
            ItemStack held = inventory.m_36056_();
            // -1 means no peel found yet. The loop stops at the first peel, so a held peel wins
            // and otherwise the lowest index does.
            int from = Peel.isPeel(held) ? inventory.f_35977_ : -1;
            for (int i = 0; i < inventory.m_6643_() && from < 0; i++) {
                if (Peel.isPeel(inventory.m_8020_(i))) from = i;
            }
            if (from >= 0) {
                station.state().setItem(PEEL, inventory.m_8016_(from));
                inventory.m_6596_();
            }
        }
        // Refresh after moving the peel so the controls match the kiln from the first frame.
        refresh(station);
    }

    @Override
    public boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack stack) {
        return switch (slot.group()) {
            case KilnStation.PEEL -> isPresent(station);
            // A load is only accepted while a peel is in its slot, and only if the item is a
            // recipe input.
            case KilnStation.LOAD -> isPresent(station)
                    && !station.state().getItem(PEEL).m_41619_()
                    && Peel.isRaw(station.level(), stack);
            default -> false;
        };
    }

    @Override
    public boolean mayTake(StationContext station, Player player, SlotRef slot) {
        // Nothing is taken out of the hearth by hand.
        return isPresent(station) && !slot.group().equals(KilnStation.HEARTH);
    }

    @Override
    public void tick(StationContext station) {
        refresh(station);
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        if (!isPresent(station)) return;

        switch (action) {
            case KilnStation.ACTION_REACH -> reach(station);
            case KilnStation.ACTION_TURN -> turn(station);
            // Unknown actions return before the refresh.
            default -> { return; }
        }
        refresh(station);
    }

    // --- actions --------------------------------------------------------------

    private void reach(StationContext station) {
        // The edits go to this stack and are then written back through setItem, so the station
        // state sees the change.
        ItemStack peel = station.state().getItem(PEEL).m_41777_();
        // Read before the empty check. A missing peel just yields an empty load.
        ItemStack peelsLoad = Peel.load(peel);
        // Without the peel in hand there is nothing to put an item on.
        if (peel.m_41619_()) return;

        if (kiln.isEmpty()) {
            if (peelsLoad.m_41619_()) return;
            // The peel is only emptied if the kiln accepted the load, so a refused load stays on
            // the peel.
            if (kiln.addItem(peelsLoad.m_41777_())) {
                Peel.setLoad(peel, ItemStack.f_41583_);
                station.state().setItem(PEEL, peel);
                done(station, KilnStation.EFFECT_PUT, SoundEvents.f_12591_);
            }
        } else if (peelsLoad.m_41619_() && isDone(station)) {
            Peel.setLoad(peel, kiln.getItem(0));
            station.state().setItem(PEEL, peel);
            // Clear the slot before initialize so the kiln resets with nothing inside, then sync
            // so clients see the empty hearth.
            kiln.getInventory().setStackInSlot(0, ItemStack.f_41583_);
            kiln.initialize();
            sync();
            done(station, KilnStation.EFFECT_TAKEN, SoundEvents.f_12591_);
        }
    }

    private void turn(StationContext station) {
        ItemStack peel = station.state().getItem(PEEL);
        // A turn needs an empty peel and a kiln that is asking to be turned.
        if (peel.m_41619_() || !Peel.load(peel).m_41619_() || !kiln.isTurnOver()) return;
        kiln.startTurnOver();
        sync();
        done(station, KilnStation.EFFECT_TURNED, SoundEvents.f_12591_);
    }

    private void sync() {
        kiln.m_6596_();
        // Flag 3 is 1 | 2: neighbours are notified and the change is sent to clients.
        kiln.m_58904_().m_7260_(
                kiln.m_58899_(), kiln.m_58900_(), kiln.m_58900_(), 3);
    }

    private static void done(StationContext station, ResourceLocation effect, SoundEvent sound) {
        station.level().m_5594_(null, station.pos(), sound, SoundSource.BLOCKS, 0.8F, 0.8F);
        station.effect(effect, KilnStation.PEEL);
    }

    // --- state projection -----------------------------------------------------

    /** Done once the kiln holds something that no longer matches a recipe input. */
    private boolean isDone(StationContext station) {
        // An empty kiln is never done. Anything left that no recipe accepts counts as baked.
        return !kiln.isEmpty() && !Peel.isRaw(station.level(), kiln.getItem(0));
    }

    private void refresh(StationContext station) {
        if (!isPresent(station)) return;
        StationState state = station.state();
        // Controls are toggles: 1.0 is on and 0.0 is off.
        state.setControl(KilnStation.WANTS_TURN, kiln.isTurnOver() ? 1.0F : 0.0F);
        state.setControl(KilnStation.DONE, isDone(station) ? 1.0F : 0.0F);
        state.setControl(KilnStation.LIT, kiln.m_58900_().m_61143_(StoneKilnBlock.LIT) ? 1.0F : 0.0F);
    }

    /** The kiln can be broken while a session is open, leaving a stale ref. */
    private boolean isPresent(StationContext station) {
        // All three must hold: a kiln, not removed, and still the block entity this station points
        // at.
        return kiln != null && !kiln.m_58901_() && station.blockEntity() == kiln;
    }

    // --- facets over the block entity ----------------------------------------

    /**
     * The peel's load, as the load slot.
     * <p>
     * The slot reads live out of the peel and writes back through the peel's
     * own accessors.
     */
    private record Blade(StationState state) implements SlotStorage {
        @Override public int size() { return 1; }

        @Override
        public ItemStack get(int slot) {
            return Peel.load(state.getItem(PEEL));
        }

        @Override
        public void set(int slot, ItemStack stack) {
            // Only dock something onto a peel that is actually there, and only
            // when it is a different load.
            ItemStack peel = state.getItem(PEEL).m_41777_();
            // Nothing is written if the slot holds no peel, or if the load would not change.
            if (!Peel.isPeel(peel) || ItemStack.m_41728_(Peel.load(peel), stack)) return;
            Peel.setLoad(peel, stack);
            state.setItem(PEEL, peel);
        }
    }

    /**
     * The kiln's own slot, read through without reaching into its inventory.
     * <p>
     * Nothing is ever put here directly: only the peel can put a load in the
     * kiln, and that happens through the block entity's own small API.
     */
    private record Hearth(StoneKilnBlockEntity kiln) implements SlotStorage {
        @Override public int size() { return 1; }

        @Override
        public ItemStack get(int slot) {
            // Returned as the kiln gives it. No copy is made here.
            return kiln.getItem(0);
        }

        @Override
        public void set(int slot, ItemStack stack) { /* locked away by mayPlace */ }
    }
}

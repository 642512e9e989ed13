package github.com.gengyoubo.immersivebakery.storage;

import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotStorage;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The cupboard's behaviour: the block entity's container bound to the
 * {@link Drawers} slots, two drawers opened and shut with a sound, the
 * {@link PlacedItems} verbs inside them, and every tick the items filed into
 * the drawer they stand in.
 */
public class DrawerLogic implements StationLogic {
    /** The cupboard, if its block entity is a container. */
    @Nullable
    private final BlockEntity cupboard;

    /** Set when a slot empties or a pose changes; items may then grow back on
     *  the next tick. */
    private boolean roomier;

    public DrawerLogic(StationContext station) {
        // Without a Container, cupboard is null and isPresent() is always false, so every place,
        // take, action and tick does nothing.
        this.cupboard = station.blockEntity() instanceof Container ? station.blockEntity() : null;
        if (cupboard instanceof Container container) {
            // Container slots 0 to SLOT_COUNT - 1 (0 to 29) back the ITEMS group.
            station.state().bindSlots(Drawers.ITEMS,
                    SlotStorage.of(container, 0, Drawers.SLOT_COUNT));
        }
    }

    @Override
    public void onOpen(StationContext station, Player player) {
        // Every opening starts with both drawers shut, without a sound.
        Drawers.shut(station.state());
    }

    @Override
    public void onClose(StationContext station, Player player) {
        // Only the last user to leave shuts the drawers. The closing sound plays only if a drawer
        // was actually open.
        if (station.users().stream().allMatch(user -> user == player) && Drawers.shut(station.state())) {
            sound(station, SoundEvents.f_11724_);
        }
    }

    /** Nothing is placed or taken once the cupboard is gone. */
    @Override
    public boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack held) {
        return isPresent(station);
    }

    @Override
    public boolean mayTake(StationContext station, Player player, SlotRef slot) {
        return isPresent(station);
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        if (!isPresent(station)) return;

        // Read once for both branches that need it. The side action ignores it.
        var drawer = data.m_128451_(Drawers.DRAWER);
        switch (action) {
            case Drawers.ACTION_SIDE -> Drawers.setSide(station.state(), data.m_128451_(Drawers.ON_SIDE));
            case Drawers.ACTION_DRAWER -> {
                if (drawer < 0 || drawer >= Drawers.COUNT) return;
                var open = !Drawers.isOpen(station.state(), drawer);
                Drawers.setOpen(station.state(), drawer, open);
                sound(station, open ? SoundEvents.f_11725_ : SoundEvents.f_11724_);
            }
            default -> {
                // The PlacedItems verbs: store / arrange, addressed by slot.
                if (drawer < 0 || drawer >= Drawers.COUNT) return;
                Drawers.items(station.state(), drawer).act(player.m_150109_(), action, data);
            }
        }
    }

    private static void sound(StationContext station, SoundEvent sound) {
        station.level().m_5594_(null, station.pos(), sound, SoundSource.BLOCKS, 0.4F, 1.3F);
    }

    @Override
    public void onSlotChanged(StationContext station, SlotRef slot) {
        // Only a removal makes room.
        roomier |= station.state().getItem(slot).m_41619_();
    }

    @Override
    public void onPoseChanged(StationContext station, Player player, SlotRef slot, ItemPose pose) {
        // A moved item may have made room too.
        roomier = true;
    }

    @Override
    public void tick(StationContext station) {
        if (!isPresent(station)) return;
        // File every placed item into the drawer its height puts it in; what
        // does not fit is given back.
        Drawers.sort(station.state(), remainder -> giveBack(station, remainder));
        for (var drawer = 0; drawer < Drawers.COUNT; drawer++) {
            var items = Drawers.items(station.state(), drawer);
            items.forgetTaken();
            if (roomier) {
                // 13 for the upper drawer, 7 for the lower.
                var ceiling = Drawers.ceiling(drawer);
                items.growBack(pose -> ceiling);
            }
        }
        // Cleared only after both drawers have had their chance to grow.
        roomier = false;
    }

    /** Overflow goes to the first user's inventory, or is dropped by them if it
     *  does not fit; with no user it pops out at the station. */
    private static void giveBack(StationContext station, ItemStack remainder) {
        Player player = station.users().stream().findFirst().orElse(null);
        if (player == null) Block.m_49840_(station.level(), station.pos(), remainder);
        else if (!player.m_150109_().m_36054_(remainder)) player.m_36176_(remainder, false);
    }

    /** Whether the cupboard this logic was made for is still there and still
     *  the station's block entity. */
    protected final boolean isPresent(StationContext station) {
        // A removed or replaced block entity leaves this logic inert.
        return cupboard != null && !cupboard.m_58901_() && station.blockEntity() == cupboard;
    }
}

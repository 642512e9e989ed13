/*
 * Gives a bread station a knife and turns knife actions into block changes. On open, one knife
 * moves from the player into the KNIFE slot, the held item first and otherwise the first match in
 * the inventory. LOOSEN turns moulded bread out; CUT cuts one line. Both need a knife in the slot
 * and a player allowed to act there. Cut lines are kept as a bitmask under CUT in station data,
 * reset to 0 by loosening. apply then plays a sound, wears the knife, hands out items and replaces
 * the block.
 */
package github.com.gengyoubo.immersivebakery.bread;

import static github.com.gengyoubo.immersivebakery.bread.BreadStation.ACTION_CUT;
import static github.com.gengyoubo.immersivebakery.bread.BreadStation.ACTION_LOOSEN;
import static github.com.gengyoubo.immersivebakery.bread.BreadStation.CUT;
import static github.com.gengyoubo.immersivebakery.bread.BreadStation.LINE;

import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

final class BreadLogic implements StationLogic {
    /** The slot holding the knife. */
    private static final SlotRef KNIFE = SlotRef.of(BreadStation.KNIFE, 0);

    /**
     * Keeps no state; everything is read from the station on each call.
     */
    BreadLogic(StationContext station) {}

    @Override
    public void onOpen(StationContext station, Player player) {
        // take a knife from the player: the held one first, else the first one in the inventory
        Inventory inventory = player.m_150109_();
        // Only fills an empty slot, so reopening with a knife inside takes nothing more.
        if (station.state().getItem(KNIFE).m_41619_()) {
            int slot = BreadCutting.isKnife(inventory.m_36056_())
                    ? inventory.f_35977_
                    : -1;
            // The loop stops at the first knife because it runs only while slot is below 0.
            for (int i = 0; i < inventory.m_6643_() && slot < 0; i++) {
                slot = BreadCutting.isKnife(inventory.m_8020_(i)) ? i : -1;
            }
            if (slot >= 0) {
                // Takes exactly one item, matching the slot's limit of one.
                station.state().setItem(KNIFE, inventory.m_7407_(slot, 1));
                inventory.m_6596_();
            }
        }
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
        // Without a knife in the slot, no action does anything.
        if (station.state().getItem(KNIFE).m_41619_()) return;
        // only players allowed to build and interact here
        if (!player.m_36326_() || !player.m_9236_().m_7966_(player, station.pos())) return;

        BlockState state = station.blockState();
        // The action must suit the block: LOOSEN on a block that is already turned out is ignored.
        if (ACTION_LOOSEN.equals(action) && BreadCutting.isInMould(state)) {
            station.effect(BreadStation.EFFECT_LOOSENED, "bread");
            apply(station, player, BreadCutting.loosen(state), SoundEvents.f_12025_);
            // the turned-out bread starts with no cuts
            setCut(station, 0);
        } else if (ACTION_CUT.equals(action) && BreadCutting.isCuttable(state)) {
            int line = data.m_128451_(LINE);
            int cut = station.state().data().m_128451_(CUT);
            // ignore lines that don't exist or are already cut
            if (!BreadCutting.lines(state).contains(line) || (cut & 1 << line) != 0) return;
            setCut(station, cut | 1 << line);
            station.effect(BreadStation.EFFECT_CUT, "bread");
            // The whole mask is passed so cut can tell when every line is cut and clear the block.
            apply(station, player, BreadCutting.cut(state, cut | 1 << line), SoundEvents.f_12591_);
        }
    }

    private static void setCut(StationContext station, int cut) {
        // The data tag is read, changed and written back through setData.
        CompoundTag data = station.state().data();
        data.m_128405_(CUT, cut);
        station.state().setData(data);
    }

    private static void apply(StationContext station, Player player, BreadCutting.Result result, SoundEvent sound) {
        // Volume and pitch are both 0.8.
        station.level().m_5594_(null, station.pos(), sound, SoundSource.BLOCKS, 0.8F, 0.8F);
        // each use wears the knife by one
        ItemStack knife = station.state().getItem(KNIFE).m_41777_();
        knife.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
        station.state().setItem(KNIFE, knife);

        // hand out the results, dropping what doesn't fit
        for (ItemStack stack : result.given()) {
            ItemStack given = stack.m_41777_();
            if (!player.m_150109_().m_36054_(given)) player.m_36176_(given, false);
        }
        // Compared by reference: a cut that frees nothing returns the same state, so no block
        // write happens.
        if (result.left() != station.blockState()) {
            // Flag 3 both updates neighbours and sends the change to clients.
            station.level().m_7731_(station.pos(), result.left(), 3);
        }
    }
}

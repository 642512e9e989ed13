package github.com.gengyoubo.immersivebakery.storage;

import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.StationState;

import java.util.function.IntPredicate;
import java.util.function.ToDoubleFunction;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Free-placed items over a contiguous run of one group's slots, the pose stored
 * beside each item. An item may stand on another one of the same group.
 *
 * Verbs:
 *   store    slot, place  the inventory slot's stack, merged into matching
 *                         stacks first, then into empty slots
 *   arrange  slot, place  gives an item of this range without a pose one
 */
public record PlacedItems(StationState state, String group, int first, int count) {
    /**
     * Verb slots are relative to first, while ItemPose.on() holds the absolute group index (first
     * + i), or -1 for the floor.
     */
    public static final String ACTION_STORE = "store";
    public static final String ACTION_ARRANGE = "arrange";
    public static final String SLOT = "slot";
    public static final String PLACE = "place";

    /** A scale this close to the wanted one counts as fully grown. */
    private static final float SAME_SIZE = 0.01F;

    public SlotRef slot(int index) {
        return SlotRef.of(group, first + index);
    }

    public ItemStack item(int index) {
        return state.getItem(slot(index));
    }

    @Nullable
    public ItemPose pose(int index) {
        return state.getPose(slot(index));
    }

    /**
     * @return whether the verb was understood; an understood verb with an
     * invalid slot or place does nothing and still returns true.
     */
    public boolean act(Inventory inventory, String action, CompoundTag data) {
        var slot = data.m_128451_(SLOT);
        var place = data.m_128441_(PLACE) ? ItemPose.load(data.m_128469_(PLACE)) : null;
        switch (action) {
            case ACTION_STORE -> {
                // The inventory slot gets back what did not fit, which is empty when everything
                // fits.
                if (slot < 0 || slot >= inventory.f_35974_.size() || inventory.m_8020_(slot).m_41619_()) return true;
                inventory.m_6836_(slot, store(inventory.m_8020_(slot).m_41777_(), place));
            }
            case ACTION_ARRANGE -> {
                // Only an item that has no pose yet is laid down.
                if (slot < 0 || slot >= count || place == null
                        || item(slot).m_41619_() || pose(slot) != null) return true;
                state.setPose(slot(slot), place.standingOn(-1));
            }
            default -> { return false; }
        }
        return true;
    }

    /** Merges the stack into matching stacks first, then into empty slots; the
     *  first empty slot filled gets {@code place} as its pose.
     *  @return what did not fit, for the caller to give back */
    public ItemStack store(ItemStack stack, @Nullable ItemPose place) {
        // Example: storing 40 with a maximum of 64 beside a slot of 50 of the same item: pass one
        // tops it up by 14 to 64, pass two puts 26 in an empty slot.
        for (var freeFloor : new boolean[] {false, true}) {
            for (int i = 0; i < count && !stack.m_41619_(); i++) {
                var there = item(i);
                // Pass one skips empty and non-matching slots. Pass two skips filled ones.
                if (there.m_41619_() != freeFloor
                        || !freeFloor && !ItemStack.m_150942_(there, stack)) continue;
                var moved = Math.min(stack.m_41613_(), stack.m_41741_() - there.m_41613_());
                if (moved <= 0) continue;
                if (freeFloor) {
                    // Only the first empty slot gets place. Later ones get a null pose until
                    // arranged.
                    state.setPose(slot(i), place == null ? null : place.standingOn(-1));
                    place = null;
                }
                state.setItem(slot(i), stack.m_255036_(there.m_41613_() + moved));
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_() ? ItemStack.f_41583_ : stack;
    }

    /**
     * Lets items placed smaller than their wanted scale grow back to it, as
     * long as nothing stands on them and their top stays below the ceiling.
     *
     * @param ceiling the height an item's top may rise to
     */
    public void growBack(ToDoubleFunction<ItemPose> ceiling) {
        for (int i = 0; i < count; i++) {
            var pose = pose(i);
            // Within 0.01 of wanted counts as grown: with wanted 1.0, scale 0.995 is left alone.
            if (pose == null || item(i).m_41619_() || pose.scale() > pose.wanted() - SAME_SIZE) continue;
            // An item carrying another one stays as it is.
            if (isUnderSomething(i)) continue;
            // The lift grows with the scale.
            var grown = pose.lift() * pose.wanted() / pose.scale();
            // The top is taken as y + 2 * lift. For example, y 3 with lift 1.0 reaches 5, under
            // the lower drawer's ceiling of 7. Growth is all at once or not at all.
            if (pose.y() + 2 * grown <= ceiling.applyAsDouble(pose)) {
                // The grown item keeps standing where it stood, on the floor or on another item.
                state.setPose(slot(i), new ItemPose(pose.x(), pose.y(), pose.z(),
                        grown, pose.rotation(), pose.wanted(), pose.on()));
            }
        }
    }

    /** Whether any item of this range rests on item {@code i}. */
    private boolean isUnderSomething(int i) {
        for (int o = 0; o < count; o++) {
            var on = pose(o);
            // on() holds the absolute index, hence first + i.
            if (on != null && on.on() == first + i) return true;
        }
        return false;
    }

    /** Drops the pose of every slot whose item is gone. */
    public void forgetTaken() {
        forgetTaken(index -> item(index).m_41619_());
    }

    /** Drops the pose of every slot that {@code isEmpty} reports as empty. */
    public void forgetTaken(IntPredicate isEmpty) {
        for (int i = 0; i < count; i++) {
            if (pose(i) != null && isEmpty.test(i)) forgetPlace(i);
        }
    }

    private void forgetPlace(int index) {
        state.setPose(slot(index), null);
        // Whatever rested on it loses its pose too.
        for (int o = 0; o < count; o++) {
            var on = pose(o);
            // Recursion clears the whole pile above the item.
            if (on != null && on.on() == first + index) forgetPlace(o);
        }
    }
}

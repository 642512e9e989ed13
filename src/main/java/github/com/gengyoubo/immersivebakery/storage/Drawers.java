package github.com.gengyoubo.immersivebakery.storage;

import com.pockyl.diegesis.api.state.ControlSpec;
import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.state.StationState;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

/**
 * The cupboard's schema: {@link #COUNT} drawers of placed items sharing one
 * slot group, an open toggle per drawer and a stepped side control that only
 * turns while every drawer is shut.
 */
public final class Drawers {
    private Drawers() {}

    public static final String ITEMS = "items";
    public static final int COUNT = 2;
    /** Slots per drawer. */
    public static final int SLOTS_EACH = 15;

    /**
     * 2 * 15 = 30 slots: 0 to 14 form the upper drawer, 15 to 29 the lower.
     */
    public static final int SLOT_COUNT = COUNT * SLOTS_EACH;

    private static final String SIDE = "side";
    /** Number of positions of the side control. */
    public static final int SIDES = 4;

    public static final String ACTION_DRAWER = "drawer";
    public static final String DRAWER = "drawer";
    public static final String ACTION_SIDE = "side";
    public static final String ON_SIDE = "on_side";

    /** A drawer's height above its floor. */
    public static final float HEIGHT = 4.0F;

    // ── one open control per drawer ────────────────────────────────────────

    private static final String[] OPEN = {"open", "open_lower"};

    // ── schema ─────────────────────────────────────────────────────────────

    public static StationSchema.Builder addTo(StationSchema.Builder schema) {
        schema.slots(ITEMS, SLOT_COUNT, SlotRules.DEFAULT.placed().kept());
        for (var open : OPEN) schema.control(open, ControlSpec.toggle(false).locked());
        // Must agree with SIDES, as setSide accepts only 0 to SIDES - 1.
        return schema.control(SIDE, ControlSpec.stepped(0, 3, 3, 0).locked());
    }

    // ── state ──────────────────────────────────────────────────────────────

    public static boolean isOpen(StationState state, int drawer) {
        return state.getControl(OPEN[drawer]) > 0;
    }

    static void setOpen(StationState state, int drawer, boolean open) {
        state.setControl(OPEN[drawer], open ? 1 : 0);
    }

    public static boolean isAnyOpen(StationState state) {
        // Hard-coded for two drawers. Changing COUNT means changing this and shut().
        return isOpen(state, 0) || isOpen(state, 1);
    }

    /** Shuts both drawers.
     *  @return whether any drawer was open */
    static boolean shut(StationState state) {
        var wasOpen = isAnyOpen(state);
        setOpen(state, 0, false);
        setOpen(state, 1, false);
        return wasOpen;
    }

    public static int side(StationState state) {
        // The control holds a float, so it is rounded back to a step.
        return Math.round(state.getControl(SIDE));
    }

    static void setSide(StationState state, int side) {
        // Out-of-range sides are ignored, and so is any turn while a drawer is open.
        if (side < 0 || side >= SIDES || isAnyOpen(state)) return;
        state.setControl(SIDE, side);
    }

    public static PlacedItems items(StationState state, int drawer) {
        // Drawer 1 covers slots 15 to 29. Indices given to PlacedItems are relative to that start.
        return new PlacedItems(state, ITEMS, drawer * SLOTS_EACH, SLOTS_EACH);
    }

    // ── drawer selection ───────────────────────────────────────────────────

    /** The floor height of each drawer, upper first. */
    public static final float[] FLOOR = {9, 3};

    /** The drawer an item's height puts it in. */
    private static int drawerAt(ItemPose pose) {
        // Anything above 8 goes in the upper drawer: y 8.5 is upper, y 8 is lower.
        return pose.y() > FLOOR[0] - 1 ? 0 : 1;
    }

    static float ceiling(int drawer) {
        return FLOOR[drawer] + HEIGHT;
    }

    /**
     * Moves every placed item whose height puts it in the other drawer into the
     * first free slot of that drawer, keeping its pose; items standing on it
     * follow it to the new slot. What finds no free slot goes to
     * {@code remainder}.
     */
    static void sort(StationState state, Consumer<ItemStack> remainder) {
        for (var from = 0; from < SLOT_COUNT; from++) {
            var ref = SlotRef.of(ITEMS, from);
            var pose = state.getPose(ref);
            // Skips empty or poseless slots and items already in the drawer their slot belongs to
            // (from / SLOTS_EACH).
            if (pose == null || state.getItem(ref).m_41619_() || drawerAt(pose) == from / SLOTS_EACH) continue;

            // Copied before the slot is cleared, so the contents survive the clear.
            var contents = state.getItem(ref).m_41777_();
            state.setItem(ref, ItemStack.f_41583_);
            state.setPose(ref, null);

            // A moved item later met again by this loop now matches its drawer and is skipped.
            var to = firstFree(state, drawerAt(pose));
            if (to < 0) {
                // No room in that drawer: the stack leaves the cupboard. Its emptied slot keeps
                // the pose, so that forgetTaken drops whatever stood on it too.
                remainder.accept(contents);
                state.setPose(ref, pose);
                continue;
            }
            state.setPose(SlotRef.of(ITEMS, to), pose);
            state.setItem(SlotRef.of(ITEMS, to), contents);
            // Whatever stood on the moved item now stands on its new slot.
            for (var other = 0; other < SLOT_COUNT; other++) {
                var on = state.getPose(SlotRef.of(ITEMS, other));
                if (on != null && on.on() == from) {
                    state.setPose(SlotRef.of(ITEMS, other), on.standingOn(to));
                }
            }
        }
    }

    private static int firstFree(StationState state, int drawer) {
        // Returns the first empty slot of the drawer, or -1 when all 15 are filled.
        for (var slot = drawer * SLOTS_EACH; slot < (drawer + 1) * SLOTS_EACH; slot++) {
            if (state.getItem(SlotRef.of(ITEMS, slot)).m_41619_()) return slot;
        }
        return -1;
    }
}

package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.StationState;

import github.com.gengyoubo.immersivebakery.storage.PlacedItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;

/**
 * Client side placement of items lying on a station: finds free places for them and asks the
 * server to store or arrange them there.
 */
final class PlacedItemsView {

    private static final float ANSWER_SECONDS = 1.0F;           // how long to wait for an answer before asking again
    private static final float SMALLEST = 0.4F;
    private static final float SMALLER = 0.1F;
    private static final float STEP = 0.5F;                     // grid spacing when searching for a place
    private static final float TOUCHING = 0.1F;                 // overlap allowed before items count as stacked
    private static final float DROP = 0.3F;                     // gap above the top of an item something rests on
    private static final float FLAT = 0.2F;

    private final Function<StationState, PlacedItems> items;
    private final float itemSize;
    private final float askew;
    private final Area area;
    private final CompoundTag which;
    private int asked = -1;
    private float waiting;

    PlacedItemsView(
            Function<StationState, PlacedItems> items,
            float itemSize,
            float askew,
            Area area,
            CompoundTag which) {
        this.items = items;
        this.itemSize = itemSize;
        this.askew = askew;
        this.area = area;
        this.which = which;
    }

    /** The square things may lie within, in station coordinates. */
    record Area(float fromX, float fromZ, float toX, float toZ, float floor, float ceiling) {}

    /** Asks the server to store the stack; returns false when there is no room for it. */
    boolean store(StationView view, int slot, ItemStack stack) {
        CompoundTag data = which.m_6426_();
        PlacedItems there = items.apply(view.state());
        if (!fitsOnto(there, stack)) {       // needs a slot of its own, so it needs a place
            // A place is only sought when an empty slot exists; without one the stack is refused.
            ItemPose place = hasFreeSlot(there) ? findPlace(there, stack) : null;
            if (place == null) {
                return false;
            }
            // The place is only sent for a stack that needs its own slot; merging sends just the
            // slot.
            data.m_128365_("place", place.save());
        }
        data.m_128405_("slot", slot);
        view.sendAction("store", data);
        return true;
    }

    /** Requests a place for one lost item at a time, waiting for the answer before asking again. */
    void arrange(StationView view, float deltaSeconds) {
        waiting -= deltaSeconds;
        PlacedItems there = items.apply(view.state());
        // Nothing is asked while unfocused, nor while an answer is pending for an item that is
        // still lost. Once that item gets a pose or the wait runs out, the search runs again.
        if (!view.isFocused() || (waiting > 0.0F && asked >= 0 && isLost(there, asked))) {
            return;
        }
        asked = -1;
        for (int i = 0; i < there.count(); i++) {
            ItemPose place = isLost(there, i) ? findPlace(there, there.item(i)) : null;
            if (place != null) {
                asked = i;
                waiting = ANSWER_SECONDS;
                CompoundTag data = which.m_6426_();
                data.m_128405_("slot", i);
                data.m_128365_("place", place.save());
                view.sendAction("arrange", data);
                return;
            }
        }
        // When nothing is lost, asked stays -1, so the wait is ignored and the search repeats
        // every frame.
        waiting = ANSWER_SECONDS;
        asked = firstLost(there);            // no place found; wait before trying again
    }

    private static int firstLost(PlacedItems there) {
        for (int i = 0; i < there.count(); i++) {
            if (isLost(there, i)) {
                return i;
            }
        }
        return -1;
    }

    /** An item that is present but has no pose yet. */
    private static boolean isLost(PlacedItems there, int index) {
        return !there.item(index).m_41619_() && there.pose(index) == null;
    }

    /**
     * The lowest free spot in the area for {@code stack}, shrinking it until it fits under the
     * ceiling, or null when it does not fit at all.
     */
    @Nullable
    private ItemPose findPlace(PlacedItems there, ItemStack stack) {
        List<Box> boxes = new ArrayList<>();
        for (int i = 0; i < there.count(); i++) {
            ItemPose pose = there.pose(i);
            // Only posed, non-empty items block space.
            if (pose != null && !there.item(i).m_41619_()) {
                Vector3f half = halfSize(there.item(i), pose.rotation(), pose.scale());
                boxes.add(new Box(pose.x(), pose.z(), half.x, half.z, pose.top()));
            }
        }
        // An even count of lying items turns one way and an odd count the other, so successive
        // items are turned opposite ways.
        Quaternionf turn = new Quaternionf().rotateY(boxes.size() % 2 == 0 ? askew : -askew);
        if (isFlat(stack)) {
            turn.rotateX(1.5707964F);        // flat items are laid down
        }
        // Tries scales 1.0, 0.9 and so on down to 0.4; the 0.35 bound keeps 0.4 in despite
        // rounding from the repeated subtraction.
        for (float scale = 1.0F; scale > 0.35F; scale -= SMALLER) {
            Vector3f half = halfSize(stack, turn, scale);
            Vector3f place = lowest(boxes, half);
            // place.y is the bottom, so the top is place.y plus the full height.
            if (place.y + 2 * half.y <= area.ceiling) {
                return new ItemPose(place.x, place.y, place.z, half.y, turn, scale, -1, 1.0F);
            }
        }
        return null;                         // no room at any scale
    }

    /** Scans a grid over the area and returns the lowest spot an item of the given half size rests on. */
    private Vector3f lowest(List<Box> boxes, Vector3f half) {
        float middleX = (area.fromX + area.toX) / 2;
        float middleZ = (area.fromZ + area.toZ) / 2;
        // How far the centre may move either side of the middle; zero when the item is wider than
        // the area, which leaves a single spot in the middle. An area 4 wide with half.x 0.5 gives
        // 1.5, so 6 steps and seven columns.
        float roomX = Math.max(0, (area.toX - area.fromX) / 2 - half.x);
        float roomZ = Math.max(0, (area.toZ - area.fromZ) / 2 - half.z);
        int stepsX = Mth.m_14167_(2 * roomX / STEP);
        int stepsZ = Mth.m_14167_(2 * roomZ / STEP);
        Vector3f best = null;
        for (int stepZ = 0; stepZ <= stepsZ; stepZ++) {
            // Runs from the +Z edge toward the -Z edge; the clamp keeps the last step on the far
            // edge when the room is not a whole number of steps.
            float z = middleZ + roomZ - Math.min(2 * roomZ, stepZ * STEP);
            for (int stepX = 0; stepX <= stepsX; stepX++) {
                float x = middleX + roomX - Math.min(2 * roomX, stepX * STEP);
                float bottom = area.floor;
                for (Box box : boxes) {
                    if (box.isUnder(x, z, half)) {
                        bottom = Math.max(bottom, box.top + DROP);  // rests on top of the overlapping item
                    }
                }
                if (best == null || bottom < best.y - 0.01F) {   // keep the first of equally low spots
                    best = new Vector3f(x, bottom, z);
                    if (bottom == area.floor) {
                        return best;         // bare floor cannot be beaten
                    }
                }
            }
        }
        return best;
    }

    private static boolean isFlat(ItemStack stack) {
        Vector3f size = PeelRenderer.sizeOf(stack, 1.0F);
        // Flat when its thinnest side, at scale 1, is under FLAT.
        return Math.min(size.x, Math.min(size.y, size.z)) < FLAT;
    }

    private Vector3f halfSize(ItemStack stack, Quaternionfc turn, float scale) {
        Vector3f half = PeelRenderer.sizeOf(stack, itemSize * scale / 2);
        Matrix3f turned = new Matrix3f().rotation(turn);   // extent of the rotated box along each axis
        // Extent of the turned box along each world axis: the absolute rotation entries weight the
        // three half sizes. A quarter turn about X swaps the y and z halves.
        return new Vector3f(
                Math.abs(turned.m00) * half.x + Math.abs(turned.m10) * half.y + Math.abs(turned.m20) * half.z,
                Math.abs(turned.m01) * half.x + Math.abs(turned.m11) * half.y + Math.abs(turned.m21) * half.z,
                Math.abs(turned.m02) * half.x + Math.abs(turned.m12) * half.y + Math.abs(turned.m22) * half.z);
    }

    /** Footprint and top of an item already lying in the area. */
    private record Box(float x, float z, float halfX, float halfZ, float top) {
        /** Whether an item of the given half size at this spot overlaps this footprint. */
        boolean isUnder(float otherX, float otherZ, Vector3f half) {
            // An overlap of less than TOUCHING on either axis is ignored, so items may stand side
            // by side without stacking.
            return Math.abs(otherX - x) < half.x + halfX - TOUCHING
                    && Math.abs(otherZ - z) < half.z + halfZ - TOUCHING;
        }
    }

    /** Whether any slot is empty. */
    private static boolean hasFreeSlot(PlacedItems there) {
        for (int i = 0; i < there.count(); i++) {
            if (there.item(i).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the matching stacks already lying there have room for the whole {@code stack}. */
    private static boolean fitsOnto(PlacedItems there, ItemStack stack) {
        int room = 0;
        for (int i = 0; i < there.count(); i++) {
            if (ItemStack.m_150942_(there.item(i), stack)) {
                // Spare room on every matching stack counts, measured against the incoming stack's
                // limit: two matching stacks of 60 with a limit of 64 leave 8.
                room += stack.m_41741_() - there.item(i).m_41613_();
            }
        }
        return room >= stack.m_41613_();
    }
}

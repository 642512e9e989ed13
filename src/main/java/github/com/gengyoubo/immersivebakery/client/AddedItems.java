package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * The parts the cook is still putting in. A vessel tips over the bowl and pours a
 * stream; anything else drops straight in; further parts wait their turn.
 *
 * <p>Parts still on their way are held back from the shown contents until the
 * animation has brought them in.
 */
final class AddedItems {

    private static final String ITEM = "added";
    private static final String STREAM = "stream";

    /** Seconds a moving part spends between the hand and the bowl. */
    private static final float SECONDS = 0.9F;
    /** How far the vessel tips. */
    private static final float TIP_ANGLE = 110F;
    /** Where in the tip the drops first appear, how fast they fall, and when they stop. */
    private static final float STREAM_FROM = 0.28F;
    private static final float STREAM_FALL = 0.12F;
    private static final float STREAM_UNTIL = 0.75F;
    /** The fraction of the animation after which a dropped part counts as arrived. */
    private static final float DROPPED = 0.80F;

    /**
     * Where the moving part sits over the bowl: how big the part is drawn, the
     * height it is dropped from and lands at, and for a vessel, where it stands
     * and where its stream runs.
     */
    record Place(float itemSize, float dropFrom, float dropTo,
        float tipBeside, float tipOver, float streamTop, float streamBottom) {}

    private final Place place;
    private final Predicate<ItemStack> isVessel;
    private final ToIntFunction<ItemStack> color;

    /** Parts on their way, oldest first. */
    private final Deque<ItemStack> added = new ArrayDeque<>();
    private float time;

    AddedItems(Place place, Predicate<ItemStack> isVessel, ToIntFunction<ItemStack> color) {
        this.place = place;
        this.isVessel = isVessel;
        this.color = color;
    }

    /** Sets the painters for the moving part and its stream. */
    void setup(StationView view) {
        // Resetting drops any parts still queued from before.
        this.added.clear();
        this.time = 0F;

        // Only the head of the queue is drawn, scaled evenly by itemSize.
        view.node(ITEM).ifPresent(node -> node.setPainter((pose, sources, light) -> {
            if (this.added.isEmpty()) return;
            pose.m_85836_();
            pose.m_85841_(place.itemSize, place.itemSize, place.itemSize);
            Minecraft.m_91087_().m_91291_().m_269128_(this.added.peek(),
                ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, pose,
                sources, view.level(), 0);
            pose.m_85849_();
        }));

        view.node(STREAM).ifPresent(node -> node.setPainter((pose, sources, light) -> {
            float at = this.time / SECONDS;
            // There is no stream for anything but a vessel, and none before STREAM_FROM of the
            // animation.
            if (this.added.isEmpty() || !isVessel.test(this.added.peek()) || at <= STREAM_FROM) return;
            // With STREAM_FROM 0.28 and STREAM_FALL 0.12, the bottom reaches streamBottom at 0.40,
            // the same point at which arrived() lets a vessel's part in. The top starts falling at
            // 0.75 and meets the bottom at 0.87, after which nothing is drawn.
            float drop = place.streamTop - place.streamBottom;
            float top = place.streamTop // the stream shrinks to the lip as the vessel returns
                - Math.max(0F, at - STREAM_UNTIL) / STREAM_FALL * drop;
            float bottom = Math.max(place.streamBottom,
                place.streamTop - (at - STREAM_FROM) / STREAM_FALL * drop);
            if (top > bottom) {
                BatterPainter.drawStream(pose, sources, light, top, bottom,
                    this.color.applyAsInt(this.added.peek()));
            }
        }));
    }

    void add(ItemStack stack) {
        this.added.add(stack);
    }

    /**
     * The given contents without the parts still on their way. Only the first
     * part can have arrived, once it is far enough along its animation; each other
     * part takes one matching stack off the list.
     */
    List<ItemStack> arrived(List<ItemStack> batch) {
        List<ItemStack> left = new ArrayList<>(batch);
        boolean first = true;
        for (ItemStack part : this.added) {
            boolean arrived = first
                && this.time > (this.isVessel.test(part) ? 0.4F : DROPPED) * SECONDS;
            first = false;

            // An arrived part removes nothing, so it shows. Every other part hides one equal
            // stack, searched from the end; if none matches, nothing is hidden for it.
            for (int i = left.size() - 1; i >= 0 && !arrived; i--) {
                if (ItemStack.m_150942_(left.get(i), part)) {
                    left.remove(i);
                    break;
                }
            }
        }
        return left;
    }

    boolean isEmpty() {
        return this.added.isEmpty();
    }

    /** Advances the first part's animation; clears everything while the station is not in use. */
    void frame(StationView view, float elapsedSeconds) {
        NodeView item = view.node(ITEM).orElse(null);
        if (item == null) return;

        // Leaving the station discards queued parts rather than playing them later.
        if (this.added.isEmpty() || !view.isInUse()) {
            this.added.clear();
            this.time = 0F;
            item.setVisible(false);
            return;
        }

        this.time += elapsedSeconds;
        float progress = Math.min(1F, this.time / SECONDS);

        if (this.isVessel.test(this.added.peek())) {
            // A vessel tips over the bowl and back.
            float tilt = Mth.m_14036_(Math.min(progress, 1F - progress) * 4F, 0F, 1F);
            item.moveTo(place.tipBeside, place.tipOver, 0F, 0F);
            item.rotateTo(0F, 0F, TIP_ANGLE * tilt, 0F);
        } else {
            // Anything else falls in, speeding up.
            float t = progress * progress;
            item.moveTo(0F, Mth.m_14179_(t, place.dropFrom, place.dropTo), 0F, 0F);
            item.rotateTo(0F, 0F, 0F, 0F);
        }
        item.setVisible(true);

        if (progress >= 1F) {
            // Time beyond SECONDS is not carried over; the next part starts from zero on the
            // following frame.
            this.added.poll();
            this.time = 0F;
        }
    }
}

package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.MeshShape;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.scene.Visual;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;

import org.joml.Vector3f;

/**
 * The small clock over the oven: a backing, a track and a fill bar that shrinks
 * as the bake runs down, with an icon of what is being made.
 */
final class BakingTimer {

    private static final ResourceLocation WHITE = ResourceLocation.fromNamespaceAndPath(
        "diegesis", "block/white");

    /** The fill drops by steps, not continuously - and redraws only then. */
    private static final int BAR_STEPS = 32;
    /** Half the bar's full width. */
    private static final float BAR_HALF_WIDTH = 1.3F;

    /** The center of a 16x16 item model, used as the icon anchor. */
    private static final Vector3f ICON_MIDDLE = new Vector3f(8F, 8F, 8F);

    /** Which step the fill is drawn at, so a held frame redraws nothing. */
    private int drawnSteps = -1;

    void setup(StationView view) {
        // -1 matches no real step, so the first update always draws the fill.
        this.drawnSteps = -1;

        view.node("timer").ifPresent(node -> {
            node.setShape(rectangle(1.65F, -1.65F, -2.40F, 2.40F), WHITE, true);
            node.setTint(-1607786470);
            node.setOnTop(true);
        });
        view.node("timer_track").ifPresent(node -> {
            node.setShape(bar(1F), WHITE, true);
            node.setTint(-9547456);
            node.setOnTop(true);
        });
        view.node("timer_fill").ifPresent(node -> {
            node.setTint(-16793);
            node.setOnTop(true);
        });
        view.node("timer_icon").ifPresent(node -> node.setOnTop(true));
    }

    /**
     * Shows or hides the clock and sizes the fill - called every frame, redrawing
     * the quad only when its step changes.
     */
    void update(StationView view, boolean running, float fraction) {
        // Visibility is set on every call, before the step check can return early.
        view.node("timer").ifPresent(node -> node.setVisible(running));

        // A fraction of 0.5 gives 16 of the 32 steps. Values outside 0 to 1 are held to 0 and 32.
        int steps = Mth.m_14045_(Mth.m_14167_(fraction * BAR_STEPS), 0, BAR_STEPS);
        if (steps == this.drawnSteps) return;
        this.drawnSteps = steps;

        view.node("timer_fill").ifPresent(node -> node.setShape(
            steps == 0 ? null : bar(steps / (float) BAR_STEPS), WHITE, true));
    }

    /** Shows the given item on the clock face. */
    void setIcon(StationView view, Item item) {
        view.node("timer_icon").ifPresent(node -> node.setVisual(
            Visual.ofItem(item).withAnchor(ICON_MIDDLE)));
    }

    /** The fill bar at {@code portion} of its full width, full being {@code 1}. */
    private static MeshShape bar(float portion) {
        // The left edge stays at +1.3 while the right edge moves: portion 1 gives -1.3 (full
        // width), 0.5 gives 0, and 0 gives 1.3 (nothing). The bar spans -1.88 to -1.63, inside the
        // backing's -2.40 to 2.40.
        return rectangle(
            BAR_HALF_WIDTH,
            BAR_HALF_WIDTH * (1F - 2F * portion),
            -1.88F,
            -1.63F);
    }

    /**
     * left may be greater than right. The u coordinate runs from 1 at left to 0 at right.
     */
    private static MeshShape rectangle(float left, float right, float bottom, float top) {
        return MeshShape.builder()
            .corner(right, 0F, top, 0F, 1F, 0F, 1F, 0F)
            .corner(left, 0F, top, 1F, 1F, 0F, 1F, 0F)
            .corner(left, 0F, bottom, 1F, 0F, 0F, 1F, 0F)
            .corner(right, 0F, bottom, 0F, 0F, 0F, 1F, 0F)
            .build();
    }
}

package github.com.gengyoubo.immersivebakery.client;

import com.mojang.math.Axis;
import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.StationState;
import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlockEntity;

import github.com.gengyoubo.immersivebakery.kiln.KilnStation;
import github.com.gengyoubo.immersivebakery.kiln.Peel;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;

/**
 * Client behaviour of the stone kiln station: the peel follows the cursor, loads and unloads the
 * hearth, and turns the baking loaf with two swings of the peel.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class KilnClient implements StationBehavior {
    /**
     * Prefix of every caption and tooltip key; the step name from refresh is appended to it.
     */
    private static final String LANG = "immersive_bakery.stone_kiln.";
    private static final SlotRef PEEL = SlotRef.of("peel", 0);
    private static final SlotRef LOAD = SlotRef.of("load", 0);
    private static final SlotRef HEARTH = SlotRef.of("hearth", 0);

    // scene positions of the peel: the middle of the hearth and the depths that count as inserted,
    // under the loaf and pulled out again.
    private static final float CAPTION_SECONDS = 4;
    private static final float MIDDLE = 8;
    private static final float INSERTED_Z = 5;
    private static final float UNDER_BREAD_Z = 6;
    private static final float PULLED_OUT_Z = 2;
    private static final float PULLED_OUT_SWINGING_Z = -3;
    // swing angle per unit of sideways hand offset, its limit, a full stroke, and the dead zone
    // before the swing picks a side.
    private static final float DEGREES_PER_PIXEL = 7;
    private static final float MOST_DEGREES = 26;
    private static final float STROKE_DEGREES = 24;
    private static final float SIDE_DEGREES = 3;
    // how close the swing must come to the stroke's progress before it starts counting.
    private static final float CATCH_UP = 0.15F;
    // time for the peel to slide under the loaf or back out.
    private static final float SLIDE_UNDER_SECONDS = 0.12F;

    /**
     * Last caption shown. Starts empty so the first refresh of a session always shows one.
     */
    private String hint = "";
    /**
     * Null while no turn is under way; a finished turn stays here until the peel has slid back
     * out.
     */
    private @Nullable Turning turning;

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(
            () -> DiegesisClient.registerBehavior(KilnStation.ID, view -> new KilnClient()));
    }

    @Override
    public void onOpen(StationView view) {
        // Only peels and raw items can be taken from the inventory into this station.
        view.setInventoryFilter(stack -> Peel.isPeel(stack) || Peel.isRaw(view.level(), stack));
        hint = "";
        refresh(view);
    }

    @Override
    public void onSceneReady(StationView view) {
        view.node("peel").ifPresent(node -> node.setPainter((pose, buffers, light) -> {
            ItemStack peel = view.state().getItem(PEEL);
            if (peel.m_41619_()) {
                return;
            }
            pose.m_85836_();
            // under is 0 when out and 1 when fully under the loaf, so the offsets below fade in
            // and out with it.
            if (turning != null && turning.under > 0) {
                // while under the loaf the peel is drawn towards the middle and turned with the
                // swing.
                Vector3f hand = node.scenePosition();
                // With hand.x at 10 and under at 0.5, the peel shifts by -1 towards MIDDLE. The
                // depth is only pushed forward while the hand is shallower than UNDER_BREAD_Z.
                pose.m_252880_((MIDDLE - hand.x) * turning.under, 0,
                    Math.max(0, UNDER_BREAD_Z - hand.z) * turning.kept * turning.under);
                pose.m_252781_(Axis.f_252436_.m_252977_(-swing(hand) * turning.under));
            }
            pose.m_85841_(16, 16, 16);
            pose.m_252781_(Axis.f_252436_.m_252977_(180));
            pose.m_252781_(Axis.f_252529_.m_252977_(-90));
            pose.m_252880_(-0.03125F, -1.21875F, 0.4375F);
            Minecraft.m_91087_().m_91291_().m_269128_(peel, ItemDisplayContext.NONE, light,
                OverlayTexture.f_118083_, pose, buffers, view.level(), 0);
            pose.m_85849_();
        }));
        refresh(view);
    }

    @Override
    public void onStateChanged(StationView view, StationState.Changes changes) {
        refresh(view);
    }

    @Override
    public void onEvent(StationView view, SceneEvent event) {
        // While a turn is asked for, touching the hearth sends nothing, so reach is not repeated
        // mid-turn.
        if (event instanceof SceneEvent.Contact contact && contact.touching()
            && "peel".equals(contact.node()) && "hearth".equals(contact.other())
            && view.state().getControl("wants_turn") == 0) {
            // touching the hearth with the peel asks the server to reach in
            view.sendAction("reach", new CompoundTag());
        }
    }

    // an unfinished turn gives back the progress it added to the kiln.
    @Override
    public void onClose(StationView view) {
        if (turning != null && !turning.done
            && view.level().m_7702_(view.pos()) instanceof StoneKilnBlockEntity kiln) {
            kiln.progress -= turning.turned;
            // progressOld is kept equal to progress, as in frame.
            kiln.progressOld = kiln.progress;
        }
        turning = null;
    }

    // drives a turn: insert the peel, swing it across, pull out and swing back; the kiln's
    // progress follows the swing.
    @Override
    public void frame(StationView view, float delta) {
        NodeView peel = view.node("peel").orElse(null);
        if (peel == null || !(view.level().m_7702_(view.pos()) instanceof StoneKilnBlockEntity kiln)) {
            return;
        }
        Vector3f hand = peel.scenePosition();
        boolean wantsTurn = view.state().getControl("wants_turn") > 0;
        // A turn can only start while the server asks for one, the peel is held and nothing lies
        // on it.
        boolean free = wantsTurn && peel.isHeld() && view.state().getItem(LOAD).m_41619_();
        // a finished turn makes way for a new one once the server no longer asks for it.
        if (turning != null && turning.done) {
            // settled sticks once set, even if the server asks for another turn later.
            turning.settled |= !wantsTurn;
        }
        if (free && hand.z > INSERTED_Z) {
            if (turning == null || turning.settled) {
                // The new turn takes the old one's under and kept, so the drawn peel does not
                // jump.
                turning = new Turning(turning);
                turning.insert();
                refresh(view);
            } else if (!turning.inserted && !turning.done) {
                turning.insert();
            }
        }
        if (turning == null) {
            return;
        }
        // Mid-stroke the hand must draw back to -3 rather than 2 before the peel counts as pulled
        // out.
        if (turning.inserted && (!peel.isHeld() || hand.z < (turning.isSwinging()
                ? PULLED_OUT_SWINGING_Z : PULLED_OUT_Z))) {
            turning.pullOut();
            refresh(view);
        }
        // Both fractions change by this much per frame. With delta at 0.06 this is 0.5, so a full
        // slide takes 0.12.
        float slide = delta / SLIDE_UNDER_SECONDS;
        turning.under = Mth.m_14036_(turning.under + (turning.inserted ? slide : -slide), 0, 1);
        // kept falls back once the stroke is done, so the peel leaves the under-loaf depth before
        // being pulled out.
        turning.kept = Mth.m_14036_(turning.kept
            + (turning.inserted && !turning.strokeDone ? slide : -slide), 0, 1);
        if (turning.done) {
            // A finished turn is dropped only once the peel is fully out, so the slide-out still
            // draws.
            if (!turning.inserted && turning.under == 0) {
                turning = null;
            }
            return;
        }
        if (!turning.inserted) {
            return;
        }
        float before = turning.turned;
        boolean wasOver = turning.strokeDone;
        turning.swing(swing(hand));
        // the swing drives the loaf's turn instead of the kiln's own animation
        kiln.setAnimationStatus(StoneKilnBlockEntity.AnimationStatus.STOP);
        // Only the change in turned is added, so progress moves with the swing and no more.
        kiln.progress += turning.turned - before;
        kiln.progressOld = kiln.progress;
        if (turning.strokeDone && !wasOver) {
            refresh(view);
        }
        if (turning.done) {
            // The mark lets wasTurnedByHand tell this turn from one that was not made by hand.
            TURNED_BY_HAND.add(kiln);
            view.sendAction("turn", new CompoundTag());
        }
    }

    /**
     * The angle grows by 7 degrees per unit away from MIDDLE and is clamped to ±26. hand.x 10
     * gives 14; 12 gives 28, clamped to 26.
     */
    private static float swing(Vector3f hand) {
        return Mth.m_14036_((hand.x - MIDDLE) * DEGREES_PER_PIXEL, -MOST_DEGREES, MOST_DEGREES);
    }

    /** Kilns whose turn was finished by hand on this client. */
    private static final Set<StoneKilnBlockEntity> TURNED_BY_HAND =
        Collections.newSetFromMap(new WeakHashMap<>());

    /** Whether the kiln's turn was finished by hand; clears the mark. */
    public static boolean wasTurnedByHand(StoneKilnBlockEntity kiln) {
        // remove returns true at most once per mark; later calls give false until the next hand
        // turn.
        return TURNED_BY_HAND.remove(kiln);
    }

    private static final class Turning {
        private boolean inserted;
        private float under;
        private float kept;
        // +1 or -1 once the swing has picked a side, 0 before.
        private int side;
        /**
         * NaN until the first swing after an insertion records the angle the peel entered at.
         */
        private float entered = Float.NaN;
        private float start;
        private float stroke;
        private boolean caughtUp;
        private boolean secondStroke;
        private boolean strokeDone;
        private boolean done;
        private boolean settled;
        private float turned;

        private Turning(@Nullable Turning last) {
            if (last != null) {
                this.under = last.under;
                this.kept = last.kept;
            }
        }

        private void insert() {
            inserted = true;
            entered = Float.NaN;
            caughtUp = false;
        }

        private boolean isSwinging() {
            return stroke > 0 && !strokeDone;
        }

        private void pullOut() {
            inserted = false;
            if (strokeDone && !done) {
                // after the first stroke, the next insertion makes the return stroke.
                secondStroke = true;
                strokeDone = false;
                stroke = 0;
            }
        }

        /**
         * Advances the current stroke from the swing angle. The first stroke runs from the start
         * towards 24 degrees on the chosen side; the return stroke runs back to 0.
         */
        private void swing(float angle) {
            if (Float.isNaN(entered)) {
                entered = angle;
                if (stroke == 0) {
                    start = angle * side;
                }
            }
            if (side == 0) {
                if (Math.abs(angle - entered) < SIDE_DEGREES) {
                    return;
                }
                // With entered at 2 and angle at 6, the side is +1 and the start is 2. Moves under
                // 3 degrees pick no side.
                side = angle > entered ? 1 : -1;
                start = entered * side;
            }
            // Angles are taken on the chosen side, so both directions are handled the same.
            float at = angle * side;
            if (stroke == 0) {
                // Before the stroke begins, the start follows the furthest point the swing reaches
                // back to.
                start = Math.min(start, at);
            }
            float from = secondStroke ? start : Math.max(0, start);
            float to = secondStroke ? 0 : STROKE_DEGREES;
            // The first stroke must start at 12 degrees or less. The return stroke must start at
            // -12 or beyond, so it begins from the far side.
            boolean entersWell = secondStroke ? from <= -STROKE_DEGREES / 2 : from <= STROKE_DEGREES / 2;
            if (strokeDone || !entersWell) {
                return;
            }
            // From 0 to 24 with at at 12 and no stroke yet, further is 0.5.
            float further = Mth.m_14036_((at - from) / (to - from), 0, 1) - stroke;
            // the stroke only advances once the swing has come close to where it stands.
            caughtUp |= further < CATCH_UP;
            if (caughtUp && further > 0) {
                stroke += further;
                // Each full stroke adds half a turn, so two strokes move turned by about 1 against
                // the side.
                turned -= side * further / 2;
                // 0.98 lets a stroke finish without reaching the exact end angle.
                strokeDone = stroke >= 0.98F;
                done = strokeDone && secondStroke;
            }
        }
    }

    // updates the nodes, tooltips and caption for the next step.
    private void refresh(StationView view) {
        StationState state = view.state();
        boolean hasPeel = !state.getItem(PEEL).m_41619_();
        boolean loaded = !state.getItem(LOAD).m_41619_();
        ItemStack baking = state.getItem(HEARTH);
        boolean wantsTurn = state.getControl("wants_turn") > 0;
        boolean done = state.getControl("done") > 0;
        view.node("peel").ifPresent(node -> node.setEnabled(hasPeel));
        view.node("rest").ifPresent(node -> node.setEnabled(!hasPeel));
        view.node("blade").ifPresent(node -> node.setEnabled(hasPeel && !loaded));
        view.node("load").ifPresent(node -> node.setEnabled(hasPeel && loaded));
        // Checks go in priority order: no peel, then done, then a requested turn, then baking,
        // then the load.
        String next = !hasPeel ? "no_peel"
            : done ? (loaded ? "unload" : "take")
            : wantsTurn
                ? (loaded ? "unload"
                : (turning != null && turning.side != 0 && (turning.secondStroke || turning.strokeDone)
                    ? (turning.strokeDone ? "turn_out"
                        : (turning.side > 0 ? "turn_from_right" : "turn_from_left"))
                : "turn"))
            : !baking.m_41619_() ? (state.getControl("lit") > 0 ? "baking" : "unlit")
            : loaded ? (Peel.isRaw(view.level(), state.getItem(LOAD)) ? "put" : "unload")
            : "insert";
        view.node("peel").ifPresent(node -> node.setTooltip(Component.m_237115_(LANG + next)));
        view.node("rest").ifPresent(node -> node.setTooltip(Component.m_237115_(LANG + "no_peel")));
        // A caption is shown only when the view is focused and the step has changed.
        if (view.isFocused() && !next.equals(hint)) {
            hint = next;
            view.showCaption(Component.m_237115_(LANG + next), CAPTION_SECONDS);
        }
    }
}

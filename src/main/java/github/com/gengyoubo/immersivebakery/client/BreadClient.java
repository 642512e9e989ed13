package github.com.gengyoubo.immersivebakery.client;

import com.mojang.math.Axis;
import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.StationState;

import github.com.gengyoubo.immersivebakery.bread.BreadCutting;
import github.com.gengyoubo.immersivebakery.bread.BreadStation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BreadClient implements StationBehavior {

    private static final String LANG = "immersive_bakery.bread.";

    private static final SlotRef KNIFE = SlotRef.of("knife", 0);

    private static final int TURNS = 8;
    private static final float TURN_SECONDS = 0.35F;
    private static final String TURN_LEFT = "turn_left";
    private static final String TURN_RIGHT = "turn_right";

    private static final float CAPTION_SECONDS = 4F;

    /* scale the knife item is drawn at */
    private static final float KNIFE_SIZE = 8F;

    /* offsets of the hilt along the blade */
    private static final float POINT = 4.5F;
    private static final float ON_BLADE = 1.8F;
    /* how far the knife pushes into the work for each kind of cut */
    private static final float INTO_MOULD = 3F;
    private static final float INTO_BREAD = 1.6F;
    private static final float INTO_SIDE = 5F;

    /* lean of the knife item, in degrees */
    private static final float ICON_LEAN = -45F;
    private static final float SEAM_LEAN = -72F;
    private static final float LINE_LEAN = -25F;

    /* the knife eases into each new pose and snaps toward the nearest cut
       within SNAP; rates are per second */
    private static final float POSE_SPEED = 14F;
    private static final float SNAP = 1.3F;
    private static final float SNAP_SPEED = 25F;

    /* distance travelled between cutting sounds */
    private static final float CUT_SOUND = 2.2F;

    /* how long to wait for the server's answer to a loosen */
    private static final float ANSWER_SECONDS = 1F;

    /* cut lines for the block and cut state last shown */
    private BreadPaths paths = new BreadPaths();
    @Nullable
    private BlockState shown;
    private int shownCut;

    /* pointer on the surface last frame, kept for crossing detection */
    @Nullable
    private BreadPaths.Pointer last;

    /* hand position last frame */
    private final Vector3f lastHand = new Vector3f();
    /* knife offset, easing toward the cut nearest the knife */
    private final Vector3f snapped = new Vector3f();
    /**
     * The fields are final, but follow changes their contents in place every frame.
     */
    private final KnifePose knifePose = new KnifePose(new Quaternionf(), 0F, new Vector3f());

    private int turn;
    private float turning;
    private float sinceSound;
    /* seconds still waiting for the server's answer */
    private float waiting;

    private String hint = "";

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Each view gets its own BreadClient, so all the per-view fields here are never shared.
        event.enqueueWork(() -> DiegesisClient.registerBehavior(BreadStation.ID, view -> new BreadClient()));
    }

    @Override
    public void onOpen(StationView view) {
        view.setInventoryFilter(BreadCutting::isKnife);
        hint = "";
        turn = 0;
        refresh(view);
    }

    @Override
    public boolean onScroll(StationView view, String node, double amount) {
        // A positive scroll turns the same way as the left button and left key.
        turn(view, amount > 0D ? 1 : -1);
        return true;
    }

    @Override
    public boolean onKey(StationView view, int keyCode, int scanCode, int modifiers) {
        /* left arrow or A turns one way, right arrow or D the other */
        int by = (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_A) ? 1
                : (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_D) ? -1 : 0;
        if (by != 0) {
            turn(view, by);
        }
        // Only the turning keys are consumed; other keys pass on.
        return by != 0;
    }

    @Override
    public void onEvent(StationView view, SceneEvent event) {
        if (event instanceof SceneEvent.Click click
                && (TURN_LEFT.equals(click.node()) || TURN_RIGHT.equals(click.node()))) {
            turn(view, TURN_LEFT.equals(click.node()) ? 1 : -1);
        }
    }

    private void turn(StationView view, int by) {
        // floorMod keeps turn in 0..TURNS-1, so stepping -1 from 0 gives 7, which is 315 degrees.
        turn = Math.floorMod(turn + by, TURNS);
        turning = TURN_SECONDS;
        view.node("turner").ifPresent(node -> node.rotateTo(0F, degrees(), 0F, 0F));
        view.playSound(SoundEvents.f_12591_, "bread", 0.2F, 1.2F);
        // Ticking at once switches the camera glance in the same frame as the turn.
        tick(view);
    }

    private float degrees() {
        // 360 / 8 gives 45-degree steps.
        return 360F / TURNS * turn;
    }

    @Override
    public void onSceneReady(StationView view) {
        // Clearing shown makes the refresh below rebuild the cut lines for the new scene.
        shown = null;
        turner(view, TURN_LEFT, "\u21B6");
        turner(view, TURN_RIGHT, "\u21B7");
        view.node("bread").ifPresent(node -> node.setPainter((pose, buffers, light) -> {
            // Cut lines show only while focused and while the knife slot holds something.
            if (view.isFocused() && !view.state().getItem(KNIFE).m_41619_()) {
                paths.draw(pose, buffers, light);
            }
        }));
        view.node("knife").ifPresent(node -> node.setPainter((pose, buffers, light) -> {
            ItemStack knife = view.state().getItem(KNIFE);
            if (knife.m_41619_()) {
                return;
            }
            pose.m_85836_();
            if (node.isHeld()) {
                /* snapped and pushed in, turned, then shifted back along the blade */
                pose.m_252880_(snapped.x + knifePose.into.x, snapped.y + knifePose.into.y, snapped.z + knifePose.into.z);
                pose.m_252781_(knifePose.turn);
                pose.m_252880_(-knifePose.at, 0F, 0F);
                pose.m_252781_(Axis.f_252403_.m_252977_(ICON_LEAN));
                pose.m_85841_(KNIFE_SIZE, KNIFE_SIZE, KNIFE_SIZE);
            } else {
                /* lying flat at rest */
                pose.m_252880_(0F, 0.25F, 0F);
                pose.m_252781_(Axis.f_252529_.m_252977_(90F));
                pose.m_252781_(Axis.f_252403_.m_252977_(ICON_LEAN));
                pose.m_85841_(KNIFE_SIZE, KNIFE_SIZE, KNIFE_SIZE);
            }
            Minecraft.m_91087_().m_91291_().m_269128_(knife, ItemDisplayContext.NONE, light, OverlayTexture.f_118083_, pose, buffers, view.level(), 0);
            pose.m_85849_();
        }));
        refresh(view);
    }

    private static void turner(StationView view, String name, String arrow) {
        view.node(name).ifPresent(node -> {
            node.setTooltip(Component.m_237115_(LANG + name));
            node.setPainter((pose, buffers, light) -> {
                if (view.isFocused()) {
                    pose.m_85836_();
                    pose.m_252781_(Axis.f_252529_.m_252977_(90F));
                    OvenPanel.drawLabel(pose, buffers, arrow, 0.5F, 0);
                    pose.m_85849_();
                }
            });
        });
    }

    @Override
    public void onStateChanged(StationView view, StationState.Changes changes) {
        refresh(view);
    }

    @Override
    public void tick(StationView view) {
        // The wait counts down 0.05 per tick, so ANSWER_SECONDS of 1 lasts 20 ticks. Clearing
        // shown makes the check below rebuild the paths and reset waiting, even if the block never
        // changed.
        if (waiting > 0F && (waiting -= 0.05F) <= 0F) {
            /* done waiting: force the block to be read again */
            shown = null;
        }
        // Block states are compared by identity, so any change of state or block triggers a
        // refresh.
        if (view.level().m_8055_(view.pos()) != shown) {
            refresh(view);
        }
        /* large loaves have a glance for every turn, others only when turned */
        boolean large = shown != null && BreadCutting.isLarge(shown);
        // Glance names are "cake_" or "bread_" plus the turn index. An unturned ordinary loaf goes
        // back to the default view.
        String wanted = large ? "cake_" + turn : turn == 0 ? "" : "bread_" + turn;
        if (view.isFocused() && !wanted.equals(view.currentGlance().orElse(""))) {
            // Moving the camera counts as turning, which blocks cutting until it settles.
            turning = TURN_SECONDS;
            if (wanted.isEmpty()) {
                view.glanceBack();
            } else {
                view.glance(wanted);
            }
        }
    }

    @Override
    public void frame(StationView view, float deltaSeconds) {
        turning = Math.max(0F, turning - deltaSeconds);
        NodeView knife = view.node("knife").orElse(null);
        if (knife == null || !knife.isHeld()) {
            last = null;
            snapped.zero();
            // Amount 1 puts the knife straight into its idle pose, with no easing, while it is not
            // held.
            knifePose.follow(KnifePose.of(null, degrees()), 1F);
            return;
        }
        Vector3f at = knife.scenePosition();
        BreadPaths.Pointer pointer = paths.pointer(height -> view.pointerOn("bread", height));
        BreadPaths.Place onto = paths.nearest(pointer, SNAP);
        // The offset from the hand to the nearest cut point, or zero when no cut is within SNAP.
        Vector3f off = onto == null ? new Vector3f() : new Vector3f(onto.point()).sub(at);
        // The rate times the frame time is capped at 1 so a long frame lands on the target instead
        // of overshooting. For example, 0.05 s × 25 gives 1.25, which becomes 1.
        snapped.lerp(off, Math.min(1F, deltaSeconds * SNAP_SPEED));
        knifePose.follow(KnifePose.of(onto, degrees()), Math.min(1F, deltaSeconds * POSE_SPEED));
        /* no cutting while turning or while waiting for an answer */
        if (view.isFocused() && onto != null && waiting <= 0F && last != null && turning <= 0F) {
            List<BreadPaths.Path> done = new ArrayList<>();
            float way = at.distance(lastHand);
            if (paths.cut(last, pointer, way, done)) {
                // Hand travel adds up across frames, so a sound plays once per CUT_SOUND units
                // moved.
                sinceSound += way;
                if (sinceSound > CUT_SOUND) {
                    sinceSound = 0F;
                    boolean mould = shown != null && BreadCutting.isInMould(shown);
                    view.playSound(mould ? SoundEvents.f_11746_ : SoundEvents.f_12591_, "bread", 0.4F, 1.4F);
                }
            }
            for (BreadPaths.Path path : done) {
                waiting = path.line == 0 ? ANSWER_SECONDS : 0F;
                CompoundTag data = new CompoundTag();
                data.m_128405_("line", path.line);
                view.sendAction(path.line == 0 ? "loosen" : "cut", data);
            }
        }
        // The pointer is dropped while turning. The first frame after a turn then has no previous
        // pointer and cannot register a crossing from a stale position.
        last = turning > 0F ? null : pointer;
        lastHand.set(at);
    }

    /**
     * Pose of the held knife: a rotation, an offset of the hilt along the
     * blade, and a push into the work. {@link #follow} blends whole poses.
     */
    private static final class KnifePose {

        private final Quaternionf turn;
        private final Vector3f into;
        private float at;

        private KnifePose(Quaternionf turn, float at, Vector3f into) {
            this.turn = turn;
            this.at = at;
            this.into = into;
        }

        /**
         * The pose the knife settles into at a cut, or its idle pose when
         * there is no cut under it.
         */
        private static KnifePose of(@Nullable BreadPaths.Place place, float degrees) {
            if (place == null) {
                // With no cut nearby, the knife yaws 62 degrees off the current turn and tilts so
                // it rests at the point offset.
                return new KnifePose(Axis.f_252436_.m_252977_(degrees - 62F).mul(Axis.f_252403_.m_252977_(-33F)), POINT, new Vector3f());
            }
            return switch (place.cut()) {
                case SEAM_ALONG_X -> along(1F, 0F, degrees, SEAM_LEAN, POINT, INTO_MOULD);
                case SEAM_ALONG_Z -> along(0F, 1F, degrees, SEAM_LEAN, POINT, INTO_MOULD);
                case LINE_ALONG_X -> along(1F, 0F, degrees, LINE_LEAN, ON_BLADE, INTO_BREAD);
                case LINE_ALONG_Z -> along(0F, 1F, degrees, LINE_LEAN, ON_BLADE, INTO_BREAD);
                case LAYER -> {
                    float x = -place.side().m_122429_();
                    float z = -place.side().m_122431_();
                    // The side direction is negated, so the knife points inward from that side and
                    // is pushed INTO_SIDE toward the centre.
                    yield new KnifePose(pointing(x, z).mul(Axis.f_252529_.m_252977_(90F)), POINT, new Vector3f(x, 0F, z).mul(INTO_SIDE));
                }
            };
        }

        /**
         * Lays the blade along the given axis, flipped to whichever direction
         * points away from the viewer at the current turn, and pushes it down.
         */
        private static KnifePose along(float x, float z, float degrees, float lean, float at, float into) {
            // Degrees to radians, since the constant is π / 180.
            float radians = degrees * Mth.f_144882_;
            float away = x * Mth.m_14031_(radians) + z * Mth.m_14089_(radians);
            float left = x * Mth.m_14089_(radians) - z * Mth.m_14031_(radians);
            // The 0.4 share of the sideways part breaks the tie when the axis lies across the
            // view. At turn 0 the X axis has away 0 and left 1, so the sign is +1 rather than
            // depending on rounding.
            float sign = away + 0.4F * left < 0F ? -1F : 1F;
            return new KnifePose(pointing(sign * x, sign * z).mul(Axis.f_252403_.m_252977_(lean)), at, new Vector3f(0F, -into, 0F));
        }

        private static Quaternionf pointing(float x, float z) {
            return Axis.f_252436_.m_252961_((float) Mth.m_14136_(-z, x));
        }

        /** Moves this pose toward {@code to} by {@code amount}. */
        private void follow(KnifePose to, float amount) {
            turn.slerp(to.turn, amount);
            into.lerp(to.into, amount);
            at += (to.at - at) * amount;
        }
    }

    /**
     * Reads the block and cut state, rebuilds the cut lines when they no
     * longer match, and updates the knife and rest nodes and their hints.
     */
    private void refresh(StationView view) {
        BlockState bread = view.level().m_8055_(view.pos());
        int cut = view.state().data().m_128451_("cut");
        if (bread != shown || cut != shownCut) {
            /* new cut bits on the same block answer a cut already drawn here,
               so the lines are kept */
            boolean answered = bread == shown && (cut & ~shownCut) != 0;
            if (!answered) {
                paths = BreadPaths.of(bread, cut);
                last = null;
                waiting = 0F;
            }
            shown = bread;
            shownCut = cut;
        }
        boolean hasKnife = !view.state().getItem(KNIFE).m_41619_();
        view.node("knife").ifPresent(node -> node.setEnabled(hasKnife));
        view.node("rest").ifPresent(node -> node.setEnabled(!hasKnife));
        Component told = !hasKnife
                ? Component.m_237115_(LANG + "no_knife")
                : BreadCutting.isInMould(bread)
                ? Component.m_237115_(LANG + "loosen")
                : BreadCutting.isLayered(bread)
                ? Component.m_237110_(LANG + "layers", BreadCutting.slices(bread))
                : Component.m_237110_(LANG + "cut", BreadCutting.slices(bread));
        view.node("knife").ifPresent(node -> node.setTooltip(told));
        view.node("rest").ifPresent(node -> node.setTooltip(told));
        // A caption appears only when the text changes. onOpen clears hint, so each opening shows
        // it again.
        if (view.isFocused() && !told.getString().equals(hint)) {
            hint = told.getString();
            view.showCaption(told, CAPTION_SECONDS);
        }
    }

}

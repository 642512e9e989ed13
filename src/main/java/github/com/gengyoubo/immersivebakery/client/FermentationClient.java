/*
 * Client-side behaviour for the fermentation box scene, registered during mod client setup with a
 * fresh instance per view. Once the scene is ready it wires up the button labels, the power and
 * rack state, the gauge tooltip and the timer. Later, state changes refresh only the parts whose
 * controls changed. Duration buttons are animated through a shared WorkBlockButtons, both on local
 * clicks and on ButtonPressed events. The static buttonTravel and needleAngle read the box's block
 * entity directly, so a renderer can call them without a view.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.pockyl.diegesis.api.state.StationState;
import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlockEntity;

import github.com.gengyoubo.immersivebakery.fermentation.FermentationStation;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Scene behaviour hooks plus the box-specific button travel and needle angle. */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FermentationClient implements StationBehavior {
    /**
     * Static and shared by every view, so press animations are kept per box and control rather
     * than per open scene.
     */
    private static final WorkBlockButtons BUTTONS = new WorkBlockButtons();
    private static final float NEEDLE_SWING = 0.61086524F;
    /**
     * Per instance, since the registered factory creates a new FermentationClient for each view.
     */
    private final BakingTimer timer = new BakingTimer();

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Registration is queued with enqueueWork instead of being run directly on the setup
        // event's thread.
        event.enqueueWork(() -> DiegesisClient.registerBehavior(FermentationStation.ID,
                view -> new FermentationClient()));
    }

    @Override
    public void onOpen(StationView view) {
        // Only stacks that FermentationStation accepts for the current level are offered from the
        // inventory.
        view.setInventoryFilter(stack -> FermentationStation.canFerment(view.level(), stack));
    }

    @Override
    public void onSceneReady(StationView view) {
        setupDurationButton(view, "decrease_duration", "-");
        setupDurationButton(view, "increase_duration", "+");
        view.node("power_label").ifPresent(node -> node.setPainter((pose, buffers, light) ->
                OvenPanel.drawLabel(pose, buffers, "\u23fb", 0.25F, 0)));
        updatePowerState(view);
        updateGaugeTooltip(view);
        // The timer must be set up before updateTimer pushes its first value into it.
        timer.setup(view);
        updateTimer(view);
    }

    @Override
    public void onStateChanged(StationView view, StationState.Changes changes) {
        Set<String> controls = changes.controls();
        if (controls.contains("powered")) {
            updatePowerState(view);
        }
        // These three controls feed the gauge tooltip, so a change to any one of them rebuilds it.
        if (controls.contains("temperature") || controls.contains("duration")
                || controls.contains("perfect_time")) {
            updateGaugeTooltip(view);
        }
        if (controls.contains("fermentation_remaining")) {
            updateTimer(view);
        }
    }

    @Override
    public void onEvent(StationView view, SceneEvent event) {
        if (event instanceof SceneEvent.ButtonPressed press
                && FermentationStation.isDurationButton(press.control())) {
            animateDurationPress(view, press.control());
        }
    }

    @Override
    public boolean onItemClick(StationView view, String node, ItemStack stack,
                               int button, boolean shift) {
        // Only buttons 0 and 1 on a duration node are handled; anything else returns false
        // untouched.
        if ((button != 0 && button != 1) || !FermentationStation.isDurationButton(node)) {
            return false;
        }
        // The press is animated and the sound played locally before the action goes to the
        // station, so feedback does not wait on a reply.
        animateDurationPress(view, node);
        view.playSound(SoundEvents.f_12490_.m_203334_(), node, 0.55F, 1.0F);
        view.sendAction(node, new CompoundTag());
        return true;
    }

    public static float buttonTravel(FermentationBoxBlockEntity box, String control) {
        return BUTTONS.travel(box, control);
    }

    public static float needleAngle(FermentationBoxBlockEntity box) {
        // The box's max fermentation time, taken with the bounds 430 and 1200, chooses the angle
        // between the two swing limits.
        float position = Mth.m_184655_(box.getFermentationMaxTime(), 430, 1200);
        return Mth.m_144920_(-NEEDLE_SWING, NEEDLE_SWING, position);
    }

    private static void setupDurationButton(StationView view, String id, String label) {
        view.node(id).ifPresent(node -> node.setTooltip(
                Component.m_237110_("immersive_bakery.fermentation_box." + id, 10)));
        view.node(id + "_label").ifPresent(node -> node.setPainter((pose, buffers, light) ->
                OvenPanel.drawLabel(pose, buffers, label, 0.22F, 0)));
    }

    private static void animateDurationPress(StationView view, String control) {
        // Nothing is animated unless the block entity at the view's position is a
        // FermentationBoxBlockEntity.
        if (view.level().m_7702_(view.pos()) instanceof FermentationBoxBlockEntity box) {
            BUTTONS.press(box, control);
        }
    }

    private static void updatePowerState(StationView view) {
        // Any positive value of the powered control counts as on.
        boolean powered = view.state().getControl("powered") > 0;
        // The six rack slots are locked while powered; a slot whose node is absent is skipped.
        for (int slot = 0; slot < 6; slot++) {
            view.node("rack_" + slot).ifPresent(node -> node.setEnabled(!powered));
        }
        view.node("power").ifPresent(node -> {
            node.setTint(powered ? 0xFF67C99D : 0xFFBF664F);
            // The tooltip names the action a click would take, so a powered box shows the
            // power_off key.
            node.setTooltip(Component.m_237115_(powered
                    ? "immersive_bakery.fermentation_box.power_off"
                    : "immersive_bakery.fermentation_box.power_on"));
        });
    }

    private static void updateGaugeTooltip(StationView view) {
        int perfect = control(view, "perfect_time");
        view.node("gauge").ifPresent(node -> node.setTooltip(Component.m_237119_()
                .m_7220_(Component.m_237110_("gui.bakeries.today_temperature", control(view, "temperature") + "\u00b0C"))
                .m_130946_("\n" + control(view, "duration") + " tick\n")
                .m_7220_(Component.m_237110_("gui.bakeries.suggested_time",
                        Math.max(perfect - 200, 430), perfect + 200))));
    }

    private void updateTimer(StationView view) {
        float remaining = view.state().getControl("fermentation_remaining");
        // A positive remaining value marks the timer as running; zero or less marks it stopped.
        this.timer.update(view, remaining > 0, remaining);
    }

    private static int control(StationView view, String id) {
        // Controls are read as floats and rounded to the nearest int for display.
        return Math.round(view.state().getControl(id));
    }
}

/*
 * Client side of the oven station, registered at client setup with one behaviour per station view.
 * The inventory accepts only what the oven can bake. Painters draw the power label and the
 * temperature, which is read on every paint. The power control tints the power button and locks
 * the racks, and the remaining baking time drives the timer. Temperature presses animate through
 * one static button tracker shared by all instances and read back through buttonTravel. An item
 * click also plays a sound and sends the action, while a scene press only animates.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.pockyl.diegesis.api.state.StationState;
import com.renyigesai.bakeries.block.oven.OvenBlockEntity;

import github.com.gengyoubo.immersivebakery.oven.OvenStation;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client behaviour of the oven station: the power and temperature buttons, the temperature
 * display and the baking timer.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class OvenClient implements StationBehavior {
    /**
     * Static, so press animations outlive a single view and can be read by oven.
     */
    private static final WorkBlockButtons BUTTONS = new WorkBlockButtons();

    private final BakingTimer timer = new BakingTimer();

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(
            () -> DiegesisClient.registerBehavior(OvenStation.ID, view -> new OvenClient()));
    }

    @Override
    public void onOpen(StationView view) {
        view.setInventoryFilter(stack -> OvenStation.canBake(view.level(), stack));
    }

    @Override
    public void onSceneReady(StationView view) {
        setTemperatureTooltip(view, "increase_temperature");
        setTemperatureTooltip(view, "decrease_temperature");
        view.node("power_label").ifPresent(node -> node.setPainter((pose, buffers, light) -> OvenPanel
            .drawLabel(pose, buffers, "\u23FB", 0.25F, 0)));
        updatePowerState(view);
        view.node("temperature").ifPresent(node -> node.setPainter((pose, buffers, light) -> OvenPanel
            .drawTemperature(pose, buffers, Math.round(view.state().getControl("temperature")))));
        timer.setup(view);
        updateTimer(view);
    }

    @Override
    public void onStateChanged(StationView view, StationState.Changes changes) {
        // the temperature is read on every paint; only the power look and the timer follow here.
        if (changes.controls().contains("powered")) {
            updatePowerState(view);
        }
        if (changes.controls().contains("baking_remaining")) {
            updateTimer(view);
        }
    }

    // temperature presses coming from the scene animate the button as well.
    @Override
    public void onEvent(StationView view, SceneEvent event) {
        if (event instanceof SceneEvent.ButtonPressed press
            && OvenStation.isTemperatureButton(press.control())) {
            animateTemperaturePress(view, press.control());
        }
    }

    // a left or right click on a temperature button presses it, clicks and tells the server.
    @Override
    public boolean onItemClick(StationView view, String node, ItemStack stack, int button,
        boolean shift) {
        // Only buttons 0 and 1 press a temperature button; anything else is left unhandled.
        if ((button != 0 && button != 1) || !OvenStation.isTemperatureButton(node)) {
            return false;
        }
        animateTemperaturePress(view, node);
        // Sound and animation run at once, before the action reaches the server.
        view.playSound(SoundEvents.f_12490_.m_203334_(), node, 0.55F, 1);
        view.sendAction(node, new CompoundTag());
        return true;
    }

    /** How far the given button of the oven is pressed in. */
    public static float buttonTravel(OvenBlockEntity oven, String control) {
        return BUTTONS.travel(oven, control);
    }

    private static void animateTemperaturePress(StationView view, String control) {
        // The press is only recorded when the block entity at the station's position is an oven.
        if (view.level().m_7702_(view.pos()) instanceof OvenBlockEntity oven) {
            BUTTONS.press(oven, control);
        }
    }

    // the racks can only be changed while the oven is off.
    private static void updatePowerState(StationView view) {
        boolean powered = view.state().getControl("powered") > 0;
        // Six rack nodes, rack_0 to rack_5, are toggled together.
        for (int slot = 0; slot < 6; slot++) {
            view.node("rack_" + slot).ifPresent(node -> node.setEnabled(!powered));
        }
        view.node("power").ifPresent(node -> {
            // Green when powered and red when off; the tooltip names the action the button would
            // take next.
            node.setTint(powered ? 0xFF67C99D : 0xFFBF664F);
            node.setTooltip(Component.m_237115_(powered
                ? "immersive_bakery.oven.power_off" : "immersive_bakery.oven.power_on"));
        });
    }

    private void updateTimer(StationView view) {
        float remaining = view.state().getControl("baking_remaining");
        // The timer shows only while time remains.
        timer.update(view, remaining > 0, remaining);
    }

    private static void setTemperatureTooltip(StationView view, String id) {
        // Each temperature tooltip gets the number 5 as its format argument.
        view.node(id).ifPresent(node -> node.setTooltip(Component
            .m_237110_("immersive_bakery.oven." + id, 5)));
    }
}

/*
 * Defines the fermentation box station. It holds the control and slot names and the duration
 * limits, plus a schema of six one-item rack slots, three buttons and five locked display
 * controls, and it registers the station with FermentationLogic. canFerment decides which stacks
 * ferment by looking up a Bakeries fermentation recipe for the stack. isDurationButton tells the
 * duration buttons apart from other actions. A lowest-priority right-click handler denies use of
 * the box block while FermentationPower reports it powered.
 */
package github.com.gengyoubo.immersivebakery.fermentation;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.ControlSpec;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesRecipeTypes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Fermentation box station: six rack slots plus power and duration controls. */
@Mod.EventBusSubscriber(modid = "immersive_bakery")
public final class FermentationStation {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
            "immersive_bakery", "fermentation_box");

    public static final String POWER = "power";
    public static final String POWERED = "powered";
    public static final String DECREASE = "decrease_duration";
    public static final String INCREASE = "increase_duration";
    public static final String DURATION = "duration";
    public static final String TEMPERATURE = "temperature";
    public static final String PERFECT_TIME = "perfect_time";
    public static final String REMAINING = "fermentation_remaining";
    /**
     * Sets the number of rack slots in the schema. RackStorage itself takes its size from the box.
     */
    public static final int SLOT_COUNT = 6;
    /**
     * Each duration button moves the max time by 10 in either direction.
     */
    public static final int DURATION_STEP = 10;
    /**
     * Lower bound of the duration. FermentationPower also uses it to decide whether a box may
     * resume, and FermentationLogic uses it to decide whether the timer runs.
     */
    public static final int MIN_DURATION = 430;
    public static final int MAX_DURATION = 1200;
    /**
     * Package-private group name shared with FermentationLogic's slot binding.
     */
    static final String RACK = "rack";

    private FermentationStation() {
    }

    public static void register() {
        Diegesis.station(ID)
                .block(BakeriesBlocks.FERMENTATION_BOX)
                .orientation(StationType.Orientation.BLOCK_OPPOSITE)
                .openWhen((player, pos, state) -> !player.m_6144_())
                .exclusive()
                .schema(StationSchema.builder()
                        .slots(RACK, SLOT_COUNT, SlotRules.DEFAULT.maxStack(1).kept())
                        .control(POWER, ControlSpec.button())
                        .control(DECREASE, ControlSpec.button())
                        .control(INCREASE, ControlSpec.button())
                        .control(POWERED, ControlSpec.toggle(false).locked())
                        .control(DURATION, ControlSpec.range(MIN_DURATION, MAX_DURATION, MIN_DURATION).locked())
                        .control(TEMPERATURE, ControlSpec.range(-100, 100, 0).locked())
                        .control(PERFECT_TIME, ControlSpec.range(0, MAX_DURATION, 0).locked())
                        .control(REMAINING, ControlSpec.range(0, 1, 0).locked())
                        .build())
                .logic(FermentationLogic::new)
                .register();
    }

    public static boolean isDurationButton(String control) {
        // FermentationLogic uses this to accept only these two as custom actions.
        return DECREASE.equals(control) || INCREASE.equals(control);
    }

    public static boolean canFerment(Level level, ItemStack stack) {
        // Empty stacks are rejected before the lookup. Otherwise the stack is tested in a one-slot
        // SimpleContainer against the fermentation box recipe type.
        return !stack.m_41619_() && level.m_7465_().m_44015_(BakeriesRecipeTypes.FERMENTATION_BOX.get(),
                new SimpleContainer(stack), level).isPresent();
    }

    // Keeps the box's own menu closed while it is powered.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void restrictNativeMenu(PlayerInteractEvent.RightClickBlock event) {
        // Only a powered fermentation box at the clicked position is affected. Other blocks and
        // unpowered boxes keep their normal use.
        if (event.getLevel().m_7702_(event.getPos()) instanceof FermentationBoxBlockEntity box &&
                FermentationPower.isPowered(box)) {
            event.setUseBlock(Event.Result.DENY);
        }
    }
}

package github.com.gengyoubo.immersivebakery.blender;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.ControlSpec;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.block.blender.BlenderBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Diegesis station for the blender, and the guard that keeps the
 * blender's own menu shut while it is powered or holds liquid.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery")
public final class BlenderStation {
    public static final ResourceLocation ID = id("blender");

    public static final ResourceLocation EFFECT_SCOOPED = id("scooped");
    public static final ResourceLocation EFFECT_POURED = id("poured");

    public static final String POURED = "poured";

    public static final String BOTTLES = "bottles";

    /** The ingredient slots. */
    public static final String INGREDIENTS = "ingredients";

    /** The container slot. */
    public static final String CONTAINER = "container";

    /** The output slot; nothing can be placed into it. */
    public static final String OUTPUT = "result";

    /** The power button. */
    public static final String POWER = "power";

    /** Read-only toggle showing the power state. */
    public static final String POWERED = "powered";
    /** Read-only mixing progress. */
    public static final String PROGRESS = "progress";

    /** Read-only toggle for a finished mix. */
    public static final String MIXED = "mixed";

    public static final String ACTION_SCOOP = "scoop";
    public static final String ACTION_SCOOP_FROM_INVENTORY = "scoop_from_inventory";
    public static final String ACTION_DRAW = "draw";
    public static final String ACTION_DRAW_FROM_INVENTORY = "draw_from_inventory";
    public static final String ACTION_FILL = "fill";

    public static final String RECIPE = "recipe";

    public static final String ALL = "all";

    /** Cooking time at which a mix is finished. */
    public static final int MIX_TICKS = 100;

    /** Number of ingredient slots. */
    public static final int INGREDIENT_SLOTS = 9;

    /** The blender inventory's container and output slot indices. */
    static final int CONTAINER_SLOT = 9;
    static final int OUTPUT_SLOT = 10;

    private BlenderStation() {
    }

    public static void register() {
        Diegesis.station(ID)
                .block(BakeriesBlocks.BLENDER)
                .orientation(StationType.Orientation.BLOCK_OPPOSITE)
                .openWhen((player, pos, state) -> !player.m_6144_())
                .exclusive()
                .idleLogic()
                .schema(StationSchema.builder()
                        .slots(INGREDIENTS, INGREDIENT_SLOTS, SlotRules.DEFAULT.kept())
                        .slots(CONTAINER, 1, SlotRules.DEFAULT.kept())
                        .slots(OUTPUT, 1, SlotRules.DEFAULT.kept().accepts(stack -> false))
                        .control(POWER, ControlSpec.button())
                        .control(POWERED, ControlSpec.toggle(false).locked())
                        .control(PROGRESS, ControlSpec.stepped(0, 1, MIX_TICKS / 2, 0).locked())
                        .control(MIXED, ControlSpec.toggle(false).locked())
                        .build())
                .logic(BlenderLogic::new)
                .register();
    }

    /**
     * Keeps the blender's own menu shut while it is powered or holds liquid,
     * telling the player when liquid is the reason.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void restrictNativeMenu(PlayerInteractEvent.RightClickBlock event) {
        // Lowest priority runs this after the event's other handlers. Any block other than the
        // blender is left alone.
        if (!(event.getLevel().m_7702_(event.getPos()) instanceof BlenderBlockEntity blender)) {
            return;
        }
        // A switched-off blender without stored liquid opens its menu as usual.
        if (BlenderPower.allowsNativeMenu(blender)) {
            return;
        }
        // Denying use of the block keeps the blender's own menu from opening while it is powered
        // or holds liquid.
        event.setUseBlock(Event.Result.DENY);
        // Only the liquid case gets a message; a powered blender is refused silently.
        if (BlenderLiquids.hasStored(blender)) {
            event.getEntity().m_5661_(Component.m_237115_("immersive_bakery.blender.holds_liquid"), true);
        }
    }

    private static ResourceLocation id(String path) {
        // All ids share the immersive_bakery namespace.
        return ResourceLocation.fromNamespaceAndPath("immersive_bakery", path);
    }
}

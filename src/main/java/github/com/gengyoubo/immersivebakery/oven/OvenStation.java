/*
 * Registers the oven as an exclusive station opened by a non-sneaking right click, with six
 * single-item rack slots, three buttons and locked displays for power, temperature and remaining
 * bake fraction, and gives each instance an OvenLogic. While the manual power flag is set, a
 * lowest-priority right-click handler denies the oven's own block use. canBake is the shared test
 * for whether a stack may go on the rack.
 */
package github.com.gengyoubo.immersivebakery.oven;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.ControlSpec;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.block.oven.OvenBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.recipe.oven.OvenRecipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The oven's rack and manual controls as an engine-managed station. */
@Mod.EventBusSubscriber(modid = "immersive_bakery")
public final class OvenStation {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("immersive_bakery", "oven");
    public static final String INCREASE = "increase_temperature";
    public static final String DECREASE = "decrease_temperature";
    public static final String POWER = "power";
    public static final String POWERED = "powered";
    public static final String TEMPERATURE = "temperature";
    public static final String BAKING_REMAINING = "baking_remaining";
    /**
     * Upper bound for the temperature display and for the increase button in OvenLogic; with a
     * step of 5 the buttons move along multiples of 5.
     */
    public static final int MAX_TEMPERATURE = 500;
    public static final int TEMPERATURE_STEP = 5;

    static final String RACK = "rack";
    public static final int SLOT_COUNT = 6;

    private OvenStation() {
    }

    public static void register() {
        Diegesis.station(ID)
                .block(BakeriesBlocks.OVEN)
                .orientation(StationType.Orientation.BLOCK_OPPOSITE)
                .openWhen((player, pos, state) -> !player.m_6144_())
                .exclusive()
                .schema(StationSchema.builder()
                        .slots(RACK, SLOT_COUNT, SlotRules.DEFAULT.maxStack(1).kept())
                        .control(INCREASE, ControlSpec.button())
                        .control(DECREASE, ControlSpec.button())
                        .control(POWER, ControlSpec.button())
                        .control(POWERED, ControlSpec.toggle(false).locked())
                        .control(TEMPERATURE, ControlSpec.range(0, MAX_TEMPERATURE, 0).locked())
                        .control(BAKING_REMAINING, ControlSpec.range(0f, 1f, 0f).locked())
                        .build())
                .logic(OvenLogic::new)
                .register();
    }

    public static boolean isTemperatureButton(String id) {
        return INCREASE.equals(id) || DECREASE.equals(id);
    }

    /**
     * Runs at the lowest priority so it acts after other handlers; it denies only the block's own
     * use and leaves item use untouched.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void restrictNativeMenu(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_7702_(event.getPos()) instanceof OvenBlockEntity oven
                && OvenPower.isPowered(oven)) {
            event.setUseBlock(Event.Result.DENY);
        }
    }

    /** Whether an oven recipe accepts the stack; the client only checks recipe ingredients. */
    public static boolean canBake(Level level, ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        RecipeManager recipes = level.m_7465_();
        // On the client, a stack that matches any ingredient of any oven recipe passes, while the
        // server needs a full recipe match against a one-stack container.
        if (level.m_5776_()) {
            return recipes.m_44013_(OvenRecipe.Type.INSTANCE).stream()
                    .anyMatch(recipe -> recipe.m_7527_().stream().anyMatch(ingredient -> ingredient.test(stack)));
        }
        return recipes.m_44015_(
                OvenRecipe.Type.INSTANCE,
                new SimpleContainer(stack),
                level).isPresent();
    }
}

/*
 * Declares the pizza station and registers it with Diegesis on the pizza flatbread block. The
 * station is exclusive, faces opposite the block, and won't open while the player's first check
 * holds or the main hand holds a stone kiln shovel. That way a shovel click reaches the block
 * itself. The schema declares two locked toggles that PizzaLogic switches between 0 and 1. The
 * helpers read those toggles, the block's SAUCE property, and whether a held item may go on as a
 * topping.
 */
package github.com.gengyoubo.immersivebakery.pizza;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.ControlSpec;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.block.pizza.PizzaFlatbreadBlock;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.item.StoneKilnShovelItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class PizzaStation {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("immersive_bakery", "pizza");
    /**
     * Tomato and cheese are matched by the shared forge tags.
     */
    public static final TagKey<Item> TOMATO = ItemTags.create(ResourceLocation.fromNamespaceAndPath("forge", "crops/tomato"));
    public static final TagKey<Item> CHEESE = ItemTags.create(ResourceLocation.fromNamespaceAndPath("forge", "cheese"));
    public static final TagKey<Item> NOT_ON_PIZZA = ItemTags.create(ResourceLocation.fromNamespaceAndPath("bakeries", "not_pizza_ingredients"));
    /**
     * The actions PizzaLogic takes, and the toggles showing the tomato or the cheese being worked.
     */
    public static final String ACTION_PUT = "put";
    public static final String ACTION_TAKE = "take";
    public static final String ACTION_SAUCED = "sauced";
    public static final String ACTION_GRATED = "grated";
    public static final String TOMATO_ON = "tomato";
    public static final String CHEESE_ON = "cheese";
    /**
     * Highest number of toppings.
     */
    public static final int MOST_TOPPINGS = 4;

    private PizzaStation() {
    }

    public static void register() {
        Diegesis.station(ID).block(BakeriesBlocks.PIZZA_FLATBREAD).orientation(StationType.Orientation.BLOCK_OPPOSITE)
                .openWhen((player, pos, state) -> !player.m_6144_() && !(player.m_21205_().m_41720_() instanceof StoneKilnShovelItem))
                .exclusive()
                .schema(StationSchema.builder().control(TOMATO_ON, ControlSpec.toggle(false).locked()).control(CHEESE_ON, ControlSpec.toggle(false).locked()).build())
                .logic(PizzaLogic::new).register();
    }

    public static boolean isOn(StationState state, String control) {
        // Treats any value above 0 as on; PizzaLogic writes only 1.0 or 0.0.
        return state.getControl(control) > 0.0f;
    }

    public static boolean isSauced(BlockState state) {
        // Checks that the property exists before reading it, so a state without SAUCE counts as
        // not sauced.
        return state.m_61138_(PizzaFlatbreadBlock.SAUCE) && state.m_61143_(PizzaFlatbreadBlock.SAUCE);
    }

    public static boolean isTopping(ItemStack stack) {
        // Cheese is excluded because it goes through the toggle and grating path instead.
        return stack.m_41720_().m_41472_() && !stack.m_204117_(NOT_ON_PIZZA) && !stack.m_204117_(CHEESE);
    }
}

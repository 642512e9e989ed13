/*
 * Declares the dough crafting table station: its ids, its slot group and action names, its slot
 * schema and its registration with Diegesis. The schema joins the drawer slots from Drawers.addTo
 * with one dough slot and PRODUCT_SLOTS product slots. The product slots' rule rejects every
 * stack, and DoughLogic fills them with setItem. Registration ties the schema to the Bakeries
 * dough crafting table block and builds the logic with DoughLogic::new.
 */
package github.com.gengyoubo.immersivebakery.dough;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import github.com.gengyoubo.immersivebakery.storage.Drawers;

import net.minecraft.resources.ResourceLocation;

/** Station for Bakeries' dough crafting table. */
public final class DoughStation {
    public static final ResourceLocation ID = id("dough_crafting_table");
    public static final ResourceLocation EFFECT_SHAPED = id("dough_shaped");

    /**
     * Group name of the single slot DoughLogic reads as index 0.
     */
    public static final String DOUGH = "dough";
    public static final String PRODUCTS = "products";
    /**
     * Also the cap passed to DoughShaping.shape, so a shaping that needs more than 4 stacks is
     * refused.
     */
    public static final int PRODUCT_SLOTS = 4;
    public static final String ACTION_SHAPE = "shape";
    /**
     * Key in the shape action's data that holds the chosen recipe id.
     */
    public static final String RECIPE = "recipe";
    public static final String ACTION_TAKE = "take";

    public static final StationSchema SCHEMA = Drawers.addTo(StationSchema.builder()
            .slots(DOUGH, 1, SlotRules.DEFAULT)
            .slots(PRODUCTS, PRODUCT_SLOTS, SlotRules.DEFAULT.accepts(stack -> false)))
            .build();

    private DoughStation() {
    }

    public static void register() {
        Diegesis.station(ID)
                .block(BakeriesBlocks.DOUGH_CRAFTING_TABLE)
                .orientation(StationType.Orientation.BLOCK_OPPOSITE)
                .openWhen((player, pos, state) -> !player.m_6144_())
                .exclusive()
                .hidesBlock()
                .schema(SCHEMA)
                .logic(DoughLogic::new)
                .register();
    }

    /**
     * Every id of this station shares the immersive_bakery namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("immersive_bakery", path);
    }
}

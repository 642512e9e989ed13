package github.com.gengyoubo.immersivebakery.box;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.ControlSpec;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.item.CakeBoxItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The cake box as a station: one slot for the cake, a bow to untie and a lid
 * to open before the cake can be put in or taken out.
 */
public final class CakeBoxStation {
    public static final ResourceLocation ID = id("cake_box");

    public static final String CAKE = "cake";
    public static final String UNTIED = "untied";
    public static final String OPEN = "open";
    public static final String ACTION_UNTIE = "untie";
    /**
     * Same text as OPEN. OPEN names a control and ACTION_OPEN an action string, and the logic
     * reads them in different places.
     */
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_CLOSE = "close";

    /** Items the bakeries mod marks as not belonging in a cake box. */
    private static final TagKey<Item> NOT_FOR_BOXES =
            ItemTags.create(ResourceLocation.fromNamespaceAndPath("bakeries", "not_cake_box_ingredients"));

    private CakeBoxStation() {}

    public static void register() {
        // The schema backs CakeBoxLogic. Both toggles start false, so a fresh box is tied and
        // closed, and the cake slot holds at most one item, which must pass fits.
        Diegesis.station(ID)
                .block(BakeriesBlocks.CAKE_BOX)
                .orientation(StationType.Orientation.BLOCK_OPPOSITE)
                // opens unless the player is sneaking
                .openWhen((player, pos, state) -> !player.m_6144_())
                .exclusive()
                .hidesBlock()
                .schema(StationSchema.builder()
                        .slots(CAKE, 1, SlotRules.DEFAULT.maxStack(1).kept().accepts(CakeBoxStation::fits))
                        .control(UNTIED, ControlSpec.toggle(false).locked())
                        .control(OPEN, ControlSpec.toggle(false).locked())
                        .build())
                .logic(CakeBoxLogic::new)
                .register();
    }

    /** Anything but an empty stack, another cake box or an item tagged as not for boxes. */
    public static boolean fits(ItemStack stack) {
        // Refusing other cake box items keeps boxes from being nested. An empty stack never fits.
        return !stack.m_41619_()
                && !(stack.m_41720_() instanceof CakeBoxItem)
                && !stack.m_204117_(NOT_FOR_BOXES);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("immersive_bakery", path);
    }
}

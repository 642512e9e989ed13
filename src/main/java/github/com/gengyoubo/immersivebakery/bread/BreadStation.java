package github.com.gengyoubo.immersivebakery.bread;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turning bread and cakes out of their moulds, and cutting them with a knife.
 */
public final class BreadStation {
    public static final ResourceLocation ID = id("bread");
    public static final ResourceLocation EFFECT_LOOSENED = id("bread_loosened");
    public static final ResourceLocation EFFECT_CUT = id("bread_cut");

    /** The slot holding the knife. */
    public static final String KNIFE = "knife";
    /** Bitmask of the lines already cut, kept in the station data. */
    public static final String CUT = "cut";

    public static final String ACTION_LOOSEN = "loosen";
    /**
     * Same text as CUT, the data key; the action and the key are read in different places.
     */
    public static final String ACTION_CUT = "cut";

    /** Data key naming the line to cut. */
    public static final String LINE = "line";

    private BreadStation() {}

    public static void register() {
        // Being listed is not enough: when(isBread) also requires the block to be in its mould or
        // cuttable at that moment.
        Diegesis.station(ID)
                // toast moulds and loaves
                .block(BakeriesBlocks.MOULD_TOAST)
                .block(BakeriesBlocks.MOULD_CHEESE_COCOA_TOAST)
                .block(BakeriesBlocks.MOULD_POUND_CAKE)
                .block(BakeriesBlocks.TOAST)
                .block(BakeriesBlocks.CHEESE_COCOA_TOAST)
                .block(BakeriesBlocks.POUND_CAKE)
                .block(BakeriesBlocks.COUNTRY_BREAD)
                // cake moulds and cakes
                .block(BakeriesBlocks.MOULD_CAKE_BASE)
                .block(BakeriesBlocks.MOULD_CARROT_CAKE)
                .block(BakeriesBlocks.MOULD_BASQUE_CAKE)
                .block(BakeriesBlocks.MOULD_MATCHA_CAKE)
                .block(BakeriesBlocks.MOULD_RED_VELVET_CAKE)
                .block(BakeriesBlocks.CAKE_BASE)
                .block(BakeriesBlocks.MULTI_LAYER_CREAM_CAKE)
                .when(BreadStation::isBread)
                .orientation(StationType.Orientation.BLOCK_OPPOSITE)
                .openWhen((player, pos, state) -> opens(player, state))
                .exclusive()
                .schema(StationSchema.builder()
                        .slots(KNIFE, 1, SlotRules.DEFAULT.maxStack(1).accepts(BreadCutting::isKnife))
                        .build())
                .logic(BreadLogic::new)
                .register();
    }

    /** Bread still in its mould, or bread ready to cut. */
    private static boolean isBread(BlockState state) {
        return BreadCutting.isInMould(state) || BreadCutting.isCuttable(state);
    }

    /**
     * Opens unless the player is sneaking or holds the block's own item;
     * cakes also need a knife in the main hand.
     */
    public static boolean opens(Player player, BlockState state) {
        // Sneaking, or holding the block's own item, never opens it. Bread opens without a knife
        // in hand, and BreadLogic then looks for one in the inventory. A cake also needs a knife
        // in the main hand.
        return isBread(state)
                && !player.m_6144_()
                && !player.m_21205_().m_150930_(state.m_60734_().m_5456_())
                && (!BreadCutting.isCake(state) || BreadCutting.isKnife(player.m_21205_()));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("immersive_bakery", path);
    }
}

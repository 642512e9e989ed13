package github.com.gengyoubo.immersivebakery.cup;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.ControlSpec;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * The drink cup's station.
 *
 * <p>Parts go in while mixing; the shake, the pour and the straw then follow as actions, each of
 * which the server only accepts once the stage before it has lasted long enough.
 */
public final class CupStation {

    /** The station's id. */
    public static final ResourceLocation ID = id("drink_cup");
    /** A part going in, seen by anyone in sight of the cup. */
    public static final ResourceLocation EFFECT_ADDED = id("cup_added");

    /**
     * This is the key of the part's saved stack in EFFECT_ADDED data.
     */
    public static final String ITEM = "item";

    /** Action names must match what clients send. */
    public static final String ACTION_ADD = "add";
    public static final String ACTION_TAKE = "take";
    public static final String ACTION_FILL = "fill";
    /** The recipe to fill to. */
    public static final String RECIPE = "recipe";
    /** The parts are shaken. */
    public static final String ACTION_SHAKEN = "shaken";
    /** The drink is poured. */
    public static final String ACTION_POURED = "poured";
    /** The drink is done. */
    public static final String ACTION_DONE = "done";

    /** Where the cup is in making its drink, kept as a locked control. */
    public static final String STAGE = "stage";
    /** Parts go in; the drink is not yet shaken. */
    public static final int MIXING = 0;
    /** Shaken, but not yet poured. */
    public static final int SHAKEN = 1;
    /** Poured, but the straw not yet in. */
    public static final int POURED = 2;
    /** The straw is in; the drink is put down shortly. */
    public static final int DONE = 3;

    private CupStation() {
    }

    public static void register() {
        // Stage values stay between MIXING and DONE, so adding a stage means widening the STAGE
        // control too.
        Diegesis.station(ID)
                .block(BakeriesBlocks.DRINK_CUP)
                .orientation(StationType.Orientation.PLAYER)
                // Sneaking with an item in hand uses the item instead.
                .openWhen((player, pos, state) -> !usesItem(player))
                .exclusive()
                // The station shows in the block's place.
                .hidesBlock()
                .schema(StationSchema.builder()
                        .control(STAGE, ControlSpec.stepped(MIXING, DONE, 3, MIXING).locked())
                        .build())
                .logic(CupLogic::new)
                .register();
    }

    /** True when a sneaking player holds something in either hand. */
    private static boolean usesItem(Player player) {
        return player.m_6144_() && (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_());
    }

    /** The stage as a whole number. */
    public static int stage(StationState state) {
        // The value is rounded, so a stored value near a whole number still equals the stage
        // constants.
        return Math.round(state.getControl(STAGE));
    }

    private static ResourceLocation id(String path) {
        // All of this station's ids live under the immersive_bakery namespace.
        return ResourceLocation.fromNamespaceAndPath("immersive_bakery", path);
    }

}

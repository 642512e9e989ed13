package github.com.gengyoubo.immersivebakery.tank;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The fermentation tank station, covering the plain, milk, yeast and cheese tanks.
 */
public final class TankStation {

    public static final ResourceLocation ID = id("fermentation_tank");
    /**
     * Sent with the ITEM data whenever an item goes into a tank.
     */
    public static final ResourceLocation EFFECT_ADDED = id("tank_added");

    /** Effect data key for the item that went in. */
    public static final String ITEM = "item";

    /** Puts the carried item in the tank. */
    public static final String ACTION_USE = "use";

    /** Takes the cheese, or a bottle of yeast, out of the tank. */
    public static final String ACTION_TAKE = "take";

    /** Puts a recipe's missing ingredients in from the inventory. */
    public static final String ACTION_FILL = "fill";

    /**
     * Data key of the fill action, holding the recipe id as a string.
     */
    public static final String RECIPE = "recipe";

    private TankStation() {
    }

    /**
     * One station covers all four tank blocks, so it follows a tank as it changes block.
     */
    public static void register() {
        Diegesis.station(ID)
                .block(BakeriesBlocks.FERMENTATION_TANK)
                .block(BakeriesBlocks.Milk_TANK)
                .block(BakeriesBlocks.YEAST_TANK)
                .block(BakeriesBlocks.CHEESE_TANK)
                .orientation(StationType.Orientation.PLAYER)
                // Not while sneaking, nor when the use takes a finished product out.
                .openWhen((player, pos, state) -> !player.m_6144_() && !takesOut(player, state))
                .exclusive()
                .hidesBlock()
                .logic(TankLogic::new)
                .register();
    }

    /** Whether using the tank takes its cheese, or yeast with a held bottle, straight out. */
    private static boolean takesOut(Player player, BlockState tank) {
        // Cheese comes out with any held item; yeast only with a held empty bottle.
        return TankContents.isCheese(tank)
                || TankContents.isYeast(tank) && player.m_21205_().m_150930_(Items.f_42590_);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("immersive_bakery", path);
    }
}

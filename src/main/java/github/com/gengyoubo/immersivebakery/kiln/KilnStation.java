/*
 * Registers the stone kiln block as an exclusive station and describes what a session holds: three
 * single-item slot groups and three locked toggles, with KilnLogic built per session to run it.
 * The string constants are the shared names that KilnLogic uses to read slots, set controls, match
 * custom actions and fire effects, so a renamed constant changes both sides together. Opening is
 * refused while sneaking or when the click is about the fire.
 */
package github.com.gengyoubo.immersivebakery.kiln;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.ControlSpec;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlock;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The kiln session: a stone kiln shovel used as a peel, carrying whatever is
 * to be baked into and out of the kiln.
 */
public final class KilnStation {

    public static final ResourceLocation ID = id("stone_kiln");

    /**
     * Effect ids passed to station.effect on the peel group after a put, turn or take succeeds.
     */
    public static final ResourceLocation EFFECT_PUT   = id("kiln_put");
    public static final ResourceLocation EFFECT_TURNED = id("kiln_turned");
    public static final ResourceLocation EFFECT_TAKEN = id("kiln_taken");

    /**
     * The peel slot holds the shovel itself; load and hearth are views that KilnLogic binds to the
     * shovel's load and the kiln's slot.
     */
    public static final String PEEL = "peel";
    public static final String LOAD = "load";
    public static final String HEARTH = "hearth";

    /**
     * Written by KilnLogic.refresh as 1 or 0 from the kiln's state on open, each tick and after
     * each action.
     */
    public static final String WANTS_TURN = "wants_turn";
    public static final String DONE = "done";
    public static final String LIT = "lit";

    /**
     * Any other action string is ignored by onCustomAction without a refresh.
     */
    public static final String ACTION_REACH = "reach";
    public static final String ACTION_TURN = "turn";

    private KilnStation() {}

    public static void register() {
        Diegesis.station(ID)
                .block(BakeriesBlocks.STONE_KILN)
                .orientation(StationType.Orientation.BLOCK_OPPOSITE)
                // Tending the fire takes precedence over opening the work.
                .openWhen((player, pos, state) -> !player.m_6144_()
                        && !tendsFire(player, state))
                .exclusive()
                .schema(StationSchema.builder()
                        .slots(PEEL, 1, SlotRules.DEFAULT.maxStack(1).accepts(Peel::isPeel))
                        .slots(LOAD, 1, SlotRules.DEFAULT.maxStack(1).kept())
                        .slots(HEARTH, 1, SlotRules.DEFAULT.maxStack(1).kept()
                                .accepts(stack -> false))
                        .control(WANTS_TURN, ControlSpec.toggle(false).locked())
                        .control(DONE, ControlSpec.toggle(false).locked())
                        .control(LIT, ControlSpec.toggle(false).locked())
                        .build())
                .logic(KilnLogic::new)
                .register();
    }

    /**
     * Whether this click is about the fire rather than the work, decided by
     * what the player is holding in the main hand.
     */
    private static boolean tendsFire(Player player, BlockState state) {
        ItemStack held = player.m_21205_();
        // On a lit kiln, a shovel that is not a peel counts as tending the fire, so a peel still
        // opens the station.
        if (state.m_61143_(StoneKilnBlock.LIT)) {
            return held.m_150930_(Items.f_42447_) || (held.m_41720_() instanceof ShovelItem && !Peel.isPeel(held));
        }
        // An unlit kiln only yields to flint and steel.
        return held.m_41720_() instanceof FlintAndSteelItem;
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("immersive_bakery", path);
    }
}

/*
 * Registers the bread rack station with Diegesis on both the plain and the glass bread rack. It
 * opens unless the player's first check holds and faces opposite the block. The schema declares a
 * single slot group of four kept slots, each holding at most one item, which BreadRackLogic binds
 * to the rack.
 */
package github.com.gengyoubo.immersivebakery.rack;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import net.minecraft.resources.ResourceLocation;

public final class BreadRackStation {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("immersive_bakery", "bread_rack");
    static final String SHELVES = "shelves";
    /**
     * Must match the schema's slot count and the number of slots the Shelves adapter reports.
     */
    static final int SLOT_COUNT = 4;

    private BreadRackStation() {
    }

    public static void register() {
        Diegesis.station(ID).block(BakeriesBlocks.BREAD_RACK).block(BakeriesBlocks.GLASS_BREAD_RACK)
                .orientation(StationType.Orientation.BLOCK_OPPOSITE).openWhen((player, pos, state) -> !player.m_6144_())
                .schema(StationSchema.builder().slots(SHELVES, SLOT_COUNT, SlotRules.DEFAULT.maxStack(1).kept()).build())
                .logic(BreadRackLogic::new).register();
    }
}

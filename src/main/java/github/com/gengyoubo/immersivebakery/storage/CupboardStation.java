package github.com.gengyoubo.immersivebakery.storage;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import net.minecraft.resources.ResourceLocation;

/**
 * The cupboard as a station: opened unless sneaking, exclusive, with the block
 * hidden while it is open, and run by {@link DrawerLogic}.
 */
public final class CupboardStation {
    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("immersive_bakery", "cupboard");

    /** The cupboard's drawers, as {@link Drawers} lays them out. */
    public static final StationSchema SCHEMA = Drawers.addTo(StationSchema.builder()).build();

    private CupboardStation() {}

    public static void register() {
        // Opening is refused while sneaking. SCHEMA comes from Drawers, whose slot ranges and
        // control names DrawerLogic also relies on.
        Diegesis.station(ID)
                .block(BakeriesBlocks.CUPBOARD)
                .orientation(StationType.Orientation.PLAYER)
                .openWhen((player, pos, state) -> !player.m_6144_())
                .exclusive().hidesBlock()
                .schema(SCHEMA)
                .logic(DrawerLogic::new)
                .register();
    }
}

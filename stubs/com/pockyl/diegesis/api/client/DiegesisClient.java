// Stand-in for Diegesis' client entry point (com.pockyl.diegesis.api.client), written from this mod's calls.
package com.pockyl.diegesis.api.client;

import com.pockyl.diegesis.impl.ClientStations;
import com.pockyl.diegesis.impl.Tinted;
import java.util.Optional;
import java.util.function.Function;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public final class DiegesisClient {
    private DiegesisClient() {
    }

    public static void registerBehavior(ResourceLocation stationId, Function<StationView, StationBehavior> factory) {
        ClientStations.registerBehavior(stationId, factory);
    }

    public static boolean isFocused() {
        return ClientStations.focused().isPresent();
    }

    public static Optional<StationView> focusedStation() {
        return ClientStations.focused().map(view -> view);
    }

    public static Optional<StationView> station(BlockPos pos) {
        return ClientStations.at(pos).map(view -> view);
    }

    /** Progress of a camera flight straight from one station to another; the stand-in camera never flies, so 1. */
    public static float goingOver() {
        return 1F;
    }

    public static float arrival() {
        return ClientStations.arrival();
    }

    public static MultiBufferSource tinted(MultiBufferSource source, int argb) {
        return Tinted.of(source, argb);
    }
}

// Stand-in for the Diegesis entry point (com.pockyl.diegesis.api), written from this mod's calls.
package com.pockyl.diegesis.api;

import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationType;
import com.pockyl.diegesis.impl.ServerStations;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class Diegesis {
    private Diegesis() {
    }

    public static StationType.Builder station(ResourceLocation id) {
        return new StationType.Builder(id);
    }

    public static void close(ServerPlayer player) {
        ServerStations.close(player);
    }

    public static Optional<StationContext> activeStation(Level level, BlockPos pos) {
        return ServerStations.at(level, pos).map(station -> station);
    }
}

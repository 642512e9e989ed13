// Stand-in part of Diegesis (com.pockyl.diegesis.impl): the server's live stations and sessions, written for this mod's calls.
package com.pockyl.diegesis.impl;

import com.pockyl.diegesis.api.station.StationType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ServerStations {
    private static final Map<Level, Map<BlockPos, ServerStation>> LIVE = new IdentityHashMap<>();

    private ServerStations() {
    }

    /** Right-click on pos: opens the station there if one applies and lets the player in. */
    public static boolean tryOpen(Player player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        Optional<StationType> type = StationRegistry.openable(player, pos, state);
        if (type.isEmpty()) return false;
        Map<BlockPos, ServerStation> here = LIVE.computeIfAbsent(level, l -> new HashMap<>());
        ServerStation station = here.get(pos);
        if (station != null && station.type() != type.get()) {
            for (Player user : List.copyOf(station.users())) station.close(user);
            station = null;
        }
        if (station == null) {
            station = new ServerStation(type.get(), level, pos);
            here.put(pos, station);
        }
        Optional<ServerStation> current = sessionOf(player);
        if (current.isPresent() && current.get() != station) current.get().close(player);
        return station.open(player);
    }

    public static void close(Player player) {
        sessionOf(player).ifPresent(station -> station.close(player));
    }

    public static Optional<ServerStation> at(Level level, BlockPos pos) {
        return Optional.ofNullable(LIVE.getOrDefault(level, Map.of()).get(pos));
    }

    public static Optional<ServerStation> sessionOf(Player player) {
        for (Map<BlockPos, ServerStation> here : LIVE.values()) {
            for (ServerStation station : here.values()) if (station.users().contains(player)) return Optional.of(station);
        }
        return Optional.empty();
    }

    public static List<ServerStation> all(Level level) {
        return new ArrayList<>(LIVE.getOrDefault(level, Map.of()).values());
    }

    /** One server tick of every station of the level; stations whose block is gone are dropped. */
    public static void tick(Level level) {
        Map<BlockPos, ServerStation> here = LIVE.get(level);
        if (here == null) return;
        for (ServerStation station : List.copyOf(here.values())) {
            if (!station.tick()) here.remove(station.pos(), station);
        }
    }

    /** An input from a player's client. */
    public static void receive(Player player, StationMessage message) {
        at(player.m_9236_(), message.pos()).ifPresent(station -> station.receive(player, message));
    }

    /** The server stopping: every session ends and every station is forgotten. */
    public static void stop() {
        for (Map<BlockPos, ServerStation> here : LIVE.values()) {
            for (ServerStation station : here.values()) {
                for (Player user : List.copyOf(station.users())) station.close(user);
                DiegesisMod.sync(station);
            }
        }
        LIVE.clear();
    }

    /** A player leaving the world (logout, death, changing dimension). */
    public static void left(Player player) {
        close(player);
    }
}

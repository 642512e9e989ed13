// Stand-in part of Diegesis (com.pockyl.diegesis.impl): the registry of station types, written for this mod's calls.
package com.pockyl.diegesis.impl;

import com.pockyl.diegesis.api.station.StationType;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public final class StationRegistry {
    private static final Map<ResourceLocation, StationType> TYPES = Collections.synchronizedMap(new LinkedHashMap<>());

    private StationRegistry() {
    }

    public static void register(StationType type) {
        synchronized (TYPES) {
            if (TYPES.containsKey(type.id())) throw new IllegalStateException("Station " + type.id() + " is already registered");
            TYPES.put(type.id(), type);
        }
    }

    public static Optional<StationType> get(@javax.annotation.Nullable ResourceLocation id) {
        return id == null ? Optional.empty() : Optional.ofNullable(TYPES.get(id));
    }

    public static Collection<StationType> all() {
        synchronized (TYPES) {
            return java.util.List.copyOf(TYPES.values());
        }
    }

    /** The first registered type that applies to the block and lets this player open it. */
    public static Optional<StationType> openable(Player player, BlockPos pos, BlockState state) {
        return all().stream().filter(type -> type.mayOpen(player, pos, state)).findFirst();
    }
}

// Stand-in for Diegesis' StationContext (com.pockyl.diegesis.api.station), written from this mod's calls.
package com.pockyl.diegesis.api.station;

import com.pockyl.diegesis.api.state.StationState;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface StationContext {
    Level level();

    BlockPos pos();

    BlockState blockState();

    @Nullable
    BlockEntity blockEntity();

    StationState state();

    Set<Player> users();

    void effect(ResourceLocation id, String node);

    void effect(ResourceLocation id, String node, CompoundTag data);

    boolean isClientSide();
}

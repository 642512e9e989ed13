// Stand-in for Diegesis' StationLogic (com.pockyl.diegesis.api.station), written from this mod's calls.
package com.pockyl.diegesis.api.station;

import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.SlotRef;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface StationLogic {
    default void onOpen(StationContext station, Player player) {
    }

    default void onClose(StationContext station, Player player) {
    }

    default void tick(StationContext station) {
    }

    default void onCustomAction(StationContext station, Player player, String action, CompoundTag data) {
    }

    default void onButton(StationContext station, Player player, String control) {
    }

    default void onSlotChanged(StationContext station, SlotRef slot) {
    }

    default void onPoseChanged(StationContext station, Player player, SlotRef slot, ItemPose pose) {
    }

    default boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack stack) {
        return true;
    }

    default boolean mayTake(StationContext station, Player player, SlotRef slot) {
        return true;
    }
}

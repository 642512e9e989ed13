// Stand-in for Diegesis' StationBehavior (com.pockyl.diegesis.api.client), written from this mod's calls.
package com.pockyl.diegesis.api.client;

import com.pockyl.diegesis.api.event.SceneEvent;
import com.pockyl.diegesis.api.state.StationState;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface StationBehavior {
    default void onOpen(StationView view) {
    }

    default void onClose(StationView view) {
    }

    default void onSceneReady(StationView view) {
    }

    default void onStateChanged(StationView view, StationState.Changes changes) {
    }

    default void onEvent(StationView view, SceneEvent event) {
    }

    default void onEffect(StationView view, ResourceLocation id, String node, CompoundTag data) {
    }

    default boolean onItemClick(StationView view, String node, ItemStack carried, int button, boolean shift) {
        return false;
    }

    default boolean onInventoryShiftClick(StationView view, int slot, ItemStack stack) {
        return false;
    }

    default boolean onKey(StationView view, int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean onChar(StationView view, char c, int modifiers) {
        return false;
    }

    default boolean onScroll(StationView view, @Nullable String node, double deltaY) {
        return false;
    }

    default void tick(StationView view) {
    }

    default void frame(StationView view, float deltaSeconds) {
    }

    default boolean holdsBlock(StationView view) {
        return false;
    }
}

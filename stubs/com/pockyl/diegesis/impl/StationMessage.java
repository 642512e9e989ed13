// Stand-in part of Diegesis (com.pockyl.diegesis.impl): one player input sent to the server's station, written for this mod's calls.
package com.pockyl.diegesis.impl;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/** name: action / control / slot group; index: slot index or inventory slot; data: action data or pose tag. */
public record StationMessage(Kind kind, BlockPos pos, String name, int index, int button, CompoundTag data) {
    public enum Kind { CLOSE, ACTION, BUTTON, SLOT, INVENTORY_SHIFT, PUT_AWAY, POSE }
}

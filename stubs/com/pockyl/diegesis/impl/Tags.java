// Stand-in helper of the Diegesis stand-in (com.pockyl.diegesis.impl): floats in NBT, written for this mod's calls.
package com.pockyl.diegesis.impl;

import net.minecraft.nbt.CompoundTag;

public final class Tags {
    private Tags() {
    }

    public static void putFloat(CompoundTag tag, String key, float value) {
        tag.m_128359_(key, Float.toString(value));
    }

    public static float getFloat(CompoundTag tag, String key) {
        String s = tag.m_128461_(key);
        return s.isEmpty() ? 0F : Float.parseFloat(s);
    }
}

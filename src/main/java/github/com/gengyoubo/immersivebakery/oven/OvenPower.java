/*
 * Keeps a manual on/off flag for an oven in the block entity's persistent data under one key, and
 * clears the oven's LIT state whenever the flag is cleared. An oven without the key is unmanaged
 * and may cook freely. The first station opening seeds the flag from the current LIT state, after
 * which toggle, stopAfterBatch and canCook all read it.
 */
package github.com.gengyoubo.immersivebakery.oven;

import com.renyigesai.bakeries.block.oven.OvenBlock;
import com.renyigesai.bakeries.block.oven.OvenBlockEntity;

import net.minecraft.nbt.CompoundTag;

/** Tracks a manual power switch for an oven in its persistent data. */
public final class OvenPower {
    private static final String POWER = "immersive_bakery:oven_power";

    private OvenPower() {
    }

    static void useManualPower(OvenBlockEntity oven) {
        CompoundTag data = oven.getPersistentData();
        if (!data.m_128441_(POWER)) {
            setPowered(oven, oven.m_58900_().m_61143_(OvenBlock.LIT));
        }
    }

    public static boolean isPowered(OvenBlockEntity oven) {
        // A missing key reads as false, so an unmanaged oven counts as unpowered.
        return oven.getPersistentData().m_128471_(POWER);
    }

    public static boolean canCook(OvenBlockEntity oven) {
        CompoundTag data = oven.getPersistentData();
        return !data.m_128441_(POWER) || isPowered(oven);
    }

    static void toggle(OvenBlockEntity oven) {
        if (isPowered(oven)) {
            setPowered(oven, false);
        } else if (hasBakeableInput(oven)) {
            setPowered(oven, true);
        }
    }

    public static void stopAfterBatch(OvenBlockEntity oven) {
        if (isPowered(oven)
                && !oven.m_58900_().m_61143_(OvenBlock.LIT)
                && !hasBakeableInput(oven)) {
            setPowered(oven, false);
        }
    }

    private static boolean hasBakeableInput(OvenBlockEntity oven) {
        for (int slot = 0; slot < oven.m_6643_(); slot++) {
            if (!oven.m_8020_(slot).m_41619_() && oven.getCurrentRecipe(slot).isPresent()) {
                return true;
            }
        }
        return false;
    }

    private static void setPowered(OvenBlockEntity oven, boolean powered) {
        oven.getPersistentData().m_128379_(POWER, powered);
        oven.m_6596_();
        // Clearing the flag also sets LIT to false on the block, so an unpowered oven is never
        // left lit.
        if (!powered && oven.m_58900_().m_61143_(OvenBlock.LIT)) {
            oven.m_58904_().m_46597_(oven.m_58899_(), oven.m_58900_().m_61124_(OvenBlock.LIT, false));
        }
    }
}

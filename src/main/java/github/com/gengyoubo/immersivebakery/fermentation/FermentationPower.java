/*
 * Keeps an on/off flag for the fermentation box in its persistent data under one key and mirrors
 * it onto the block's POWERED property. useManualPower adopts a box the first time it is opened.
 * It turns power on only if some slot had progress, the duration was at least MIN_DURATION, and a
 * fermentable item is present. After that, toggle and stopAfterBatch change the flag. canFerment
 * is true for a box whose data fails the m_128441_ check for the key, and otherwise only while the
 * box is powered.
 */
package github.com.gengyoubo.immersivebakery.fermentation;

import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlock;
import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlockEntity;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

/** Manual power state of Bakeries' fermentation box, kept in its persistent data. */
public final class FermentationPower {
    private static final String POWER = "immersive_bakery:fermentation_power";

    private FermentationPower() {
    }

    static void useManualPower(FermentationBoxBlockEntity box) {
        // A box that already has the key only has its duration brought into range.
        if (box.getPersistentData().m_128441_(POWER)) {
            limitDuration(box);
            return;
        }

        boolean wasRunning = false;
        for (int progress : box.getFermentationTime()) {
            // Any slot with positive progress counts the box as running before it came under the
            // flag.
            wasRunning |= progress > 0;
        }
        // This is read before limitDuration can change the duration.
        boolean canResume = box.getFermentationMaxTime() >= FermentationStation.MIN_DURATION;
        limitDuration(box);
        setPowered(box, canResume && wasRunning && hasInput(box));
    }

    public static boolean isPowered(FermentationBoxBlockEntity box) {
        return box.getPersistentData().m_128471_(POWER);
    }

    public static boolean canFerment(FermentationBoxBlockEntity box) {
        return !box.getPersistentData().m_128441_(POWER) || isPowered(box);
    }

    static void toggle(FermentationBoxBlockEntity box) {
        if (isPowered(box)) {
            setPowered(box, false);
        } else if (hasInput(box)) {
            limitDuration(box);
            setPowered(box, true);
        }
    }

    public static void stopAfterBatch(FermentationBoxBlockEntity box) {
        // A powered box with no fermentable item left is switched off.
        if (isPowered(box) && !hasInput(box)) setPowered(box, false);
    }

    private static void limitDuration(FermentationBoxBlockEntity box) {
        int duration = box.getFermentationMaxTime();
        // A duration below MIN_DURATION is replaced by the box's perfect time before the bounds
        // are applied. The box is written only if the result differs.
        int chosen = duration < FermentationStation.MIN_DURATION ? box.getPerfectTime() : duration;
        int limited = Mth.m_14045_(chosen, FermentationStation.MIN_DURATION, FermentationStation.MAX_DURATION);
        if (limited != duration) box.setFermentationMaxTime(box, limited);
    }

    private static boolean hasInput(FermentationBoxBlockEntity box) {
        for (int slot = 0; slot < box.m_6643_(); ++slot) {
            // Returns true as soon as one slot holds an item with a fermentation recipe.
            if (FermentationStation.canFerment(box.m_58904_(), box.m_8020_(slot))) return true;
        }
        return false;
    }

    private static void setPowered(FermentationBoxBlockEntity box, boolean powered) {
        box.getPersistentData().m_128379_(POWER, powered);
        box.m_6596_();
        BlockState state = box.m_58900_();
        // The block state changes only when POWERED differs. Temperature and perfect time are
        // saved before that change and set again after it.
        if (state.m_61143_(FermentationBoxBlock.POWERED) != powered) {
            int temperature = box.getTemperature();
            int perfectTime = box.getPerfectTime();
            box.m_58904_().m_46597_(box.m_58899_(), state.m_61124_(FermentationBoxBlock.POWERED, powered));
            box.setTemperature(temperature);
            box.setPerfectTime(perfectTime);
        }
    }
}

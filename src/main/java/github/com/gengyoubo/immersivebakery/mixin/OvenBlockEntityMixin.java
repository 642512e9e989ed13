/*
 * Extends the bakery oven block entity in three ways. It reports each slot's stored maximum
 * temperature through OvenHeat. After the entity's own load finishes, it copies three per-slot int
 * arrays back from the saved tag. It also wraps the server tick: the tick is skipped whenever
 * OvenPower.canCook rejects the oven, and OvenPower.stopAfterBatch runs after each tick that
 * reaches its end.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.block.oven.OvenBlockEntity;

import github.com.gengyoubo.immersivebakery.oven.OvenHeat;
import github.com.gengyoubo.immersivebakery.oven.OvenPower;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = OvenBlockEntity.class, remap = false)
abstract class OvenBlockEntityMixin implements OvenHeat {
    @Shadow @Final public int[] cooking_times;
    @Shadow @Final public int[] max_cooking_times;
    @Shadow @Final private int[] max_temperatures;

    @Override
    public int immersiveBakery$mostTemperature(int slot) {
        // The slot must be a valid index into max_temperatures, or this throws
        // ArrayIndexOutOfBoundsException.
        return this.max_temperatures[slot];
    }

    @Inject(method = {"load", "m_142466_"}, at = @At("RETURN"))
    private void immersiveBakery$readProgress(CompoundTag tag, CallbackInfo callback) {
        // Runs at load's return, so any key present overwrites what the original load left in the
        // arrays, and an absent key leaves that array as it was.
        immersiveBakery$read(tag, "cooking_times", this.cooking_times);
        immersiveBakery$read(tag, "max_cooking_times", this.max_cooking_times);
        immersiveBakery$read(tag, "max_temperatures", this.max_temperatures);
    }

    @Unique
    private static void immersiveBakery$read(CompoundTag tag, String name, int[] values) {
        if (tag.m_128425_(name, 11)) {
            int[] read = tag.m_128465_(name);
            // Copies into the existing final arrays instead of replacing them, and only the
            // overlapping prefix. A saved array of 5 into a 3-slot array copies 3 values, while a
            // saved array of 2 leaves slots 2 onward unchanged.
            System.arraycopy(read, 0, values, 0, Math.min(read.length, values.length));
        }
    }

    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private static void immersiveBakery$waitForPower(Level level, BlockPos pos, BlockState state,
            OvenBlockEntity oven, CallbackInfo callback) {
        // Cancelling at the head skips the whole original tick, so no cooking work happens while
        // the oven cannot cook.
        if (!OvenPower.canCook(oven)) callback.cancel();
    }

    @Inject(method = "serverTick", at = @At("RETURN"))
    private static void immersiveBakery$finishBatch(Level level, BlockPos pos, BlockState state,
            OvenBlockEntity oven, CallbackInfo callback) {
        OvenPower.stopAfterBatch(oven);
    }
}

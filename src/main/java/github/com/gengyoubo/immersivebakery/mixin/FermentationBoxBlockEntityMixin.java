/*
 * Gates fermentation on power. Inside tick, the call to cookTick is redirected through
 * FermentationPower.canFerment, and when tick returns, FermentationPower.stopAfterBatch runs for
 * the same box. The power check therefore comes before any cooking, and the end-of-batch step
 * follows whether cooking ran or not.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlockEntity;

import github.com.gengyoubo.immersivebakery.fermentation.FermentationPower;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = FermentationBoxBlockEntity.class, remap = false)
abstract class FermentationBoxBlockEntityMixin {
    @Redirect(
            method = "tick",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/renyigesai/bakeries/block/fermentation_box/FermentationBoxBlockEntity;cookTick(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lcom/renyigesai/bakeries/block/fermentation_box/FermentationBoxBlockEntity;)V"
            )
    )
    private static void immersiveBakery$waitForPower(Level level, BlockPos pos, BlockState state,
                                                     FermentationBoxBlockEntity box) {
        // When canFerment is false, the cook step is skipped for this tick only; otherwise the
        // exact arguments of the replaced static call are passed on unchanged.
        if (FermentationPower.canFerment(box)) {
            FermentationBoxBlockEntity.cookTick(level, pos, state, box);
        }
    }

    /**
     * RETURN matches every return of tick, so stopAfterBatch runs on each path that exits
     * normally.
     */
    @Inject(method = "tick", at = @At("RETURN"))
    private static void immersiveBakery$finishBatch(Level level, BlockPos pos, BlockState state,
                                                    FermentationBoxBlockEntity box, CallbackInfo ci) {
        FermentationPower.stopAfterBatch(box);
    }
}

/*
 * Intercepts block event 1 for the stone kiln when the kiln has a level whose m_5776_ is true. If
 * KilnClient reports a turn by hand, the event is marked handled and the original handler is
 * skipped. Otherwise both progress values are reset to zero and the original handler then runs.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlockEntity;

import github.com.gengyoubo.immersivebakery.client.KilnClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StoneKilnBlockEntity.class, remap = false)
abstract class StoneKilnBlockEntityMixin {
    @Shadow public float progress;
    @Shadow public float progressOld;

    @Inject(method = {"triggerEvent", "m_7531_"}, at = @At("HEAD"), cancellable = true)
    private void immersiveBakery$turnAgain(int event, int value, CallbackInfoReturnable<Boolean> callback) {
        StoneKilnBlockEntity kiln = (StoneKilnBlockEntity) (Object) this;
        // Other event ids, or a kiln with no level, fall straight through to the original
        // triggerEvent.
        if (event != 1 || kiln.m_58904_() == null || !kiln.m_58904_().m_5776_()) return;
        if (KilnClient.wasTurnedByHand(kiln)) callback.setReturnValue(true);
        else progress = progressOld = 0;
    }
}

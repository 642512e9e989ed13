/*
 * After each client tick of a toaster whose state is LIT, advances the cooking progress of each
 * non-empty slot by one, up to that slot's cooking time.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.block.toaster.ToasterBlock;
import com.renyigesai.bakeries.block.toaster.ToasterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ToasterBlockEntity.class, remap = false)
abstract class ToasterBlockEntityMixin {
    @Inject(method = "clientTick", at = @At("RETURN"))
    private static void immersiveBakery$countOn(Level level, BlockPos pos, BlockState state,
            ToasterBlockEntity toaster, CallbackInfo call) {
        if (state.m_61143_(ToasterBlock.STATE) != ToasterBlock.State.LIT) return;
        int[] progress = toaster.getCookingProgress();
        for (int slot = 0; slot < progress.length; slot++) {
            if (!toaster.getItems().getStackInSlot(slot).m_41619_()
                    && progress[slot] < toaster.getCookingTime()[slot]) progress[slot]++;
        }
    }
}

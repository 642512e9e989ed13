/*
 * Makes the fermentation box menu report itself invalid whenever FermentationPower.isPowered holds
 * for its block entity.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlockEntity;
import com.renyigesai.bakeries.inventory.fermentation_box.FermentationBoxMenu;

import github.com.gengyoubo.immersivebakery.fermentation.FermentationPower;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FermentationBoxMenu.class, remap = false)
abstract class FermentationBoxMenuMixin {
    @Shadow
    public abstract FermentationBoxBlockEntity getBlockEntity();

    /**
     * Both the plain and the mapped name are listed so the hook matches either one. Setting the
     * return value at HEAD cancels the original check; while the box is unpowered, the original
     * check runs as before.
     */
    @Inject(method = {"stillValid", "m_6875_"}, at = @At("HEAD"), cancellable = true)
    private void immersiveBakery$closeWhilePowered(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (FermentationPower.isPowered(getBlockEntity())) {
            cir.setReturnValue(false);
        }
    }
}

/*
 * Makes the oven menu's stillValid check return false while the bound oven is powered, so the open
 * menu is treated as no longer usable; in every other case the original check runs.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.block.oven.OvenBlockEntity;
import com.renyigesai.bakeries.inventory.oven.OvenMenu;

import github.com.gengyoubo.immersivebakery.oven.OvenPower;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = OvenMenu.class, remap = false)
abstract class OvenMenuMixin {
    @Shadow public BlockEntity boundBlockEntity;

    @Inject(method = {"stillValid", "m_6875_"}, at = @At("HEAD"), cancellable = true)
    private void immersiveBakery$closeWhilePowered(Player player, CallbackInfoReturnable<Boolean> callback) {
        // The pattern match also passes over bound entities that are null or not ovens, leaving
        // them to the original stillValid.
        if (boundBlockEntity instanceof OvenBlockEntity oven && OvenPower.isPowered(oven)) {
            callback.setReturnValue(false);
        }
    }
}

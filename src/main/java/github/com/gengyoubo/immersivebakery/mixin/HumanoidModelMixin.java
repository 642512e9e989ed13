/*
 * Hooks the return of HumanoidModel's m_6973_, so once the model has set its limbs for an entity,
 * PlayerImmersionPoses.apply gets that model and entity and can pose it further. Because it runs
 * at RETURN, whatever apply sets overrides the pose made earlier in the same call.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import github.com.gengyoubo.immersivebakery.api.player.PlayerImmersionPoses;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A player at work in a scene is posed after the game's own pose. */
@Mixin(value = HumanoidModel.class, remap = false)
abstract class HumanoidModelMixin {
    @Inject(method = "m_6973_", at = @At("RETURN"))
    private void immersiveBakery$showWork(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                          float netHeadYaw, float headPitch, CallbackInfo callback) {
        // The double cast is needed because the mixin class does not extend HumanoidModel, so the
        // compiler would refuse a direct cast of this.
        PlayerImmersionPoses.apply((HumanoidModel<?>) (Object) this, entity);
    }
}

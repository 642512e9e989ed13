/*
 * Changes how the Bakeries bread rack is drawn. In renderDoor, both 12 and -12 become 16 with the
 * same sign, so the door moves further. In renderItem, just before the call named by
 * IS_BLOCK_MODEL, WorkBlockItemRenderer tries to draw the stack. When it does, the pose is popped
 * and the rest of the original method is skipped.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.renyigesai.bakeries.block.bread_rack.BreadRackBlockEntity;
import com.renyigesai.bakeries.client.render.block.BreadRackRender;

import github.com.gengyoubo.immersivebakery.client.WorkBlockItemRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BreadRackRender.class, remap = false)
abstract class BreadRackRenderMixin {
    @ModifyConstant(method = "renderDoor", constant = {
            @Constant(floatValue = 12.0f),
            @Constant(floatValue = -12.0f)
    })
    private float immersiveBakery$openFully(float distance) {
        // copySign keeps the direction: 12 becomes 16 and -12 becomes -16.
        return Math.copySign(16.0f, distance);
    }

    @Inject(method = "renderItem", cancellable = true,
            at = @At(value = "INVOKE",
                    target = WorkBlockItemRenderer.IS_BLOCK_MODEL))
    private void immersiveBakery$renderItemModel(ItemStack stack, BreadRackBlockEntity rack, Vec2 position,
                                                 PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                                                 int slot, CallbackInfo ci) {
        // The seed is the value from m_121878_ for the rack's position, narrowed to an int.
        int seed = (int) rack.m_58899_().m_121878_();
        if (WorkBlockItemRenderer.renderThreeDimensionalItem(stack, rack, pose, buffers, overlay, seed)) {
            // The pose is popped here because the rest of renderItem no longer runs once this call
            // is cancelled.
            pose.m_85849_();
            ci.cancel();
        }
    }
}

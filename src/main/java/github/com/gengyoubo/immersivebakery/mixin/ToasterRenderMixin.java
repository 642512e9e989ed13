/*
 * After the toaster's startRender returns, draws one extra item for each slot whose Ripening stage
 * is visible, using the stage's product and fade buffers. Each product is placed for its slot,
 * turned, and scaled to half size. It is lit from the level at the toaster's position instead of
 * from the light argument.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.toaster.ToasterBlockEntity;
import com.renyigesai.bakeries.client.render.block.ToasterBlockEntityRender;

import github.com.gengyoubo.immersivebakery.client.Ripening;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ToasterBlockEntityRender.class, remap = false)
abstract class ToasterRenderMixin {
    @Inject(method = "startRender(Lcom/renyigesai/bakeries/block/toaster/ToasterBlockEntity;"
            + "FLcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;II)V", at = @At("RETURN"))
    private void immersiveBakery$drawToasted(ToasterBlockEntity toaster, float tickDelta, PoseStack matrices,
            MultiBufferSource vertexConsumers, int light, int overlay, CallbackInfo call) {
        for (int slot = 0; slot < toaster.getItems().getSlots(); slot++) {
            Ripening.Stage stage = Ripening.inToaster(toaster, slot);
            // Slots with no visible stage are skipped before any pose is opened, so the pose stack
            // stays balanced.
            if (!stage.isVisible()) continue;
            matrices.m_85836_();
            Ripening.bringCloser(matrices);
            // Height starts at 0.5 and rises by a quarter block with progress, so a getProgress of
            // 0.4 gives 0.5 + 0.1 = 0.6. Slot 0 sits at z -0.09375 and every other slot at
            // +0.09375.
            matrices.m_85837_(0, 0.5 + toaster.getProgress(tickDelta) * 0.25, slot == 0 ? -0.09375 : 0.09375);
            matrices.m_252781_(Axis.f_252436_.m_252977_(180));
            matrices.m_85841_(0.5f, 0.5f, 0.5f);
            // Every slot is drawn with the FIXED display context and seed 0.
            Minecraft.m_91087_().m_91291_().m_269128_(stage.product(), ItemDisplayContext.FIXED,
                LevelRenderer.m_109541_(toaster.m_58904_(), toaster.m_58899_()), overlay, matrices,
                stage.fade(vertexConsumers), toaster.m_58904_(), 0);
            matrices.m_85849_();
        }
    }
}

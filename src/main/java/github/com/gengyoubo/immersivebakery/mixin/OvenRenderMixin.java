/*
 * Changes the oven's block-entity renderer in three ways. Around renderBlock, the two temperature
 * buttons are shifted along their z offset by OvenClient.buttonTravel and then put back. In
 * renderItem, every rack item is drawn at one height and through a raw-side fade chosen by
 * Ripening, and afterwards a baked product is added for each slot whose stage is visible.
 * renderModel can hand a stack to WorkBlockItemRenderer in place of its own path. The per-slot
 * temperature comes through OvenHeat, which the block entity mixin adds to the oven.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.oven.OvenBlockEntity;
import com.renyigesai.bakeries.client.model.OvenModel;
import com.renyigesai.bakeries.client.render.block.OvenRender;
import com.renyigesai.bakeries.init.BakeriesItemTag;

import github.com.gengyoubo.immersivebakery.client.OvenClient;
import github.com.gengyoubo.immersivebakery.client.Ripening;
import github.com.gengyoubo.immersivebakery.client.WorkBlockItemRenderer;
import github.com.gengyoubo.immersivebakery.oven.OvenHeat;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = OvenRender.class, remap = false)
abstract class OvenRenderMixin {
    @Shadow @Final private OvenModel<?> model;
    /**
     * Rest positions are saved by the head injection and put back by the return injection; they
     * only hold meaningful values between those two calls.
     */
    @Unique private float immersiveBakery$increaseRestZ;
    @Unique private float immersiveBakery$decreaseRestZ;

    @Inject(method = "renderBlock", at = @At("HEAD"))
    private void immersiveBakery$pressButtons(OvenBlockEntity oven, float tickDelta, PoseStack matrices,
            MultiBufferSource vertexConsumers, int light, int overlay, CallbackInfo call) {
        ModelPart increase = model.getButton1();
        ModelPart decrease = model.getButton2();
        // The model is shared by every oven this renderer draws, so the offset must be saved
        // before shifting; adding travel without the later restore would pile up from frame to
        // frame.
        immersiveBakery$increaseRestZ = increase.f_104202_;
        immersiveBakery$decreaseRestZ = decrease.f_104202_;
        increase.f_104202_ += OvenClient.buttonTravel(oven, "increase_temperature");
        decrease.f_104202_ += OvenClient.buttonTravel(oven, "decrease_temperature");
    }

    @Inject(method = "renderBlock", at = @At("RETURN"))
    private void immersiveBakery$restoreButtons(OvenBlockEntity oven, float tickDelta, PoseStack matrices,
            MultiBufferSource vertexConsumers, int light, int overlay, CallbackInfo call) {
        model.getButton1().f_104202_ = immersiveBakery$increaseRestZ;
        model.getButton2().f_104202_ = immersiveBakery$decreaseRestZ;
    }

    // Every rack item sits at the same height instead of the per-slot offsets.
    @Redirect(method = "renderItem", at = @At(value = "FIELD", opcode = Opcodes.GETSTATIC,
        args = "array=get", target = "Lcom/renyigesai/bakeries/client/render/block/OvenRender;YS:[F"))
    private float immersiveBakery$levelRackItems(float[] steps, int slot) {
        // Returning a constant means the contents of steps and the slot index no longer affect
        // placement.
        return 0;
    }

    @Shadow private void renderModel(ItemStack stack, OvenBlockEntity oven, PoseStack matrices,
            MultiBufferSource vertexConsumers, int overlay, int seed) {
        // Never runs: calls to this shadow resolve to the target's own renderModel.
        throw new AssertionError();
    }

    @Redirect(method = "renderItem", at = @At(value = "INVOKE",
        target = "Lcom/renyigesai/bakeries/client/render/block/OvenRender;"
            + "renderModel(Lnet/minecraft/world/item/ItemStack;"
            + "Lcom/renyigesai/bakeries/block/oven/OvenBlockEntity;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;II)V"))
    private void immersiveBakery$drawRaw(OvenRender render, ItemStack stack, OvenBlockEntity oven,
            PoseStack matrices, MultiBufferSource vertexConsumers, int overlay, int seed) {
        MultiBufferSource fade = vertexConsumers;
        // Looks for the slot holding this exact stack by identity. If no slot matches, the
        // original buffer source is used unchanged; if several match, the last one wins.
        for (int slot = 0; slot < oven.m_6643_(); slot++) {
            if (oven.m_8020_(slot) == stack) fade = Ripening.inOven(oven, slot,
                    ((OvenHeat) oven).immersiveBakery$mostTemperature(slot)).fadeRaw(vertexConsumers);
        }
        renderModel(stack, oven, matrices, fade, overlay, seed);
    }

    @Inject(method = "renderItem", at = @At("RETURN"))
    private void immersiveBakery$drawBaked(OvenBlockEntity oven, float tickDelta, PoseStack matrices,
            MultiBufferSource vertexConsumers, int overlay, CallbackInfo call) {
        // Runs after the original items are drawn, adding a second, baked model in each slot whose
        // stage is visible.
        for (int slot = 0; slot < oven.m_6643_(); slot++) {
            Ripening.Stage stage = Ripening.inOven(oven, slot,
                ((OvenHeat) oven).immersiveBakery$mostTemperature(slot));
            if (!stage.isVisible()) continue;
            matrices.m_85836_();
            Ripening.bringCloser(matrices);
            // Slots with an index above 2 sit lower, at 0.34375, than slots 0 to 2, at 0.59375; x
            // and z come from OvenRender.VEC2S for that slot.
            matrices.m_252880_(OvenRender.VEC2S[slot].f_82470_,
                slot > 2 ? 0.34375f : 0.59375f, OvenRender.VEC2S[slot].f_82471_);
            matrices.m_252781_(Axis.f_252436_.m_252977_(
                stage.product().m_204117_(BakeriesItemTag.UPRIGHT_ON_OVEN) ? 90 : 0));
            matrices.m_85841_(0.35f, 0.35f, 0.35f);
            renderModel(stage.product(), oven, matrices, stage.fade(vertexConsumers),
                overlay, (int) oven.m_58899_().m_121878_());
            // Closes the pose opened at the top of the loop body so that one slot's translation,
            // rotation and scale do not carry into the next slot.
            matrices.m_85849_();
        }
    }

    @Inject(method = "renderModel", at = @At(value = "INVOKE",
        target = WorkBlockItemRenderer.IS_BLOCK_MODEL),
        cancellable = true)
    private void immersiveBakery$renderItemModel(ItemStack stack, OvenBlockEntity oven,
            PoseStack matrices, MultiBufferSource vertexConsumers, int overlay, int seed, CallbackInfo call) {
        // When WorkBlockItemRenderer draws the stack, the rest of renderModel is cancelled;
        // otherwise the original path continues. The seed passed on is one more than the seed
        // received.
        if (WorkBlockItemRenderer.renderThreeDimensionalItem(stack, oven, matrices, vertexConsumers,
                overlay, seed + 1)) call.cancel();
    }
}

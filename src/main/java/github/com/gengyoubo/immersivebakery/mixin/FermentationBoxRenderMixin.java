/*
 * Changes the fermentation box renderer on the client. Before renderBlock, the needle part cube_r1
 * is posed from FermentationClient.needleAngle, and the cabinet's f_233556_ flag is set when
 * either duration button has travel. After renderBlock, a set flag is cleared and the root cubes
 * are drawn again, each knob pushed by its travel. In renderItem, rack items share one height, raw
 * items take buffers from Ripening, and each slot's visible product is drawn on top; renderModel
 * first offers stacks to WorkBlockItemRenderer.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.fermentation_box.FermentationBoxBlockEntity;
import com.renyigesai.bakeries.client.model.FermentationBoxModel;
import com.renyigesai.bakeries.client.render.block.FermentationBoxRender;

import github.com.gengyoubo.immersivebakery.client.FermentationClient;
import github.com.gengyoubo.immersivebakery.client.Ripening;
import github.com.gengyoubo.immersivebakery.client.WorkBlockItemRenderer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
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

@Mixin(value = FermentationBoxRender.class, remap = false)
abstract class FermentationBoxRenderMixin {
    @Shadow
    @Final
    private FermentationBoxModel<?> model;

    @Inject(method = "renderBlock", at = @At("HEAD"))
    private void immersiveBakery$prepareControls(FermentationBoxBlockEntity box, float partialTick,
                                                 PoseStack pose, MultiBufferSource buffers, int light,
                                                 int overlay, CallbackInfo ci) {
        // The needle's f_104200_ is pinned at 4.5 and its f_104205_ is replaced on every call, so
        // no value from a previous box carries over on the shared model.
        ModelPart needle = model.getAll().m_171324_("cube_r1");
        needle.f_104200_ = 4.5F;
        needle.f_104205_ = FermentationClient.needleAngle(box);

        // Skip the cabinet's normal draw while a button is pressed; it is
        // redrawn with the pressed knobs after the original render.
        model.getAll().f_233556_ = FermentationClient
                .buttonTravel(box, "decrease_duration") > 0.0f
                || FermentationClient.buttonTravel(box, "increase_duration") > 0.0f;
    }

    @Inject(method = "renderBlock", at = @At("RETURN"))
    private void immersiveBakery$drawPressedKnobs(FermentationBoxBlockEntity box, float partialTick,
                                                  PoseStack pose, MultiBufferSource buffers, int light,
                                                  int overlay, CallbackInfo ci) {
        ModelPart cabinet = model.getAll();
        if (!cabinet.f_233556_) {
            return;
        }

        // Cleared at once so the shared model part is not left flagged after this render.
        cabinet.f_233556_ = false;
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(FermentationBoxRender.TEXTURE));

        // One outer push/pop wraps the whole pass (lift by 24/16 block, turn 180 degrees about
        // Axis.f_252529_, scale by 0.9995), so the caller's pose is unchanged afterwards.
        pose.m_85836_();
        pose.m_252880_(0.0f, 24.0f / 16.0f, 0.0f);
        pose.m_252781_(Axis.f_252529_.m_252977_(180.0f));
        pose.m_85841_(0.9995f, 0.9995f, 0.9995f);
        cabinet.m_171309_(pose, (cubePose, path, index, cube) -> {
            // Cubes in child parts, where path is non-empty, are skipped, so only root cubes are
            // redrawn.
            if (!path.isEmpty()) {
                return;
            }

            // Each cube gets its own push/pop so that one knob's offset never adds to the next.
            // The cube is drawn with the outer pose's current entry, which holds that offset.
            pose.m_85836_();
            pose.m_252880_(0.0f, 0.0f,
                    immersiveBakery$knobTravel(box, cube.f_104335_, cube.f_104337_) / 16.0f);
            cube.m_171332_(pose.m_85850_(), vertices, light, overlay, 1.0f, 1.0f, 1.0f, 1.0f);
            pose.m_85849_();
        });
        pose.m_85849_();
    }

    @Unique
    private static float immersiveBakery$knobTravel(FermentationBoxBlockEntity box,
                                                    float minX, float minZ) {
        // A cube counts as a knob only when its minZ is exactly -8. The one with minX -6 follows
        // decrease_duration, and any other follows increase_duration. A travel of 0.5 moves the
        // cube 0.5/16 block.
        if (minZ != -8.0f) {
            return 0.0f;
        }
        return FermentationClient.buttonTravel(box,
                minX == -6.0f ? "decrease_duration" : "increase_duration");
    }

    /**
     * Every read of YS in renderItem is replaced, whatever slot index it uses, so the array's
     * values are never consulted.
     */
    @Redirect(
            method = "renderItem",
            at = @At(
                    value = "FIELD",
                    opcode = Opcodes.GETSTATIC,
                    target = "Lcom/renyigesai/bakeries/client/render/block/FermentationBoxRender;YS:[F",
                    args = "array=get"
            )
    )
    private float immersiveBakery$levelRackItems(float[] offsets, int slot) {
        // Keep every rack item at the same height.
        return 0.0f;
    }

    /**
     * Shadow stub: calls are bound to the target class's renderModel, so this body never runs.
     */
    @Shadow
    private void renderModel(ItemStack stack, FermentationBoxBlockEntity box, PoseStack pose,
                             MultiBufferSource buffers, int overlay, int seed) {
        throw new AssertionError();
    }

    @Redirect(
            method = "renderItem",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/renyigesai/bakeries/client/render/block/FermentationBoxRender;renderModel(Lnet/minecraft/world/item/ItemStack;Lcom/renyigesai/bakeries/block/fermentation_box/FermentationBoxBlockEntity;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V"
            )
    )
    private void immersiveBakery$drawRaw(FermentationBoxRender renderer, ItemStack stack,
                                         FermentationBoxBlockEntity box, PoseStack pose,
                                         MultiBufferSource buffers, int overlay, int seed) {
        // Finds the slot holding this exact stack instance (compared with ==, not by equality) and
        // uses Ripening's faded buffers for it. With no match the original buffers are kept; if
        // several slots match, the last one wins.
        MultiBufferSource faded = buffers;
        for (int slot = 0; slot < box.m_6643_(); slot++) {
            if (box.m_8020_(slot) == stack) {
                faded = Ripening.inBox(box, slot).fadeRaw(buffers);
            }
        }
        renderModel(stack, box, pose, faded, overlay, seed);
    }

    @Inject(method = "renderItem", at = @At("RETURN"))
    private void immersiveBakery$drawRisen(FermentationBoxBlockEntity box, float partialTick,
                                           PoseStack pose, MultiBufferSource buffers,
                                           int overlay, CallbackInfo ci) {
        // After the normal items, each slot's visible ripening product is drawn. It is moved by
        // Ripening.bringCloser, set at the slot's VEC2S position, raised 9.5/16 block for slots 0
        // to 2 and 4.5/16 for higher slots, then scaled to 0.35. Slot 4, for example, is raised
        // 0.28125 block before scaling.
        for (int slot = 0; slot < box.m_6643_(); slot++) {
            Ripening.Stage stage = Ripening.inBox(box, slot);
            if (!stage.isVisible()) {
                continue;
            }

            pose.m_85836_();
            Ripening.bringCloser(pose);
            pose.m_252880_(FermentationBoxRender.VEC2S[slot].f_82470_,
                    slot > 2 ? 4.5f / 16.0f : 9.5f / 16.0f,
                    FermentationBoxRender.VEC2S[slot].f_82471_);
            pose.m_85841_(0.35f, 0.35f, 0.35f);
            renderModel(stage.product(), box, pose, stage.fade(buffers), overlay,
                    (int) box.m_58899_().m_121878_());
            pose.m_85849_();
        }
    }

    // Lets the shared work-block renderer draw 3D items; otherwise the
    // normal Bakeries routine continues.
    @Inject(
            method = "renderModel",
            at = @At(
                    value = "INVOKE",
                    target = WorkBlockItemRenderer.IS_BLOCK_MODEL
            ),
            cancellable = true
    )
    private void immersiveBakery$renderItemModel(ItemStack stack, FermentationBoxBlockEntity box,
                                                 PoseStack pose, MultiBufferSource buffers,
                                                 int overlay, int seed, CallbackInfo ci) {
        // The seed is passed on as seed + 1. When renderThreeDimensionalItem returns false, the
        // original renderModel carries on.
        if (WorkBlockItemRenderer.renderThreeDimensionalItem(stack, box, pose, buffers, overlay, seed + 1)) {
            ci.cancel();
        }
    }
}

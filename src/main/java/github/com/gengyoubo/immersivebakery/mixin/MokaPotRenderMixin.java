/*
 * Animates the moka pot's lid. At the head of render, the amount from MokaPotClient.lidOpen is
 * stored, and a nonzero amount clears the model root's f_104207_. At return the flag is restored,
 * and for an open lid the body and lid cubes are drawn separately, the lid turned about a hinge.
 * The field carries the value between the two hooks, so they work as a pair.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.moka_pot.MokaPotBlockEntity;
import com.renyigesai.bakeries.client.model.MokaPotModel;
import com.renyigesai.bakeries.client.render.block.MokaPotRender;

import github.com.gengyoubo.immersivebakery.client.MokaPotClient;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MokaPotRender.class, remap = false)
abstract class MokaPotRenderMixin {
    /**
     * Shared descriptor so the plain and the mapped render names resolve to the same overload.
     */
    @Unique
    private static final String RENDER_ARGUMENTS = "(Lcom/renyigesai/bakeries/block/"
            + "moka_pot/MokaPotBlockEntity;FLcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;II)V";
    @Unique
    private static final float HINGE_X = 24.0f / 16.0f;
    @Unique
    private static final float HINGE_Y = -6.5f;
    @Unique
    private static final float OPEN_ANGLE = 105.0f;

    @Shadow
    @Final
    private MokaPotModel<?> model;

    /**
     * Carries the lid amount from the HEAD hook to the RETURN hook of the same render call.
     */
    @Unique
    private float immersiveBakery$lidOpen;

    @Inject(method = {"render" + RENDER_ARGUMENTS, "m_6922_" + RENDER_ARGUMENTS}, at = @At("HEAD"))
    private void immersiveBakery$hideClosedPot(MokaPotBlockEntity pot, float partialTick,
                                               PoseStack pose, MultiBufferSource buffers,
                                               int light, int overlay, CallbackInfo ci) {
        // A null from m_58904_ gives 0, so the normal model stays visible and nothing extra is
        // drawn.
        immersiveBakery$lidOpen = pot.m_58904_() == null ? 0.0f : MokaPotClient.lidOpen(pot);

        // Hide the normal model while the lid is open; the pot and its lid
        // are then drawn separately after the original render.
        model.getAll().f_104207_ = immersiveBakery$lidOpen == 0.0f;
    }

    @Inject(method = {"render" + RENDER_ARGUMENTS, "m_6922_" + RENDER_ARGUMENTS}, at = @At("RETURN"))
    private void immersiveBakery$drawOpenPot(MokaPotBlockEntity pot, float partialTick,
                                             PoseStack pose, MultiBufferSource buffers,
                                             int light, int overlay, CallbackInfo ci) {
        // Restored before the early return so the shared model is never left hidden.
        model.getAll().f_104207_ = true;
        float open = immersiveBakery$lidOpen;
        if (open == 0.0f) {
            return;
        }

        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(MokaPotRender.TEXTURE));
        pose.m_85836_();
        pose.m_252880_(0.5f, 1.5f, 0.5f);
        // Turns by the negated m_122435_ of the opposite of the block's f_61374_ value, then flips
        // 180 degrees about Axis.f_252529_.
        pose.m_252781_(Axis.f_252436_.m_252977_(
                -pot.m_58900_().m_61143_(BlockStateProperties.f_61374_).m_122424_().m_122435_()));
        pose.m_252781_(Axis.f_252529_.m_252977_(180.0f));
        pose.m_85841_(0.9995f, 0.9995f, 0.9995f);

        immersiveBakery$draw(pose, vertices, light, overlay, false);
        // The lid turns about a hinge at 1.5/16 = 0.09375 and (24 - 6.5)/16 = 1.09375 block: move
        // there, rotate, move back. An open value of 0.5 gives 52.5 degrees, and 1 gives 105.
        pose.m_252880_(HINGE_X / 16.0f, (24.0f + HINGE_Y) / 16.0f, 0.0f);
        pose.m_252781_(Axis.f_252403_.m_252977_(OPEN_ANGLE * open));
        pose.m_252880_(-HINGE_X / 16.0f, -(24.0f + HINGE_Y) / 16.0f, 0.0f);
        immersiveBakery$draw(pose, vertices, light, overlay, true);
        pose.m_85849_();
    }

    @Unique
    private void immersiveBakery$draw(PoseStack pose, VertexConsumer vertices, int light,
                                       int overlay, boolean lid) {
        model.getAll().m_171309_(pose, (cubePose, path, index, cube) -> {
            // A root cube whose f_104336_ is below HINGE_Y counts as lid; child-part cubes always
            // count as body. One traversal serves both passes, with the lid argument picking which
            // set is drawn.
            boolean isLid = path.isEmpty() && cube.f_104336_ < HINGE_Y;
            if (isLid == lid) {
                cube.m_171332_(cubePose, vertices, light, overlay, 1.0f, 1.0f, 1.0f, 1.0f);
            }
        });
    }
}

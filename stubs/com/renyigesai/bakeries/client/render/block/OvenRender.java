// Stand-in for Bakeries' OvenRender (com.renyigesai.bakeries.client.render.block), written from this mod's calls.
package com.renyigesai.bakeries.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.oven.OvenBlockEntity;
import com.renyigesai.bakeries.client.model.OvenModel;
import com.renyigesai.bakeries.util.measurer.ClientUtilsMeasurer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

/** Draws the oven model and its six items (top rack 0-2, bottom rack 3-5). */
public class OvenRender implements BlockEntityRenderer<OvenBlockEntity> {
    public static ResourceLocation TEXTURE = new ResourceLocation("bakeries", "textures/block/oven.png");
    public static Vec2[] VEC2S = {
            new Vec2(-0.25f, 0.0f), new Vec2(0.0f, 0.0f), new Vec2(0.25f, 0.0f),
            new Vec2(-0.25f, 0.0f), new Vec2(0.0f, 0.0f), new Vec2(0.25f, 0.0f)};
    static float[] YS = {0.0f, 0.0625f, 0.0f, 0.0f, 0.0625f, 0.0f};
    private final OvenModel<?> model = new OvenModel<>();

    public OvenRender(BlockEntityRendererProvider.Context context) {}

    public void m_6922_(OvenBlockEntity oven, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.0, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(-ItemDraw.facing(oven.m_58900_()).m_122435_()));
        renderBlock(oven, partialTick, pose, buffers, light, overlay);
        renderItem(oven, partialTick, pose, buffers, overlay);
        pose.m_85849_();
    }

    void renderBlock(OvenBlockEntity oven, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_252880_(0.0f, 1.5f, 0.0f);
        pose.m_252781_(Axis.f_252529_.m_252977_(180.0f));
        pose.m_85841_(0.9995f, 0.9995f, 0.9995f);
        model.getAll().m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, overlay);
        pose.m_85849_();
    }

    void renderItem(OvenBlockEntity oven, float partialTick, PoseStack pose, MultiBufferSource buffers, int overlay) {
        for (int slot = 0; slot < oven.m_6643_(); slot++) {
            ItemStack stack = oven.m_8020_(slot);
            if (stack.m_41619_()) continue;
            pose.m_85836_();
            pose.m_252880_(VEC2S[slot].f_82470_, (slot > 2 ? 0.34375f : 0.59375f) + YS[slot], VEC2S[slot].f_82471_);
            pose.m_85841_(0.35f, 0.35f, 0.35f);
            renderModel(stack, oven, pose, buffers, overlay, (int) oven.m_58899_().m_121878_() + slot);
            pose.m_85849_();
        }
    }

    private void renderModel(ItemStack stack, OvenBlockEntity oven, PoseStack pose, MultiBufferSource buffers, int overlay, int seed) {
        boolean solid = ClientUtilsMeasurer.isItem3D(stack);
        pose.m_85836_();
        if (!solid) pose.m_252781_(Axis.f_252529_.m_252977_(90.0f));
        ItemDraw.item(stack, oven, pose, buffers, overlay, seed);
        pose.m_85849_();
    }
}

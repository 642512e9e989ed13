// Stand-in for Bakeries' MokaPotRender (com.renyigesai.bakeries.client.render.block), written from this mod's calls.
package com.renyigesai.bakeries.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.moka_pot.MokaPotBlockEntity;
import com.renyigesai.bakeries.client.model.MokaPotModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class MokaPotRender implements BlockEntityRenderer<MokaPotBlockEntity> {
    public static ResourceLocation TEXTURE = new ResourceLocation("bakeries", "textures/block/moka_pot.png");
    private final MokaPotModel<?> model = new MokaPotModel<>();

    public MokaPotRender(BlockEntityRendererProvider.Context context) {}

    public void m_6922_(MokaPotBlockEntity pot, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_252880_(0.5f, 1.5f, 0.5f);
        pose.m_252781_(Axis.f_252436_.m_252977_(-ItemDraw.facing(pot.m_58900_()).m_122424_().m_122435_()));
        pose.m_252781_(Axis.f_252529_.m_252977_(180.0f));
        pose.m_85841_(0.9995f, 0.9995f, 0.9995f);
        model.getAll().m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, overlay);
        pose.m_85849_();
    }
}

// Stand-in for Bakeries' CakeBoxBlockEntityRender (com.renyigesai.bakeries.client.render.block), written from this mod's calls.
package com.renyigesai.bakeries.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.cake_box.CakeBoxBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemStack;

/** Draws the cake inside the box. */
public class CakeBoxBlockEntityRender implements BlockEntityRenderer<CakeBoxBlockEntity> {
    public CakeBoxBlockEntityRender(BlockEntityRendererProvider.Context context) {}

    public void m_6922_(CakeBoxBlockEntity box, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        ItemStack cake = box.getInventory().getStackInSlot(0);
        if (cake.m_41619_()) return;
        pose.m_85836_();
        pose.m_85837_(0.5, 0.3, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(-ItemDraw.facing(box.m_58900_()).m_122435_()));
        pose.m_85841_(0.6f, 0.6f, 0.6f);
        ItemDraw.item(cake, box, pose, buffers, overlay, 0);
        pose.m_85849_();
    }
}

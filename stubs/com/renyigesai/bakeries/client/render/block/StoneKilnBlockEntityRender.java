// Stand-in for Bakeries' StoneKilnBlockEntityRender (com.renyigesai.bakeries.client.render.block), written from this mod's calls.
package com.renyigesai.bakeries.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemStack;

/** Draws the item baking on the kiln floor, turning with the turn-over animation. */
public class StoneKilnBlockEntityRender implements BlockEntityRenderer<StoneKilnBlockEntity> {
    public StoneKilnBlockEntityRender(BlockEntityRendererProvider.Context context) {}

    public void m_6922_(StoneKilnBlockEntity kiln, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        ItemStack stack = kiln.getItem(0);
        if (stack.m_41619_()) return;
        float size = 0.5f + kiln.getSize();
        float facing = ItemDraw.facing(kiln.m_58900_()).m_122424_().m_122435_();
        pose.m_85836_();
        pose.m_85837_(0.5, 10.1 / 16.0 + kiln.getSize() / 4.0f, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(-facing - 180.0f + 180.0f * kiln.getProgress(partialTick)));
        pose.m_85841_(size, size, size);
        ItemDraw.item(stack, kiln, pose, buffers, overlay, 0);
        pose.m_85849_();
    }
}

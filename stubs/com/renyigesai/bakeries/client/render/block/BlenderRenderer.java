// Stand-in for Bakeries' BlenderRenderer (com.renyigesai.bakeries.client.render.block), written from this mod's calls.
package com.renyigesai.bakeries.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.blender.BlenderBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemStack;

/** Draws the ingredients in the blender's bowl, tilted back with the head as it lifts (up to -25 degrees). */
public class BlenderRenderer implements BlockEntityRenderer<BlenderBlockEntity> {
    public BlenderRenderer(BlockEntityRendererProvider.Context context) {}

    public void m_6922_(BlenderBlockEntity blender, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.0, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(-ItemDraw.facing(blender.m_58900_()).m_122435_()));
        startRender(blender, partialTick, pose, buffers, light, overlay);
        pose.m_85849_();
    }

    void startRender(BlenderBlockEntity blender, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        float head = blender.getHead(partialTick) * -25.0f;
        pose.m_85836_();
        pose.m_85837_(0.0, 0.75, 0.25);
        pose.m_252781_(Axis.f_252529_.m_252977_(head));
        pose.m_85837_(0.0, 0.0, -0.25);
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = blender.getInventory().getStackInSlot(slot);
            if (stack.m_41619_()) continue;
            pose.m_85836_();
            pose.m_85837_(((slot % 3) - 1) * 0.08, 0.05 * (slot / 3), ((slot / 3) - 1) * 0.08);
            pose.m_85841_(0.25f, 0.25f, 0.25f);
            ItemDraw.item(stack, blender, pose, buffers, overlay, slot);
            pose.m_85849_();
        }
        pose.m_85849_();
    }
}

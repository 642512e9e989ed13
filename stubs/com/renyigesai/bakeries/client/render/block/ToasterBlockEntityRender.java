// Stand-in for Bakeries' ToasterBlockEntityRender (com.renyigesai.bakeries.client.render.block), written from this mod's calls.
package com.renyigesai.bakeries.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.toaster.ToasterBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemStack;

/** Draws the slices standing in the toaster, raised by getProgress. */
public class ToasterBlockEntityRender implements BlockEntityRenderer<ToasterBlockEntity> {
    public ToasterBlockEntityRender(BlockEntityRendererProvider.Context context) {}

    public void m_6922_(ToasterBlockEntity toaster, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.0, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(-ItemDraw.facing(toaster.m_58900_()).m_122435_()));
        startRender(toaster, partialTick, pose, buffers, light, overlay);
        pose.m_85849_();
    }

    /** Draws in the block-centred, facing-turned frame and leaves the pose stack as it found it. */
    void startRender(ToasterBlockEntity toaster, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        for (int slot = 0; slot < toaster.getItems().getSlots(); slot++) {
            ItemStack stack = toaster.getItems().getStackInSlot(slot);
            if (stack.m_41619_()) continue;
            pose.m_85836_();
            pose.m_85837_(0, 0.5 + toaster.getProgress(partialTick) * 0.25, slot == 0 ? -0.09375 : 0.09375);
            pose.m_252781_(Axis.f_252436_.m_252977_(180));
            pose.m_85841_(0.5f, 0.5f, 0.5f);
            ItemDraw.item(stack, toaster, pose, buffers, overlay, 0);
            pose.m_85849_();
        }
    }
}

// Stand-in for Bakeries' BreadRackRender (com.renyigesai.bakeries.client.render.block), written from this mod's calls.
package com.renyigesai.bakeries.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renyigesai.bakeries.block.bread_rack.BreadRackBlockEntity;
import com.renyigesai.bakeries.block.bread_rack.GlassBreadRackBlock;
import com.renyigesai.bakeries.util.measurer.ClientUtilsMeasurer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

/** Draws the bread on the rack's four places and, on the glass rack, the two sliding door halves. */
public class BreadRackRender implements BlockEntityRenderer<BreadRackBlockEntity> {
    public static ResourceLocation TEXTURE = new ResourceLocation("bakeries", "textures/block/glass_bread_rack_door.png");
    public static Vec2[] VEC2S = {new Vec2(-0.25f, 0.0f), new Vec2(0.25f, 0.0f), new Vec2(-0.25f, 0.0f), new Vec2(0.25f, 0.0f)};
    private final ModelPart door;

    public BreadRackRender(BlockEntityRendererProvider.Context context) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("door", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4.0f, 1.0f, -8.0f, 8.0f, 14.0f, 1.0f, new CubeDeformation(0.0f)), PartPose.m_171419_(0.0f, 0.0f, 0.0f));
        door = LayerDefinition.m_171565_(mesh, 32, 32).m_171564_().m_171324_("door");
    }

    public void m_6922_(BreadRackBlockEntity rack, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.0, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(-ItemDraw.facing(rack.m_58900_()).m_122435_()));
        for (int slot = 0; slot < rack.getItems().getSlots(); slot++) {
            ItemStack stack = rack.getItems().getStackInSlot(slot);
            if (!stack.m_41619_()) renderItem(stack, rack, VEC2S[slot % VEC2S.length], pose, buffers, light, overlay, slot);
        }
        if (rack.m_58900_().m_61138_(GlassBreadRackBlock.OPEN)) renderDoor(rack, partialTick, pose, buffers, light, overlay);
        pose.m_85849_();
    }

    /** The two door halves slide apart by up to 12 px each. */
    void renderDoor(BreadRackBlockEntity rack, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        float open = rack.getDoor(partialTick);
        for (int half = 0; half < 2; half++) {
            float slide = half == 0 ? -12.0f : 12.0f;
            pose.m_85836_();
            pose.m_252880_(((half == 0 ? -4.0f : 4.0f) + slide * open) / 16.0f, 0.0f, 0.0f);
            door.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, overlay);
            pose.m_85849_();
        }
    }

    void renderItem(ItemStack stack, BreadRackBlockEntity rack, Vec2 place, PoseStack pose, MultiBufferSource buffers, int light, int overlay, int slot) {
        pose.m_85836_();
        pose.m_252880_(place.f_82470_, slot < 2 ? 0.6875f : 0.1875f, place.f_82471_);
        if (ClientUtilsMeasurer.isItem3D(stack)) {
            pose.m_85841_(0.5f, 0.5f, 0.5f);
        } else {
            pose.m_252781_(Axis.f_252529_.m_252977_(90.0f));
            pose.m_85841_(0.4f, 0.4f, 0.4f);
        }
        ItemDraw.item(stack, rack, pose, buffers, overlay, (int) rack.m_58899_().m_121878_() + slot);
        pose.m_85849_();
    }
}

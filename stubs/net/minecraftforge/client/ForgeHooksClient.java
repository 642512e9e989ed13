// Stand-in for Forge's ForgeHooksClient (net.minecraftforge.client), written from this mod's calls.
package net.minecraftforge.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;

public class ForgeHooksClient {
    public static BakedModel handleCameraTransforms(PoseStack poseStack, BakedModel model, ItemDisplayContext context, boolean applyLeftHandTransform) {
        return model.applyTransform(context, poseStack, applyLeftHandTransform);
    }
}

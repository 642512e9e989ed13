// Stand-in for Minecraft's ModelBlockRenderer (net.minecraft.client.renderer.block): sends a model's quads, flat lit.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    public void tesselateBlock(BlockAndTintGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack pose,
                               VertexConsumer vertices, boolean checkSides, RandomSource random, long seed, int overlay,
                               ModelData data, RenderType renderType) {
        int light = LevelRenderer.m_109541_(level, pos);
        List<BakedQuad> quads = new ArrayList<>();
        // checkSides and seed are ignored: no face is culled against neighbours and the random
        // isn't reseeded per side, unlike the game.
        for (Direction side : Direction.values()) {
            quads.addAll(model.getQuads(state, side, random, data, renderType));
        }
        quads.addAll(model.getQuads(state, null, random, data, renderType));
        for (BakedQuad quad : quads) {
            vertices.putBulkData(pose.m_85850_(), quad, 1F, 1F, 1F, 1F, light, overlay, true);
        }
    }
}

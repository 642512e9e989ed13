// Stand-in for Forge's IForgeBakedModel (net.minecraftforge.client.extensions), written from this mod's calls.
package net.minecraftforge.client.extensions;

import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;

public interface IForgeBakedModel {
    private BakedModel self() {
        return (BakedModel) this;
    }

    default List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand, ModelData data, @Nullable RenderType renderType) {
        return self().m_213637_(state, side, rand);
    }

    default BakedModel applyTransform(ItemDisplayContext transformType, PoseStack poseStack, boolean applyLeftHandTransform) {
        self().m_7442_().m_269404_(transformType).m_111763_(applyLeftHandTransform, poseStack);
        return self();
    }

    /** Models that know their chunk layers (from the model's "render_type") override this; the default names none. */
    default ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        // Forge's default instead returns ItemBlockRenderTypes.getRenderLayers(state), the block's
        // registered layers.
        return ChunkRenderTypeSet.none();
    }
}

// Stand-in for Forge's BakedModelWrapper (net.minecraftforge.client.model), written from this mod's calls.
package net.minecraftforge.client.model;

import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;

/** Passes every call on to the wrapped model; subclasses override what they change. */
public abstract class BakedModelWrapper<T extends BakedModel> implements BakedModel {
    protected final T originalModel;

    public BakedModelWrapper(T originalModel) {
        this.originalModel = originalModel;
    }

    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        return originalModel.m_213637_(state, side, rand);
    }

    public boolean m_7541_() {
        return originalModel.m_7541_();
    }

    public boolean m_7539_() {
        return originalModel.m_7539_();
    }

    public boolean m_7547_() {
        return originalModel.m_7547_();
    }

    public boolean m_7521_() {
        return originalModel.m_7521_();
    }

    public TextureAtlasSprite m_6160_() {
        return originalModel.m_6160_();
    }

    public ItemTransforms m_7442_() {
        return originalModel.m_7442_();
    }

    public ItemOverrides m_7343_() {
        return originalModel.m_7343_();
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand, ModelData data, @Nullable RenderType renderType) {
        return originalModel.getQuads(state, side, rand, data, renderType);
    }

    @Override
    public BakedModel applyTransform(ItemDisplayContext transformType, PoseStack poseStack, boolean applyLeftHandTransform) {
        // This stub returns the wrapper itself after transforming, whereas Forge's
        // BakedModelWrapper returns whatever the wrapped model's applyTransform returns, so under
        // Forge the wrapper's overrides are not used for the rest of that render.
        originalModel.applyTransform(transformType, poseStack, applyLeftHandTransform);
        return this;
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        return originalModel.getRenderTypes(state, rand, data);
    }
}

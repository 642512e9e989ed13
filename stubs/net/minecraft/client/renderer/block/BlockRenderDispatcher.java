// Stand-in for Minecraft's BlockRenderDispatcher (net.minecraft.client.renderer.block), written from this mod's calls.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelManager modelManager;
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BlockRenderDispatcher(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    /** getBlockModel: the model baked for the block's state variant (the stand-in uses the empty variant). */
    public BakedModel m_110910_(BlockState state) {
        return modelManager.m_119422_(new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()), ""));
    }

    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }
}

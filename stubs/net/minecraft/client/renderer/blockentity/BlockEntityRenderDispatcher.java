// Stand-in for Minecraft's BlockEntityRenderDispatcher (net.minecraft.client.renderer.blockentity): renderers made from the providers.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private final Font font;
    private final EntityModelSet entityModels;
    private final Supplier<BlockRenderDispatcher> blockRenderDispatcher;
    private final Supplier<ItemRenderer> itemRenderer;

    public BlockEntityRenderDispatcher(Font font, EntityModelSet entityModels, Supplier<BlockRenderDispatcher> blockRenderDispatcher,
                                       Supplier<ItemRenderer> itemRenderer) {
        this.font = font;
        this.entityModels = entityModels;
        this.blockRenderDispatcher = blockRenderDispatcher;
        this.itemRenderer = itemRenderer;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
        BlockEntityType<?> type = blockEntity.m_58903_();
        BlockEntityRendererProvider<?> provider = BlockEntityRenderers.PROVIDERS.get(type);
        if (provider == null) return null;
        // Renderers are built on first lookup per type and kept; the game builds them all on
        // resource reload.
        return (BlockEntityRenderer<E>) renderers.computeIfAbsent(type, t -> provider.m_173570_(
                new BlockEntityRendererProvider.Context(this, blockRenderDispatcher.get(), itemRenderer.get(), entityModels, font)));
    }

    /** render: the block entity's renderer, if any, draws it into the given pose (the caller places it). */
    public <E extends BlockEntity> void m_112267_(E blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        BlockEntityRenderer<E> renderer = m_112265_(blockEntity);
        // The game also checks that the type accepts the block's state, and runs the renderer's
        // view-distance test; neither is done here.
        if (renderer == null || blockEntity.m_58904_() == null) return;
        renderer.m_6922_(blockEntity, partialTick, pose, buffers, LevelRenderer.m_109541_(blockEntity.m_58904_(), blockEntity.m_58899_()),
                OverlayTexture.f_118083_);
    }
}

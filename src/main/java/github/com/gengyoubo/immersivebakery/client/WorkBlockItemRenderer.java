/*
 * Draws a held non-block item inside a work block using the item renderer's FIXED display, lit
 * with the light at the block's position. It returns false, drawing nothing, when the block entity
 * has no level, the item is a BlockItem, or the resolved model does not report itself as 3D, so
 * the caller can fall back to its own drawing.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Renders non-block items with a 3D model inside work blocks through Minecraft's item renderer.
 */
public final class WorkBlockItemRenderer {
    /**
     * JVM method descriptor of an isItem3D method that takes an ItemStack and returns a boolean.
     */
    public static final String IS_BLOCK_MODEL =
            "Lcom/renyigesai/bakeries/util/measurer/ClientUtilsMeasurer;isItem3D(Lnet/minecraft/world/item/ItemStack;)Z";

    private WorkBlockItemRenderer() {}

    public static boolean renderThreeDimensionalItem(ItemStack stack, BlockEntity blockEntity, PoseStack poseStack,
                                                     MultiBufferSource bufferSource, int packedOverlay,
                                                     int itemIndex) {
        Level level = blockEntity.m_58904_();
        if (level == null || stack.m_41720_() instanceof BlockItem) return false;

        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        // itemIndex is passed as the seed for resolving the item's model and overrides.
        BakedModel model = itemRenderer.m_174264_(stack, level, null, itemIndex);
        if (!model.m_7539_()) return false;

        int packedLight = LevelRenderer.m_109541_(level, blockEntity.m_58899_());
        // false means the item is not drawn as if held in the left hand.
        itemRenderer.m_115143_(stack, ItemDisplayContext.FIXED, false, poseStack, bufferSource,
                packedLight, packedOverlay, model);
        return true;
    }
}

// Stand-in for Bakeries' shared item drawing of its renderers (com.renyigesai.bakeries.client.render.block), written from this mod's calls.
package com.renyigesai.bakeries.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

final class ItemDraw {
    private ItemDraw() {}

    /** Draws a stack lit with the light at the block entity (full light without a level). */
    static void item(ItemStack stack, BlockEntity be, PoseStack pose, MultiBufferSource buffers, int overlay, int seed) {
        int light = be.m_58904_() == null ? 0xF000F0 : LevelRenderer.m_109541_(be.m_58904_(), be.m_58899_());
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, light, overlay, pose, buffers, be.m_58904_(), seed);
    }

    /** The block's horizontal facing, north without one. */
    static Direction facing(BlockState state) {
        return state.m_61138_(BlockStateProperties.f_61374_) ? state.m_61143_(BlockStateProperties.f_61374_) : Direction.NORTH;
    }
}

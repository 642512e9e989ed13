// Stand-in for Minecraft's LevelRenderer (net.minecraft.client.renderer), written from this mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    /** getLightColor: the stand-in world has no light engine, so every position is in full block and sky light. */
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        return LightTexture.m_109885_(15, 15);
    }
}

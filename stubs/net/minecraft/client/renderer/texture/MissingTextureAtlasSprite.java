// Stand-in for Minecraft's MissingTextureAtlasSprite (net.minecraft.client.renderer.texture): the magenta/black checkers.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class MissingTextureAtlasSprite {
    private static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");

    public static ResourceLocation m_118071_() {
        return MISSING;
    }

    public static SpriteContents m_246104_() {
        int[] pixels = new int[256];
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) pixels[y * 16 + x] = (x < 8) ^ (y < 8) ? 0xFFF800F8 : 0xFF000000;
        return new SpriteContents(MISSING, 16, 16, pixels);
    }
}

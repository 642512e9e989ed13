// Stand-in for Minecraft's SpriteContents (net.minecraft.client.renderer.texture): a sprite's name and pixels (ABGR).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final ResourceLocation name;
    private final int width;
    private final int height;
    private final int imageHeight;
    private final int[] abgr;

    public SpriteContents(ResourceLocation name, int width, int height, int[] abgr) {
        this.name = name;
        this.width = width;
        // A strip whose height divides by its width becomes square frames without animation
        // metadata, which the game requires.
        this.height = Math.min(height, width > 0 && height % width == 0 ? width : height);
        this.imageHeight = height;
        this.abgr = abgr;
    }

    public ResourceLocation m_246162_() {
        return name;
    }

    public int m_246492_() {
        return width;
    }

    public int m_245330_() {
        return height;
    }

    int pixel(int frame, int x, int y) {
        int row = y + frame * height;
        return row < imageHeight ? abgr[row * width + x] : abgr[y * width + x];
    }
}

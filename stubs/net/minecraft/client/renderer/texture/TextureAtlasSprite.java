// Stand-in for Minecraft's TextureAtlasSprite (net.minecraft.client.renderer.texture), written from this mod's calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final SpriteContents contents;
    private final float u0, u1, v0, v1;

    protected TextureAtlasSprite(ResourceLocation atlasLocation, SpriteContents contents, int atlasWidth, int atlasHeight, int x, int y) {
        this.atlasLocation = atlasLocation;
        this.contents = contents;
        this.u0 = (float) x / atlasWidth;
        this.u1 = (float) (x + contents.m_246492_()) / atlasWidth;
        this.v0 = (float) y / atlasHeight;
        this.v1 = (float) (y + contents.m_245330_()) / atlasHeight;
    }

    public SpriteContents m_245424_() {
        return contents;
    }

    public float m_118409_() {
        return u0;
    }

    public float m_118410_() {
        return u1;
    }

    public float m_118411_() {
        return v0;
    }

    public float m_118412_() {
        return v1;
    }

    public float m_118367_(double u) {
        return u0 + (u1 - u0) * (float) u / 16F;
    }

    public float m_118393_(double v) {
        return v0 + (v1 - v0) * (float) v / 16F;
    }

    public float m_174727_(float u) {
        return (u - u0) / (u1 - u0) * 16F;
    }

    public float m_174729_(float v) {
        return (v - v0) / (v1 - v0) * 16F;
    }

    public int getPixelRGBA(int frame, int x, int y) {
        return contents.pixel(frame, x, y);
    }

    @Override
    public String toString() {
        // Unlike Minecraft's TextureAtlasSprite, whose text also lists u0, u1, v0 and v1, this
        // gives only the contents and atlas.
        return "TextureAtlasSprite{contents=" + contents.m_246162_() + ", atlas=" + atlasLocation + "}";
    }
}

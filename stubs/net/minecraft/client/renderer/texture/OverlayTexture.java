// Stand-in for Minecraft's OverlayTexture (net.minecraft.client.renderer.texture), written from this mod's calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 655360;
}

// Stand-in for Minecraft's Sheets (net.minecraft.client.renderer), written from this mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlas;

public class Sheets {
    public static RenderType m_110790_() {
        return RenderType.m_110452_(TextureAtlas.f_118259_);
    }

    public static RenderType m_110792_() {
        return RenderType.of("entity_translucent_cull", TextureAtlas.f_118259_);
    }
}

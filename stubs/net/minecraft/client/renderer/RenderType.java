// Stand-in for Minecraft's RenderType (net.minecraft.client.renderer): a named draw state; nothing is drawn.
package net.minecraft.client.renderer;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;
    @Nullable
    private final ResourceLocation texture;

    private RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    static RenderType of(String name, @Nullable ResourceLocation texture) {
        return TYPES.computeIfAbsent(texture == null ? name : name + "(" + texture + ")", key -> new RenderType(name, texture));
    }

    public static RenderType m_110451_() {
        return of("solid", TextureAtlas.f_118259_);
    }

    public static RenderType m_110457_() {
        return of("cutout_mipped", TextureAtlas.f_118259_);
    }

    public static RenderType m_110463_() {
        return of("cutout", TextureAtlas.f_118259_);
    }

    public static RenderType m_110466_() {
        return of("translucent", TextureAtlas.f_118259_);
    }

    public static List<RenderType> m_110506_() {
        // Four layers here; the game's list also ends with a tripwire layer.
        return List.of(m_110451_(), m_110457_(), m_110463_(), m_110466_());
    }

    public static RenderType m_110452_(ResourceLocation texture) {
        return of("entity_cutout", texture);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return of("entity_translucent", texture);
    }

    public static RenderType m_110497_(ResourceLocation texture) {
        return of("text", texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "(" + texture + ")";
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof RenderType other && name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + Objects.hashCode(texture);
    }
}

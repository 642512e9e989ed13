// Stand-in for Minecraft's TextureAtlas (net.minecraft.client.renderer.texture): sprites read from assets/<ns>/textures/*.png.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    private static final int SIZE = 4096;
    private static final int CELL = 64;
    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    /** getSprite: loaded on first request (each sprite gets its own 64-pixel cell); an unreadable one is the missing sprite. */
    public synchronized TextureAtlasSprite m_118316_(ResourceLocation name) {
        TextureAtlasSprite known = sprites.get(name);
        if (known != null) return known;
        SpriteContents contents = load(name);
        if (contents == null) {
            if (!name.equals(MissingTextureAtlasSprite.m_118071_())) return m_118316_(MissingTextureAtlasSprite.m_118071_());
            contents = MissingTextureAtlasSprite.m_246104_();
        }
        int index = sprites.size();
        // Sprites sit on a fixed 64-pixel grid in request order, not packed by size at reload as
        // the game stitches them.
        TextureAtlasSprite sprite = new TextureAtlasSprite(location, contents, SIZE, SIZE, index % (SIZE / CELL) * CELL, index / (SIZE / CELL) * CELL);
        sprites.put(name, sprite);
        return sprite;
    }

    private static SpriteContents load(ResourceLocation name) {
        // Only the PNG is read, not its .mcmeta, so animation and blur settings are lost; the game
        // reads both.
        String path = "assets/" + name.m_135827_() + "/textures/" + name.m_135815_() + ".png";
        try (InputStream in = TextureAtlas.class.getClassLoader().getResourceAsStream(path)) {
            BufferedImage image = in == null ? null : ImageIO.read(in);
            if (image == null) return null;
            int width = image.getWidth(), height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            for (int i = 0; i < pixels.length; i++) {
                int argb = pixels[i];
                pixels[i] = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF;
            }
            return new SpriteContents(name, width, height, pixels);
        } catch (IOException e) {
            return null;
        }
    }
}

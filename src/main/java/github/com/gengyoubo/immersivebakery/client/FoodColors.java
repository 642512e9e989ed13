package github.com.gengyoubo.immersivebakery.client;

import com.renyigesai.bakeries.init.BakeriesItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Reads the colors of foods and liquids out of their item textures.
 *
 * <p>The color is the brightness-weighted average of the item's opaque pixels, leaving out pixels
 * that also appear in the container's texture.</p>
 */
final class FoodColors {
    static final int FALLBACK = 0xe8dcc0;
    private static final int WATER = 0x3f76e4;
    private static final int MILK = 0xf6f3ea;
    private static final int COFFEE = 0x40210f;

    /**
     * Keyed by item alone, so every stack of one item shares a colour.
     */
    private static final Map<Item, Integer> CACHE = new HashMap<>();
    /**
     * The missing-texture model seen last; a new instance is taken to mean the models were
     * reloaded.
     */
    private static BakedModel readWith;

    private FoodColors() {
    }

    /** The colour of a liquid carried in an item, for mixing. */
    static int liquid(ItemStack full) {
        if (full.m_150930_(Items.f_42447_)) {
            return WATER;
        }
        if (full.m_150930_(BakeriesItems.MOKA_POT_FILL.get())) {
            return COFFEE;
        }
        if (full.m_150930_(Items.f_42455_)) {
            return MILK;
        }
        // Other liquids are read from the texture, leaving out the pixels of their crafting
        // remainder.
        return batter(full, full.getCraftingRemainingItem());
    }

    /**
     * The colour of a food read from its texture, cached per item until the models are reloaded.
     *
     * @param container the item the food is held in, whose pixels are left out; may be empty
     */
    static int batter(ItemStack result, ItemStack container) {
        BakedModel missing = Minecraft.m_91087_().m_91304_().m_119409_();
        if (missing != readWith) {
            readWith = missing;
            CACHE.clear();
        }
        return CACHE.computeIfAbsent(result.m_41720_(), item -> sample(result, container));
    }

    private static int sample(ItemStack stack, ItemStack container) {
        Set<Integer> leftOut = new HashSet<>();
        if (!container.m_41619_()) {
            // Container pixels are matched by colour value, not by position.
            pixels(sprite(container)).forEach(leftOut::add);
        }
        int[] pixels = pixels(sprite(stack)).filter(pixel -> !leftOut.contains(pixel)).toArray();
        if (pixels.length == 0) {
            // If every pixel matches the container, all of the food's pixels are used instead.
            pixels = pixels(sprite(stack)).toArray();
        }
        long red = 0;
        long green = 0;
        long blue = 0;
        long weight = 0;
        for (int abgr : pixels) {
            int r = abgr & 0xff;
            int g = (abgr >> 8) & 0xff;
            int b = (abgr >> 16) & 0xff;
            int brightness = Math.max(r, Math.max(g, b));
            // Dark pixels are skipped so outlines and shading do not darken the colour.
            if (brightness > 90) {
                // Each pixel is weighted by its brightest channel. For example, (200,100,50) and
                // (100,100,100) give red (40000 + 10000) / 300 = 166.
                red += (long) r * brightness;
                green += (long) g * brightness;
                blue += (long) b * brightness;
                weight += brightness;
            }
        }
        // The result is 0xRRGGBB with no alpha channel.
        return weight == 0 ? FALLBACK : ((int) (red / weight) << 16) | ((int) (green / weight) << 8) | (int) (blue / weight);
    }

    private static TextureAtlasSprite sprite(ItemStack stack) {
        BakedModel model = Minecraft.m_91087_().m_91291_().m_174264_(stack, null, null, 0);
        TextureAtlasSprite sprite = model.m_6160_();
        // When the particle sprite is the missing texture, the first quad's sprite is used,
        // falling back to the particle sprite if the model has no quads.
        if (sprite.m_245424_().m_246162_().equals(MissingTextureAtlasSprite.m_118071_())) {
            return model.getQuads(null, null, RandomSource.m_216335_(0L), ModelData.EMPTY, null)
                    .stream().findFirst().map(BakedQuad::m_173410_).orElse(sprite);
        }
        return sprite;
    }

    /** Pixels of frame 0 that are at least half opaque. */
    private static IntStream pixels(TextureAtlasSprite sprite) {
        int width = sprite.m_245424_().m_246492_();
        // Row-major order: index % width is the column and index / width is the row.
        return IntStream.range(0, width * sprite.m_245424_().m_245330_())
                .map(index -> sprite.getPixelRGBA(0, index % width, index / width))
                .filter(abgr -> abgr >>> 24 >= 128);
    }
}

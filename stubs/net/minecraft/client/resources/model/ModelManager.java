// Stand-in for Minecraft's ModelManager (net.minecraft.client.resources.model): baked models by location, atlases by name.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    /**
     * Stand-in: the baked models (Forge's ModelEvent.ModifyBakingResult edits this map). There are no model files: a
     * location is baked on first request, "#inventory" as a flat item of textures/item/<path>.png, any other variant as a
     * full cube of textures/block/<path>.png.
     */
    public final Map<ResourceLocation, BakedModel> bakedRegistry = new HashMap<>();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private BakedModel missingModel;

    public synchronized TextureAtlas m_119428_(ResourceLocation location) {
        return atlases.computeIfAbsent(location, TextureAtlas::new);
    }

    public synchronized BakedModel m_119409_() {
        if (missingModel == null) {
            missingModel = cube(m_119428_(TextureAtlas.f_118259_).m_118316_(MissingTextureAtlasSprite.m_118071_()), 0F, 1F, true);
        }
        return missingModel;
    }

    public synchronized BakedModel m_119422_(ModelResourceLocation location) {
        BakedModel model = bakedRegistry.get(location);
        if (model == null) {
            boolean item = location.m_119448_().equals("inventory");
            TextureAtlasSprite sprite = m_119428_(TextureAtlas.f_118259_)
                    .m_118316_(new ResourceLocation(location.m_135827_(), (item ? "item/" : "block/") + location.m_135815_()));
            model = item ? cube(sprite, 7.5F / 16F, 8.5F / 16F, false) : cube(sprite, 0F, 1F, true);
            bakedRegistry.put(location, model);
        }
        return model;
    }

    private static final float[][] CORNERS = {
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}, {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}, {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
            {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1}, {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}};

    /** A box spanning 0..1 on x and y and z0..z1 on z; a flat one (an item) has only its north and south faces. */
    private static BakedModel cube(TextureAtlasSprite sprite, float z0, float z1, boolean block) {
        Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
        List<BakedQuad> unculled = new ArrayList<>();
        float[][] uv = {{0, 0}, {0, 16}, {16, 16}, {16, 0}};
        for (Direction side : Direction.values()) {
            if (!block && side.m_122434_() != Direction.Axis.Z) continue;
            int[] data = new int[32];
            float[] c = CORNERS[side.m_122411_()];
            for (int k = 0; k < 4; k++) {
                data[k * 8] = Float.floatToRawIntBits(c[k * 3]);
                data[k * 8 + 1] = Float.floatToRawIntBits(c[k * 3 + 1]);
                data[k * 8 + 2] = Float.floatToRawIntBits(c[k * 3 + 2] == 0 ? z0 : z1);
                data[k * 8 + 3] = -1;
                data[k * 8 + 4] = Float.floatToRawIntBits(sprite.m_118367_(uv[k][0]));
                data[k * 8 + 5] = Float.floatToRawIntBits(sprite.m_118393_(uv[k][1]));
            }
            BakedQuad quad = new BakedQuad(data, -1, side, sprite, true);
            if (block) culled.put(side, List.of(quad));
            else unculled.add(quad);
        }
        return new SimpleBakedModel(unculled, culled, block, block, block, sprite, ItemTransforms.f_111786_, ItemOverrides.f_111734_);
    }
}

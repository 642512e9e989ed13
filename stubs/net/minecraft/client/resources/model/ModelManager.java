// Stand-in for Minecraft's ModelManager (net.minecraft.client.resources.model): baked models by location, atlases by name.
package net.minecraft.client.resources.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class ModelManager {
    /**
     * Stand-in: the baked models (Forge's ModelEvent.ModifyBakingResult edits this map). A location is baked on first
     * request: a block variant or an "#inventory" item whose models/block/<path>.json or models/item/<path>.json lists
     * elements from its boxes, any other "#inventory" as a flat item of textures/item/<path>.png, any other variant as a
     * full cube of textures/block/<path>.png.
     */
    public final Map<ResourceLocation, BakedModel> bakedRegistry = new HashMap<>();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private BakedModel missingModel;

    /**
     * Makes an empty atlas for any name not seen before; Minecraft's model manager has only the
     * atlases it loaded and rejects other names.
     */
    public synchronized TextureAtlas m_119428_(ResourceLocation location) {
        return atlases.computeIfAbsent(location, TextureAtlas::new);
    }

    public synchronized BakedModel m_119409_() {
        if (missingModel == null) {
            missingModel = cube(m_119428_(TextureAtlas.f_118259_).m_118316_(MissingTextureAtlasSprite.m_118071_()), 0F, 1F, true);
        }
        return missingModel;
    }

    /**
     * Minecraft answers a location it has no model for with the missing model; this stub bakes a
     * model for any location on first request and keeps it in bakedRegistry.
     */
    public synchronized BakedModel m_119422_(ModelResourceLocation location) {
        BakedModel model = bakedRegistry.get(location);
        if (model == null) {
            boolean item = location.m_119448_().equals("inventory");
            TextureAtlasSprite sprite = m_119428_(TextureAtlas.f_118259_)
                    .m_118316_(new ResourceLocation(location.m_135827_(), (item ? "item/" : "block/") + location.m_135815_()));
            JsonObject file = file(location, item ? "item" : "block");
            // Minecraft resolves a model file's parent chain and texture variables; here only the
            // file's own elements count, and the sprite always comes from the location's own path.
            model = file != null && file.has("elements") ? elements(file, sprite)
                    : item ? cube(sprite, 7.5F / 16F, 8.5F / 16F, false) : cube(sprite, 0F, 1F, true);
            bakedRegistry.put(location, model);
        }
        return model;
    }

    private static final float[][] CORNERS = {
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}, {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}, {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
            {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1}, {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}};

    /** Stand-in: the model bakery's pass before ModifyBakingResult, here the blocks whose model files exist and every item. */
    public void bakeModelFiles() {
        for (ResourceLocation id : BuiltInRegistries.f_256975_.m_6566_()) {
            ModelResourceLocation variant = new ModelResourceLocation(id, "");
            if (file(variant, "block") != null) m_119422_(variant);
        }
        for (ResourceLocation id : BuiltInRegistries.f_257033_.m_6566_()) m_119422_(new ModelResourceLocation(id, "inventory"));
    }

    @Nullable
    private static JsonObject file(ModelResourceLocation location, String kind) {
        String path = "assets/" + location.m_135827_() + "/models/" + kind + "/" + location.m_135815_() + ".json";
        try (InputStream in = ModelManager.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Stand-in: a model file's elements, each a box from "from" to "to" (pixels) with the faces it names, turned by its
     * "rotation" (angle about axis through origin); every face shows the whole sprite.
     */
    private static BakedModel elements(JsonObject file, TextureAtlasSprite sprite) {
        List<BakedQuad> quads = new ArrayList<>();
        float[][] uv = {{0, 0}, {0, 16}, {16, 16}, {16, 0}};
        for (JsonElement each : file.getAsJsonArray("elements")) {
            JsonObject element = each.getAsJsonObject();
            float[] from = floats(element.getAsJsonArray("from")), to = floats(element.getAsJsonArray("to"));
            JsonObject rotation = element.getAsJsonObject("rotation");
            Matrix4f turn = new Matrix4f();
            if (rotation != null) {
                float[] origin = floats(rotation.getAsJsonArray("origin"));
                Vector3f axis = switch (rotation.get("axis").getAsString()) {
                    case "x" -> new Vector3f(1, 0, 0);
                    case "y" -> new Vector3f(0, 1, 0);
                    default -> new Vector3f(0, 0, 1);
                };
                // The angle is used as given; Minecraft's model loader accepts only 0, ±22.5 and
                // ±45 degrees and also applies the element's rescale flag, which is ignored here.
                turn.translate(origin[0], origin[1], origin[2]).rotate((float) Math.toRadians(rotation.get("angle").getAsFloat()), axis)
                        .translate(-origin[0], -origin[1], -origin[2]);
            }
            JsonObject faces = element.getAsJsonObject("faces");
            for (Direction side : Direction.values()) {
                if (faces != null && !faces.has(side.m_7912_())) continue;
                int[] data = new int[32];
                float[] c = CORNERS[side.m_122411_()];
                for (int k = 0; k < 4; k++) {
                    Vector3f at = turn.transformPosition(c[k * 3] == 0 ? from[0] : to[0], c[k * 3 + 1] == 0 ? from[1] : to[1],
                            c[k * 3 + 2] == 0 ? from[2] : to[2], new Vector3f()).div(16);
                    data[k * 8] = Float.floatToRawIntBits(at.x);
                    data[k * 8 + 1] = Float.floatToRawIntBits(at.y);
                    data[k * 8 + 2] = Float.floatToRawIntBits(at.z);
                    data[k * 8 + 3] = -1;
                    data[k * 8 + 4] = Float.floatToRawIntBits(sprite.m_118367_(uv[k][0]));
                    data[k * 8 + 5] = Float.floatToRawIntBits(sprite.m_118393_(uv[k][1]));
                }
                // Each face's texture, uv, tintindex, shade and cullface are ignored here: every
                // quad gets the one sprite, tint index -1 and shading, and is left unculled, while
                // Minecraft reads these per face.
                quads.add(new BakedQuad(data, -1, side, sprite, true));
            }
        }
        return new SimpleBakedModel(quads, Map.of(), true, true, true, sprite, ItemTransforms.f_111786_, ItemOverrides.f_111734_);
    }

    private static float[] floats(JsonArray array) {
        return new float[] {array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat()};
    }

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

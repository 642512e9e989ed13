// Stand-in for Diegesis' NodeDefinition (com.pockyl.diegesis.api.scene), written from this mod's calls.
package com.pockyl.diegesis.api.scene;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import org.joml.Vector3f;

public record NodeDefinition(String id, Transform transform) {
    /** {"id": .., "pos": [x,y,z], "rotation": [x,y,z], "scale": n or [x,y,z]}; all but id optional. */
    public static final Codec<NodeDefinition> CODEC = Codec.ofJson(NodeDefinition::fromJson);

    public static NodeDefinition at(String id) {
        return new NodeDefinition(id, Transform.IDENTITY);
    }

    private static DataResult<NodeDefinition> fromJson(JsonElement json) {
        if (!json.isJsonObject()) return DataResult.error(() -> "Node definition is not an object: " + json);
        JsonObject o = json.getAsJsonObject();
        if (!o.has("id") || !o.get("id").isJsonPrimitive()) return DataResult.error(() -> "Node definition has no id: " + json);
        Vector3f scale = new Vector3f(1);
        if (o.has("scale")) {
            JsonElement s = o.get("scale");
            scale = s.isJsonArray() ? vector(s.getAsJsonArray()) : new Vector3f(s.getAsFloat());
        }
        Vector3f pos = o.has("pos") ? vector(o.getAsJsonArray("pos")) : new Vector3f();
        Vector3f rotation = o.has("rotation") ? vector(o.getAsJsonArray("rotation")) : new Vector3f();
        return DataResult.success(new NodeDefinition(o.get("id").getAsString(), new Transform(pos, rotation, scale)));
    }

    private static Vector3f vector(JsonArray a) {
        if (a.size() != 3) throw new IllegalArgumentException("Expected 3 numbers, got " + a);
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }
}

// Stand-in for DataFixerUpper's JsonOps (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (outOps == this) return (U) input;
        // Real JsonOps converts to other ops; this throws.
        throw new UnsupportedOperationException("stand-in JsonOps converts only to itself");
    }
}

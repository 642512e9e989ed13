// Stand-in for DataFixerUpper's Codec (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.function.Function;

public interface Codec<A> extends Decoder<A> {
    /** Stand-in factory: a codec that decodes from JSON (the input is first converted with JsonOps). */
    static <A> Codec<A> ofJson(Function<JsonElement, DataResult<A>> decode) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                try {
                    return decode.apply(ops.convertTo(JsonOps.INSTANCE, input));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> String.valueOf(e.getMessage()));
                }
            }
        };
    }
}

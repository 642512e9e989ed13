// Stand-in for DataFixerUpper's Decoder (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;

public interface Decoder<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}

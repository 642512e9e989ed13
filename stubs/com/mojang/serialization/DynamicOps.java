// Stand-in for DataFixerUpper's DynamicOps (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;

public interface DynamicOps<T> {
    <U> U convertTo(DynamicOps<U> outOps, T input);
}

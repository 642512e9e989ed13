// Stand-in for DataFixerUpper's DataResult (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R result;
    private final Supplier<String> error;

    private DataResult(R result, Supplier<String> error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(result) : Optional.empty();
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return error == null ? success(function.apply(result)) : error(error);
    }

    /**
     * allowPartial is ignored because errors carry no partial result here, so any error throws.
     */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error == null) return result;
        String message = error.get();
        onError.accept(message);
        throw new RuntimeException(message);
    }
}

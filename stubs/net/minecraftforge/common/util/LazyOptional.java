// Stand-in for Forge's LazyOptional, written for this project: it holds its value at once rather than lazily.
package net.minecraftforge.common.util;

import java.util.Optional;

public final class LazyOptional<T> {

    private final T value;

    private LazyOptional(T value) {
        this.value = value;
    }

    /** Empty when the value is null. */
    public static <T> LazyOptional<T> of(T value) {
        // Takes the value itself, where Forge's LazyOptional takes a supplier of it.
        return new LazyOptional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(value);
    }
}

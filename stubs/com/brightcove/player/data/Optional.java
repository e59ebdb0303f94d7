// Stand-in for the Brightcove Player SDK's Optional (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.data;

public final class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<>(null);
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }
}

// Stand-in for the Brightcove Player SDK's Function (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.util.functional;

public interface Function<T, R> {
    R apply(T value);
}

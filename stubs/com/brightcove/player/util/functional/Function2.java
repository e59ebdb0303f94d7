// Stand-in for the Brightcove Player SDK's Function2 (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.util.functional;

public interface Function2<A, B, R> {
    R apply(A first, B second);
}

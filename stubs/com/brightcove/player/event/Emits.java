// Stand-in for the Brightcove Player SDK's @Emits (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Emits {
    String[] events();
}

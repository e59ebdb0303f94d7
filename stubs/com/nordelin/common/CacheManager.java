// Stands in for part of the video-ad SDK com.nordelin (vendor code that no registry serves; the repo holds only its
// views, activity and receivers): a plain ad stand-in with the members those pieces call. No ad is requested or played.
package com.nordelin.common;

import android.content.Context;

import com.nordelin.support.AdLogger;

import java.io.InputStream;

/** The SDK's video cache service: the stand-in keeps nothing and says it is unavailable. */
public final class CacheManager {
    private CacheManager() {
    }

    public static boolean isAvailable(Context context) {
        return false;
    }

    public static void store(String url, InputStream content) {
        AdLogger.log("not cached: " + url);
    }
}

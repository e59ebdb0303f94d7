// Stands in for part of the video-ad SDK com.nordelin (vendor code that no registry serves; the repo holds only its
// views, activity and receivers): a plain ad stand-in with the members those pieces call. No ad is requested or played.
package com.nordelin.ads;

/** Why an ad failed. */
public enum AdErrorType {
    UNSPECIFIED,
    SERVER_ERROR,
    CACHE_SERVICE_ERROR
}

/*
 * Decides whether a video is a live SSAI stream. The video must report a duration of -1 or 0, read
 * from durationLong when that property key exists and from the plain duration otherwise. Its
 * selected HLS source must also have a URL matching the SSAI pattern.
 */
package com.brightcove.ssai;

import android.text.TextUtils;

import com.brightcove.player.controller.HlsSourceSelector;
import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.Objects;

import java.util.Locale;
import java.util.regex.Pattern;

class SSAILiveDetector {

    private static HlsSourceSelector mHlsSourceSelector = new HlsSourceSelector();
    private static final Pattern PATTERN_SLS = Pattern.compile("^http(s?)://.*_ssai.\\.m3u8$");

    /**
     * Returns false when the duration is non-zero or no HLS source is found; the missing source is
     * printed rather than thrown.
     */
    static boolean isLive(Video video) {
        Objects.requireNonNull(video, "Video must not be null");
        boolean isLive = false;

        try {
            boolean containsDurationLong = video.getDurationLong() == -1 ||
                    video.getDurationLong() == 0;
            boolean containsDuration = video.getDuration() == -1 || video.getDuration() == 0;
            boolean hasDuration = video.getProperties().containsKey("durationLong") ?
                    containsDurationLong : containsDuration;
            if (hasDuration) {
                isLive = isSSAISource(mHlsSourceSelector.selectSource(video));
            }
        } catch (NoSourceFoundException e) {
            e.printStackTrace();
        }

        return isLive;
    }

    static boolean isSSAISource(Source source) {
        Objects.requireNonNull(source, "Source must not be null");
        // Drops the query string and lowercases the URL. The pattern then needs an http or https
        // scheme and a path ending in "_ssai", any single character, and ".m3u8".
        String str = source.getUrl().split("[?]")[0].toLowerCase(Locale.ROOT);
        if (!TextUtils.isEmpty(str)) {
            return PATTERN_SLS.matcher(str).matches();
        } else {
            return false;
        }
    }
}

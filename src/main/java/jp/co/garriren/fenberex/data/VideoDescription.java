/*
 * Serializable description of one video: a plain videoUrl, an optional live-stream URL and an
 * optional list of per-resolution URLs. The lookups pick a URL or a player index in a fixed order:
 * an exact label match first, then the first entry marked default, then videoUrl or 0. An
 * unmatched non-empty label is logged through Prefs when a Context is given.
 * getSortedResolutionUrls sorts the list in place once, tracks this with flagSorted, and
 * setResolutionUrls clears the flag.
 */
package jp.co.garriren.fenberex.data;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import shared.core.data.local.Prefs;

public class VideoDescription implements Serializable {
    public static final long serialVersionUID = -8336773145382883197L;

    /**
     * Set once the current list has been sorted in place. It is serialized with the object, so a
     * restored copy skips re-sorting.
     */
    public boolean flagSorted = false;

    public String adUrl;

    public long articleId;

    public String categorySlug;

    public String imageError;

    public long interval;

    public String liveStreamUrl;

    public List<ResolutionUrl> resolutionUrls;

    public String videoId;

    public String videoUrl;

    public String getAdUrl() {
        return adUrl;
    }

    public long getArticleId() {
        return articleId;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    /**
     * Takes the first entry flagged default, so the result can change after
     * getSortedResolutionUrls reorders the list. With no list, or no default entry, it falls back
     * to videoUrl.
     */
    public String getDefaultVideoUrl() {
        if (resolutionUrls == null || resolutionUrls.isEmpty()) {
            return videoUrl;
        }
        for (ResolutionUrl r : resolutionUrls) {
            if (r.isDefault()) {
                return r.getUrl();
            }
        }
        return videoUrl;
    }

    public String getImageError() {
        return imageError;
    }

    public long getInterval() {
        return interval;
    }

    public String getLiveStreamUrl() {
        return liveStreamUrl;
    }

    // Index counted from the highest resolution; falls back to the default entry, then to 0.
    public int getResByLabel(Context context, String label) {
        if (resolutionUrls == null || resolutionUrls.isEmpty()) {
            return 0;
        }
        if (!TextUtils.isEmpty(label)) {
            for (ResolutionUrl r : resolutionUrls) {
                // Exact, case-sensitive match, and the first matching entry wins.
                if (r.getLabel().equals(label)) {
                    // With 3 entries: res 3 gives index 0, res 1 gives 2, and res 0 gives 3, which
                    // fails the bound check and becomes 0.
                    int res = resolutionUrls.size() - r.getRes();
                    return res < resolutionUrls.size() ? res : 0;
                }
            }
            // Logging happens only for a non-empty label that matched nothing. An empty label goes
            // straight to the default entry without a log.
            if (context != null) {
                Prefs.logMissingLabel(context);
            }
        }
        for (ResolutionUrl r : resolutionUrls) {
            if (r.isDefault()) {
                int res = resolutionUrls.size() - r.getRes();
                return res < resolutionUrls.size() ? res : 0;
            }
        }
        return 0;

    }

    public List<ResolutionUrl> getResolutionUrls() {
        return resolutionUrls;
    }

    public List<ResolutionUrl> getSortedResolutionUrls() {
        // A null list is returned as null. Once sorted, the same list instance comes back without
        // sorting again.
        if (flagSorted || resolutionUrls == null) {
            return resolutionUrls;
        }
        Comparator<ResolutionUrl> comparator = new Comparator<ResolutionUrl>() {
            @Override
            public int compare(final ResolutionUrl o1, final ResolutionUrl o2) {
                // Subtracting o1 from o2 gives descending res: entries with res 1, 3, 2 come out
                // as 3, 2, 1.
                return o2.getRes() - o1.getRes();
            }
        };
        // Sorts the shared list in place, so getResolutionUrls sees the new order as well. The
        // list must be modifiable, or Collections.sort throws UnsupportedOperationException.
        Collections.sort(resolutionUrls, comparator);
        flagSorted = true;
        return resolutionUrls;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Follows the same label, default, videoUrl order as getResByLabel but returns the URL itself.
     */
    public String getVideoUrlByLabel(Context context, String label) {
        if (resolutionUrls == null || resolutionUrls.isEmpty()) {
            return videoUrl;
        }
        if (!TextUtils.isEmpty(label)) {
            for (ResolutionUrl r : resolutionUrls) {
                if (r.getLabel().equals(label)) {
                    return r.getUrl();
                }
            }
            if (context != null) {
                Prefs.logMissingLabel(context);
            }
        }
        for (ResolutionUrl r : resolutionUrls) {
            if (r.isDefault()) {
                return r.getUrl();
            }
        }
        return videoUrl;
    }

    public boolean isLivestream() {
        // True only for a non-null, non-empty liveStreamUrl.
        return !TextUtils.isEmpty(liveStreamUrl);
    }

    public boolean isMultiResolution() {
        return resolutionUrls != null && !resolutionUrls.isEmpty();
    }

    public void setAdUrl(final String adUrl) {
        this.adUrl = adUrl;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setCategorySlug(final String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public void setImageError(final String imageError) {
        this.imageError = imageError;
    }

    public void setInterval(final long interval) {
        this.interval = interval;
    }

    public void setLiveStreamUrl(final String liveStreamUrl) {
        this.liveStreamUrl = liveStreamUrl;
    }

    public void setResolutionUrls(final List<ResolutionUrl> resolutionUrls) {
        // Cleared so that the next getSortedResolutionUrls call sorts the new list.
        flagSorted = false;
        this.resolutionUrls = resolutionUrls;
    }

    public void setVideoId(final String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(final String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

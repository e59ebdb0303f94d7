/*
 * Serializable holder for one video's playback details: a plain URL, live stream and ad URLs, and
 * a list of ResolutionUrl entries. The resolution methods pick the entry flagged default, map a
 * quality label to an index, and sort the list highest resolution first in place. flagSorted
 * remembers that sort until setResolutionUrls stores a new list. getResByLabel reports an
 * unmatched label through OnClearQualityListener.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoDescription implements Serializable {
    /**
     * The fixed value keeps serialized instances readable across builds whose fields stay
     * compatible.
     */
    private static final long serialVersionUID = -8336773145382883197L;
    private String adUrl;
    private long articleId;
    private String categorySlug;
    /**
     * This field is not transient, so the sorted state is serialized along with the list.
     */
    private boolean flagSorted = false;
    private String imageError;
    private long interval;
    private String liveStreamUrl;
    private List<ResolutionUrl> resolutionUrls;
    private String videoId;
    private String videoUrl;

    public String getAdUrl() {
        return this.adUrl;
    }

    public long getArticleId() {
        return this.articleId;
    }

    public String getCategorySlug() {
        return this.categorySlug;
    }

    /**
     * Returns the URL of the first entry marked default, and falls back to videoUrl when the list
     * is null or empty or has no default entry.
     */
    public String getDefaultVideoUrl() {
        if (this.resolutionUrls == null || this.resolutionUrls.isEmpty()) {
            return this.videoUrl;
        }
        for (ResolutionUrl url : this.resolutionUrls) {
            if (url.isDefault()) {
                return url.getUrl();
            }
        }
        return this.videoUrl;
    }

    public String getImageError() {
        return this.imageError;
    }

    public long getInterval() {
        return this.interval;
    }

    public String getLiveStreamUrl() {
        return this.liveStreamUrl;
    }

    /**
     * The matched entry's res becomes an index as size minus res, and the method returns 0 when
     * that result is not below size: with 3 entries, res 2 gives 1, while res 0 gives 3 and so 0.
     * An empty label skips the label search.
     */
    public int getResByLabel(Context context, String label, OnClearQualityListener listener) {
        int res;
        if (this.resolutionUrls != null && !this.resolutionUrls.isEmpty()) {
            if (!TextUtils.isEmpty(label)) {
                for (ResolutionUrl info : this.resolutionUrls) {
                    if (info.getLabel().equals(label)) {
                        res = this.resolutionUrls.size() - info.getRes();
                        return res < this.resolutionUrls.size() ? res : 0;
                    }
                }
                // An unmatched label notifies the listener only when a context is given, then
                // falls through to the default entry; with no default entry the result is 0.
                if (context != null) {
                    listener.onClear();
                }
            }
            for (ResolutionUrl info : this.resolutionUrls) {
                if (info.isDefault()) {
                    res = this.resolutionUrls.size() - info.getRes();
                    return res < this.resolutionUrls.size() ? res : 0;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    public List<ResolutionUrl> getResolutionUrls() {
        return this.resolutionUrls;
    }

    public List<ResolutionUrl> getSortedResolutionUrls() {
        // Sorts the stored list in place once and caches that fact. A null list is returned as is.
        if (this.flagSorted || this.resolutionUrls == null) {
            return this.resolutionUrls;
        } else {
            // Highest resolution first
            Collections.sort(this.resolutionUrls, new Comparator<ResolutionUrl>() {
                @Override
                public int compare(ResolutionUrl lhs, ResolutionUrl rhs) {
                    // This orders by res descending: comparing 720 with 1080 returns 360, which
                    // places 1080 first.
                    return rhs.getRes() - lhs.getRes();
                }
            });
            // The sort reorders the stored list itself, so getResolutionUrls and the list that was
            // passed to setResolutionUrls also show the new order afterwards.
            this.flagSorted = true;
            return this.resolutionUrls;
        }
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public boolean isLivestream() {
        // Both a null and an empty liveStreamUrl count as not live.
        return !TextUtils.isEmpty(this.liveStreamUrl);
    }

    public boolean isMultiResolution() {
        // Returns true for any non-empty list, even one with a single entry.
        return this.resolutionUrls != null && !this.resolutionUrls.isEmpty();
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public void setImageError(String imageError) {
        this.imageError = imageError;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setLiveStreamUrl(String liveStreamUrl) {
        this.liveStreamUrl = liveStreamUrl;
    }

    public void setResolutionUrls(List<ResolutionUrl> resolutionUrls) {
        // The flag is cleared so a newly stored list is sorted again on the next
        // getSortedResolutionUrls call.
        this.flagSorted = false;
        this.resolutionUrls = resolutionUrls;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public interface OnClearQualityListener {
        void onClear();
    }
}

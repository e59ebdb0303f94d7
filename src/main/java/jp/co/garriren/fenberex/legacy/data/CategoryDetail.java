/*
 * Gson target describing one category screen: label, slug, information banner, theme, banners, ad,
 * pickup and headline articles, and webview strings. The has* helpers check each nested object for
 * null before reading its fields, so callers can test without guarding every level.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.garriren.fenberex.legacy.data.banner.Banner;
import jp.co.garriren.fenberex.legacy.data.banner.TitleBanner;
import lombok.Getter;

public class CategoryDetail {

    private static final long DEFAULT_INTERVAL = 60;
    @Getter
    private String label;
    @Getter
    private String slug;
    @Getter
    @SerializedName("information")
    private Information information;
    @Getter
    private CategoryDetailTheme theme;
    @Getter
    private Banner banner;
    @Getter
    @Expose
    @SerializedName("title_banner")
    private TitleBanner titleBanner;
    @Getter
    private AdWrapper ad;
    @Getter
    private CategoryDetailPickup pickup;
    @Getter
    private CategoryDetailHeadLine headline;
    @Getter
    private List<String> webviews;

    @Expose
    @SerializedName("is_show_filter")
    private Boolean isShowFilter;

    /**
     * True only when a theme exists and that theme has an images object; the sp string inside may
     * still be null.
     */
    public boolean hasThemeImages() {
        return theme != null && theme.hasImages();
    }

    /**
     * Checks only for null. An empty pickup array still returns true, so callers must handle zero
     * articles.
     */
    public boolean hasPickupArticles() {
        return getPickup() != null && getPickup().getArticles() != null;
    }

    /**
     * Same rule as hasPickupArticles: a present but empty headline array counts as having
     * articles.
     */
    public boolean hasHeadlineArticles() {
        return getHeadline() != null && getHeadline().getArticles() != null;
    }

    public static class CategoryDetailPickup {

        @Getter
        private Article[] articles;
    }

    public static class CategoryDetailHeadLine {

        @Getter
        private Article[] articles;
    }

    public static class CategoryDetailTheme {

        @Getter
        @Expose
        @SerializedName("background_color")
        private String backgroundColor;
        @Getter
        private CategoryDetailThemImages images;

        /**
         * True when the images object exists, regardless of whether its sp field is set.
         */
        public boolean hasImages() {
            return images != null;
        }

        public static class CategoryDetailThemImages {

            @Getter
            private String sp;
        }
    }
}

/*
 * Holds the settings for one category screen: label, slug, webview strings, ad settings,
 * information, headline and pickup article arrays, theme, banners and a filter flag. All of these
 * are filled from JSON by field name or by their SerializedName keys. The has methods let callers
 * check nested parts before reading them.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.garriren.fenberex.data.banner.Banner;
import jp.co.garriren.fenberex.data.banner.TitleBanner;

public class CategoryDetail {

    public final static long DEFAULT_INTERVAL = 60;
    public String label;
    public String slug;
    public List<String> webviews;
    public AdWrapper ad;
    @SerializedName("information")
    public Information information;
    public CategoryDetailHeadLine headline;
    public CategoryDetailTheme theme;
    public Banner banner;
    public CategoryDetailPickup pickup;

    @SerializedName("title_banner")
    @Expose
    public TitleBanner titleBanner;
    /**
     * A boxed Boolean, so a missing "is_show_filter" key stays null, which is distinct from an
     * explicit false.
     */
    @Expose
    @SerializedName("is_show_filter")
    public Boolean isShowFilter;

    public String getSlug() {
        return slug;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getWebviews() {
        return webviews;
    }

    public AdWrapper getAd() {
        return ad;
    }

    public Information getInformation() {
        return information;
    }

    public CategoryDetailTheme getTheme() {
        return theme;
    }

    /**
     * Checks only that theme and its images object exist; the sp string inside may still be null.
     */
    public boolean hasThemeImages() {
        return this.theme != null && this.theme.hasImages();
    }

    public Banner getBanner() {
        return banner;
    }

    public boolean hasPickupArticles() {
        // True for any non-null array, including an empty one, so callers still need to check its
        // length.
        return this.getPickup() != null && this.getPickup().getArticles() != null;
    }

    public CategoryDetailPickup getPickup() {
        return pickup;
    }

    public boolean hasHeadlineArticles() {
        // Applies the same rule as hasPickupArticles to the headline block.
        return this.getHeadline() != null && this.getHeadline().getArticles() != null;
    }

    public CategoryDetailHeadLine getHeadline() {
        return headline;
    }

    public TitleBanner getTitleBanner() {
        return titleBanner;
    }


    public static class CategoryDetailPickup {
        public Article[] articles;

        public Article[] getArticles() {
            return articles;
        }
    }

    public static class CategoryDetailHeadLine {
        public Article[] articles;

        public Article[] getArticles() {
            return articles;
        }
    }

    /**
     * Representing theme object
     */
    public static class CategoryDetailTheme {
        /**
         * Read from "background_color" as a raw string; no colour parsing happens here.
         */
        @SerializedName("background_color")
        @Expose
        public String backgroundColor;
        public CategoryDetailThemImages images;


        public String getBackgroundColor() {
            return backgroundColor;
        }

        public CategoryDetailThemImages getImages() {
            return images;
        }

        public boolean hasImages() {
            return this.images != null;
        }

        /**
         * Holds one image string, sp, read under the JSON key of the same name.
         */
        public static class CategoryDetailThemImages {
            public String sp;

            public String getSp() {
                return sp;
            }
        }
    }


}

/*
 * Builds one data object from a JSON document. The deserializer reads top-level keys by hand and
 * passes nested objects and lists to its own Gson instance, which carries the custom deserializers
 * for information, articles and sections. The label, sponsor, theme image, three banner lists,
 * banner display mode, title banner, web view URLs, pickup and ranking articles, sections, Lodeo
 * ad URLs and rich-ad flag all end up in this Lombok data object.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;

@Data
public class RefInitializeData {

    /**
     * ラベル
     */
    private String label;

    /**
     * スポンサー名
     */
    private String sponsor;

    private RefInformation information;

    /**
     * レイアウト用画像URL
     */
    private String imageTheme;

    private List<RefBanner> bigBanners;
    private List<RefBanner> normalBanners;
    private List<RefBanner> doubleBanners;
    private BannerBigDisplay bannerBigDisplay;

    /**
     * 表示用のpoweredBy
     */
    private RefPowered titleBanner;

    /**
     * Webview用URLの配列
     */
    private List<String> webs;

    private List<RefArticle> pickups;

    private List<RefArticle> rankings;

    private List<RefSection> sections;

    private RefLodeoAd lodeoAd;

    /**
     * リッチコンテンツが公開されているか
     */
    private boolean hasRichAd;

    public static class InitializeDataDeserializer implements JsonDeserializer<RefInitializeData> {

        /**
         * Private Gson built in the constructor. Nested values go through it instead of the
         * supplied context, so only the adapters registered here apply to them.
         */
        private Gson gson;

        public InitializeDataDeserializer() {
            gson = new GsonBuilder()
                    .registerTypeAdapter(RefInformation.class, new RefInformation.InformationDeserializer())
                    .registerTypeAdapter(RefArticle.class, new ArticleDeserializer())
                    .registerTypeAdapter(RefSection.class, new RefSection.SectionDeserializer())
                    .create();
        }

        @Override
        public RefInitializeData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            RefInitializeData initializeData = new RefInitializeData();

            // label
            initializeData.setLabel(jsonObject.get("label").getAsString());

            // sponsor
            initializeData.setSponsor(jsonObject.get("sponsor").getAsString());

            // The key must exist, because get returns null otherwise. A JSON null or any
            // non-object value leaves information null.
            if (jsonObject.get("information").isJsonObject()) {
                initializeData.setInformation(gson.fromJson(jsonObject.get("information"), RefInformation.class));
            }

            // theme
            JsonObject theme = jsonObject.getAsJsonObject("theme");
            // getAsJsonObject returns null for an absent theme, so the theme image is read only
            // when a theme exists, and then images.sp must also exist.
            if (theme != null) {
                initializeData.setImageTheme(theme.get("images").getAsJsonObject().get("sp").getAsString());
            }

            // banners
            JsonObject banners = jsonObject.getAsJsonObject("banners");
            if (banners != null) {
                // Gson.fromJson returns null for a null element, so a missing big, normal or
                // double key leaves that list null rather than empty.
                initializeData.setBigBanners(gson.fromJson(banners.get("big"), new TypeToken<List<RefBanner>>() {}.getType()));
                initializeData.setNormalBanners(gson.fromJson(banners.get("normal"), new TypeToken<List<RefBanner>>() {}.getType()));
                initializeData.setDoubleBanners(gson.fromJson(banners.get("double"), new TypeToken<List<RefBanner>>() {}.getType()));
            }
            // The double flag takes priority. True gives DOUBLE whatever banner_big_display says,
            // false with "all" gives ALL, and false with any other string, such as "random", gives
            // RANDOM. Both keys must be present.
            if (jsonObject.get("banner_double_display").getAsBoolean()) {
                initializeData.setBannerBigDisplay(BannerBigDisplay.DOUBLE);
            } else if ("all".equals(jsonObject.get("banner_big_display").getAsString())){
                initializeData.setBannerBigDisplay(BannerBigDisplay.ALL);
            } else {
                initializeData.setBannerBigDisplay(BannerBigDisplay.RANDOM);
            }

            // title banner
            initializeData.setTitleBanner(gson.fromJson(jsonObject.get("powered_by").getAsJsonObject().get("sp"), RefPowered.class));

            // webs
            initializeData.setWebs(gson.fromJson(jsonObject.get("webviews"), new TypeToken<List<String>>() {}.getType()));

            // article
            initializeData.setPickups(gson.fromJson(jsonObject.get("pickup"), new TypeToken<List<RefArticle>>() {}.getType()));
            initializeData.setRankings(gson.fromJson(jsonObject.get("ranking"), new TypeToken<List<RefArticle>>() {}.getType()));
            initializeData.setSections(gson.fromJson(jsonObject.get("sections"), new TypeToken<List<RefSection>>() {}.getType()));

            // Lodeo ad
            JsonElement lodeoElement = jsonObject.get("ad").getAsJsonObject().get("lodeo").getAsJsonObject().get("android");
            // The Lodeo ad comes from ad.lodeo.android, and a missing level here throws, unlike
            // the rich-ad lookup below.
            initializeData.setLodeoAd(gson.fromJson(lodeoElement, RefLodeoAd.class));

            // Any failure on the path ad.rich.android.is_published_list, such as a missing level
            // or a non-boolean value, is swallowed, so hasRichAd keeps its default of false.
            try {
                JsonElement hasRichAdElement = jsonObject.getAsJsonObject("ad").getAsJsonObject("rich").getAsJsonObject("android").get("is_published_list");
                initializeData.hasRichAd = hasRichAdElement.getAsBoolean();
            } catch (Exception e) {
                // rich ad info missing: keep default
            }

            return initializeData;
        }
    }

    /**
     * How big banners are shown. DOUBLE is chosen from banner_double_display, and ALL or RANDOM
     * from banner_big_display.
     */
    public enum BannerBigDisplay {
        ALL,
        RANDOM,
        DOUBLE
    }
}

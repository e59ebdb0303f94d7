/*
 * Holds the app's start-up configuration, decoded from one root JSON object.
 * InitializeDataDeserializer reads the root key by key and flattens nested paths such as
 * theme.images.sp and ad.lodeo.android into single fields. It passes nested values to its own
 * Gson, which carries custom deserializers for the information, article and section types. The
 * banner display mode is worked out from two root flags rather than copied.
 */
package jp.co.garriren.fenberex.data.refactor;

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
     * Set only by the deserializer, from banner_double_display and banner_big_display.
     */
    public enum BannerBigDisplay {
        ALL,
        RANDOM,
        DOUBLE
    }

    public String sponsor;

    public RefInformation information;

    public String imageTheme;

    public List<RefBanner> bigBanners;

    public List<RefBanner> normalBanners;

    public List<RefBanner> doubleBanners;

    public BannerBigDisplay bannerBigDisplay;

    public RefPowered titleBanner;

    public List<String> webs;

    public List<RefArticle> pickups;

    public List<RefArticle> rankings;

    public List<RefSection> sections;

    public RefLodeoAd lodeoAd;

    //region Deserializer

    public static class InitializeDataDeserializer implements JsonDeserializer<RefInitializeData> {
        /**
         * Built once per deserializer instance. Nested information, article and section values go
         * through the registered deserializers, while banners, the title banner and the ad use
         * Gson's default field mapping.
         */
        public Gson gson = new GsonBuilder()
                .registerTypeAdapter(RefInformation.class, new RefInformation.InformationDeserializer())
                .registerTypeAdapter(RefArticle.class, new RefArticle.ArticleDeserializer())
                .registerTypeAdapter(RefSection.class, new RefSection.SectionDeserializer())
                .create();

        @Override
        public RefInitializeData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject root = json.getAsJsonObject();

            RefInitializeData dataInitialize = new RefInitializeData();
            // The keys sponsor, information, banner_double_display, powered_by and ad are read
            // without a presence check, so the root must contain them.
            dataInitialize.setSponsor(root.get("sponsor").getAsString());

            // Only an object value is parsed; a JSON null or any other kind of value leaves
            // information null.
            if (root.get("information").isJsonObject()) {
                RefInformation refInformation = gson.fromJson(root.get("information"), RefInformation.class);
                dataInitialize.setInformation(refInformation);
            }

            JsonObject theme = root.getAsJsonObject("theme");
            // A missing theme leaves imageTheme null; when theme is present, the path images.sp
            // must hold a string.
            if (theme != null) {
                dataInitialize.setImageTheme(theme.get("images").getAsJsonObject().get("sp").getAsString());
            }

            JsonObject banners = root.getAsJsonObject("banners");
            if (banners != null) {
                // A missing big, normal or double key passes null to fromJson, which returns null,
                // so that list stays null instead of empty.
                dataInitialize.setBigBanners(gson.fromJson(banners.get("big"), new TypeToken<List<RefBanner>>() {
                }.getType()));
                dataInitialize.setNormalBanners(gson.fromJson(banners.get("normal"), new TypeToken<List<RefBanner>>() {
                }.getType()));
                dataInitialize.setDoubleBanners(gson.fromJson(banners.get("double"), new TypeToken<List<RefBanner>>() {
                }.getType()));
            }

            // Double display takes precedence over the big banner display mode
            if(root.get("banner_double_display").getAsBoolean()){
                dataInitialize.setBannerBigDisplay(BannerBigDisplay.DOUBLE);
            } else if("all".equals(root.get("banner_big_display").getAsString())){
                dataInitialize.setBannerBigDisplay(BannerBigDisplay.ALL);
            } else {
                dataInitialize.setBannerBigDisplay(BannerBigDisplay.RANDOM);
            }

            dataInitialize.setTitleBanner(gson.fromJson(root.get("powered_by").getAsJsonObject().get("sp"), RefPowered.class));

            dataInitialize.setWebs(gson.fromJson(root.get("webviews"), new TypeToken<List<String>>() {
            }.getType()));

            // Each pickup and ranking element goes through RefArticle's deserializer; sections go
            // through SectionDeserializer, which builds its own Gson for their items.
            dataInitialize.setPickups(gson.fromJson(root.get("pickup"), new TypeToken<List<RefArticle>>() {
            }.getType()));

            dataInitialize.setRankings(gson.fromJson(root.get("ranking"), new TypeToken<List<RefArticle>>() {
            }.getType()));

            dataInitialize.setSections(gson.fromJson(root.get("sections"), new TypeToken<List<RefSection>>() {
            }.getType()));

            // Only the android entry under ad.lodeo is kept; its header and article_list strings
            // fill RefLodeoAd.
            JsonElement androidElement = root.get("ad").getAsJsonObject().get("lodeo").getAsJsonObject().get("android");
            RefLodeoAd lodeoAd = gson.fromJson(androidElement, RefLodeoAd.class);
            dataInitialize.setLodeoAd(lodeoAd);

            return dataInitialize;
        }

    }

    //endregion
}

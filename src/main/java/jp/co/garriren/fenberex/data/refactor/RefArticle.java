/*
 * Models one article as a serializable bean whose accessors come from Lombok's @Data, plus a Gson
 * deserializer that fills it from one JSON object. The deserializer reads keys field by field and
 * hands nested objects to its own Gson instance, which also knows the media deserializers and this
 * deserializer. Related articles are therefore parsed recursively by the same code. The "media"
 * element is parsed twice, once as an image and once as a video, and the HTML body is rewritten
 * before it is stored.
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import jp.co.garriren.fenberex.data.Celebrity;

import lombok.Data;

@Data
public class RefArticle implements Serializable {
    /**
     * Values of the article_type key; the deserializer compares only against ARTICLE_TYPE_LINK, to
     * set articleLink.
     */
    public static final String ARTICLE_TYPE_ARTICLE =  "article";
    public static final String ARTICLE_TYPE_VIDEO = "video";
    public static final String ARTICLE_TYPE_LINK = "link";

    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";

    public int id;
    /**
     * True only when article_type is exactly "link"; stays false when the key is absent or null.
     */
    public boolean articleLink;
    public String url;
    public String date;
    public String title;
    public String titleDetail;
    public String articleTag;
    public String articleType;
    public String thumbnailText;
    public boolean videoMark;
    public RefCategory category;
    public RefCategory subCategory;
    public String mediaType;
    public MediaImage mediaImage;
    public MediaVideo mediaVideo;
    public List<Photo> photos;
    public String body;
    public boolean isShowImage;
    public List<RefLink> relatedLinks;
    public List<RefArticle> relatedArticles;
    public String playerName;
    public String playerPosition;
    public RefImageBanner imageBanner;
    public String imageTheme;
    public String linkReadMore;
    public RefLodeoAd lodeoAd;
    public RefUser user;
    public List<Celebrity> celebrities;

    /**
     * Gson skips transient fields by default, as does Java serialization, and the deserializer
     * never sets them, so both start at 0 after parsing.
     */
    public transient int rankingPosition;
    public transient int type;

    public String caption;
    public int idUniqueVideo;
    public long curPlay;

    public static class ArticleDeserializer implements JsonDeserializer<RefArticle> {

        public static final String LINK_PREFIX = "src=\"https://";
        public static final String LINK_NOT_PREFIX = "src=\"//";
        /**
         * These two tokens are swapped in the body only when the user id equals
         * ID_USER_LEGEND_STUDIUM.
         */
        public static final String ID_USER_LS_NEW = "ODLvm63t8";
        public static final String ID_USER_LS_OLD = "r1WeSUCP";

        public static final int ID_USER_LEGEND_STUDIUM = 28;

        public Gson gson;

        /**
         * Registering this instance lets the gson field route each nested RefArticle in
         * related_articles back through deserialize.
         */
        public ArticleDeserializer() {
            gson = new GsonBuilder()
                    .registerTypeAdapter(MediaImage.class, new MediaImage.MediaImageDeserializer())
                    .registerTypeAdapter(MediaVideo.class, new MediaVideo.MediaVideoDeserializer())
                    .registerTypeAdapter(RefArticle.class, this)
                    .create();
        }

        @Override
        public RefArticle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject article = json.getAsJsonObject();/*Converting JSON object*/
            RefArticle refArticle = new RefArticle();
            refArticle.setId(article.get("id").getAsInt());

            String articleType = null;
            // Optional keys use has() together with isJsonNull, so an absent key and an explicit
            // null both leave the field unset.
            if (article.has("article_type") && !article.get("article_type").isJsonNull()) {
                articleType = article.get("article_type").getAsString();
                refArticle.setArticleType(articleType);
            }

            if (article.has("caption") && !article.get("caption").isJsonNull()) {
                refArticle.setCaption(article.get("caption").getAsString());
            }

            if (articleType != null) {
                refArticle.setArticleLink(ARTICLE_TYPE_LINK.equals(articleType));
            }

            if (article.has("article_tag") && !article.get("article_tag").isJsonNull()) {
                refArticle.setArticleTag(article.get("article_tag").getAsString());
            }

            if (article.has("thumbnail_text") && !article.get("thumbnail_text").isJsonNull()) {
                refArticle.setThumbnailText(article.get("thumbnail_text").getAsString());
            }

            if (article.has("video_mark") && !article.get("video_mark").isJsonNull()) {
                refArticle.setVideoMark(article.get("video_mark").getAsBoolean());
            }

            refArticle.setUrl(article.get("url").getAsString());
            refArticle.setDate(article.get("date").getAsString());

            // The title key must exist, but a JSON null value leaves title null.
            if (!article.get("title").isJsonNull()) {
                refArticle.setTitle(article.get("title").getAsString());
            }
            // title_detail must be present as a key; a JSON null maps to a null field.
            refArticle.setTitleDetail(article.get("title_detail").isJsonNull() ? null : article.get("title_detail").getAsString());

            // This checks that the key exists and is not an explicit JSON null before getAsString.
            if (article.get("player_name") != null && !article.get("player_name").isJsonNull()) {
                refArticle.setPlayerName(article.get("player_name").getAsString());
            }

            if (article.get("player_position") != null && !article.get("player_position").isJsonNull()) {
                refArticle.setPlayerPosition(article.get("player_position").getAsString());
            }

            // Category
            JsonElement jsonCategory = article.get("category");
            // The category is parsed before the check and kept only if both label and slug are
            // non-null; otherwise category stays null. Both keys must exist inside the object.
            RefCategory refCategory = gson.fromJson(jsonCategory, RefCategory.class);
            if (!article.get("category").getAsJsonObject().get("label").isJsonNull()
                    && !article.get("category").getAsJsonObject().get("slug").isJsonNull()) {
                refArticle.setCategory(refCategory);
            }

            // Second Category
            if (article.get("category2") != null && !article.get("category2").isJsonNull()) {
                JsonElement jsonSubCategory = article.get("category2");
                RefCategory refSubCategory = gson.fromJson(jsonSubCategory, RefCategory.class);
                if (!article.get("category2").getAsJsonObject().get("label").isJsonNull()
                        && !article.get("category2").getAsJsonObject().get("slug").isJsonNull()) {
                    refArticle.setSubCategory(refSubCategory);
                }
            }

            // Media
            refArticle.setMediaType(article.get("media_type").getAsString());
            JsonElement jsonMedia = article.get("media");
            // The same media element is read as a MediaImage here and as a MediaVideo below; the
            // registered deserializers decide what each one extracts.
            MediaImage artistImage = gson.fromJson(jsonMedia, MediaImage.class);
            refArticle.setMediaImage(artistImage);

            refArticle.setShowImage(article.get("is_show_image").getAsBoolean());

            MediaVideo mediaVideo = gson.fromJson(jsonMedia, MediaVideo.class);
            refArticle.setMediaVideo(mediaVideo);

            // Photos (Multiple Image)
            JsonElement jsonPhotos = article.get("photo");
            // Gson returns null for a null element, so a missing photo key yields a null list
            // rather than an empty one.
            List<Photo> listPhotos = gson.fromJson(jsonPhotos, new TypeToken<List<Photo>>() {
            }.getType());
            refArticle.setPhotos(listPhotos);

            // Theme
            refArticle.setImageTheme(article.get("theme").getAsJsonObject().get("images").getAsJsonObject().get("sp").getAsString());

            // Banner
            JsonElement jsonBanner = article.get("banner").getAsJsonObject().get("android");
            RefImageBanner refImageBanner = gson.fromJson(jsonBanner, RefImageBanner.class);
            refArticle.setImageBanner(refImageBanner);

            // Link Read more
            JsonObject readmore = article.get("readmore").getAsJsonObject();
            // The read-more link is kept only when the flag is true and the url is non-empty; for
            // example, is_readmore true with url "" leaves linkReadMore null.
            boolean isReadMore = readmore.get("is_readmore").getAsBoolean();
            String isUrlReadMore = readmore.get("url").getAsString();
            if (isReadMore && !isUrlReadMore.isEmpty()) {
                refArticle.setLinkReadMore(isUrlReadMore);
            }

            // Lodeo Ad
            JsonElement jsonLodeo = article.get("ad").getAsJsonObject().get("lodeo").getAsJsonObject().get("android");
            // The ad is taken from the path ad.lodeo.android, and each level must be an object.
            RefLodeoAd refLodeoAd = gson.fromJson(jsonLodeo, RefLodeoAd.class);
            refArticle.setLodeoAd(refLodeoAd);

            // User
            JsonObject jsonUser = article.get("user").getAsJsonObject();
            JsonObject jsonLogo = jsonUser.get("logo").getAsJsonObject();
            // userId stays 0 unless id is a primitive that parses as an int. A string "28" becomes
            // 28, "abc" throws NumberFormatException and keeps 0, and an object or null id also
            // keeps 0.
            int userId = 0;
            try {
                if (jsonUser.get("id").isJsonPrimitive()) {
                    userId = jsonUser.get("id").getAsInt();
                }
            } catch (NumberFormatException e) {
                // This is not a number
            }
            String userName = jsonUser.get("name").getAsString();
            String logoImage = jsonLogo.get("img").getAsString();
            String logoLink = jsonLogo.get("link").getAsString();

            RefUser refUser = new RefUser();
            refUser.setId(userId);
            refUser.setName(userName);
            refUser.setLogoImage(logoImage);
            refUser.setLogoLink(logoLink);
            refArticle.setUser(refUser);

            // Handle HTML Body
            String htmlBody = article.get("body").getAsString();
            // String.replace rewrites every occurrence, not just the first.
            htmlBody = htmlBody.replace(LINK_NOT_PREFIX, LINK_PREFIX);

            // Special handle for Legend Studium
            if (userId == ID_USER_LEGEND_STUDIUM) {
                htmlBody = htmlBody.replace(ID_USER_LS_OLD, ID_USER_LS_NEW);
            }

            refArticle.setBody(htmlBody);

            List<RefLink> relatedLinksList = gson.fromJson(
                    article.get("related_links"),
                    new TypeToken<List<RefLink>>() {
                    }.getType()
            );
            refArticle.setRelatedLinks(relatedLinksList);

            // Each related article passes through this same method, so it must contain every
            // required key as well.
            List<RefArticle> relatedArticlesList = gson.fromJson(
                    article.get("related_articles"),
                    new TypeToken<List<RefArticle>>() {
                    }.getType()
            );
            refArticle.setRelatedArticles(relatedArticlesList);

            // The follows key fills the celebrities field; a missing key gives a null list.
            List<Celebrity> celebritiesList = gson.fromJson(
                    article.get("follows"),
                    new TypeToken<List<Celebrity>>() {
                    }.getType()
            );
            refArticle.setCelebrities(celebritiesList);

            return refArticle;
        }
    }
}

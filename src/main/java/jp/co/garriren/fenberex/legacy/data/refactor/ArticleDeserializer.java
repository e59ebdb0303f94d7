/*
 * Turns one article JSON object into a RefArticle, reading each field by hand and handing nested
 * parts to a private Gson instance. That Gson has the MediaImage and MediaVideo deserializers
 * registered, plus this deserializer for RefArticle, so entries in related_articles are parsed by
 * this same method recursively. Optional keys are checked before they are read; the rest are read
 * directly, so a missing one makes deserialize throw. The user block is parsed before the body
 * because the body rewrite depends on the user id.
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

import timber.log.Timber;

public class ArticleDeserializer implements JsonDeserializer<RefArticle> {

    private static final int ID_USER_LEGEND_STUDIUM = 28;
    private static final String ID_USER_LS_OLD = "r1WeSUCP";
    private static final String ID_USER_LS_NEW = "ODLvm63t8";
    /**
     * A protocol-relative src attribute and its https form; the body has every occurrence of the
     * first replaced with the second.
     */
    private static final String LINK_NOT_PREFIX = "src=\"//";
    private static final String LINK_PREFIX = "src=\"https://";

    private Gson gson;

    public ArticleDeserializer() {
        gson = new GsonBuilder()
                .registerTypeAdapter(MediaImage.class, new MediaImage.MediaImageDeserializer())
                .registerTypeAdapter(MediaVideo.class, new MediaVideo.MediaVideoDeserializer())
                .registerTypeAdapter(RefArticle.class, this)
                .create();
    }

    @Override
    public RefArticle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jo = json.getAsJsonObject();
        RefArticle article = new RefArticle();

        // id is required: a missing key gives a null element and getAsInt then throws. The value
        // is also logged when the media image fails.
        int id = jo.get("id").getAsInt();

        article.setId(id);

        String articleType = null;
        if (jo.has("article_type") && !jo.get("article_type").isJsonNull()) {
            articleType = jo.get("article_type").getAsString();
            article.setArticleType(articleType);
        }
        if (jo.has("caption")) {
            if (!jo.get("caption").isJsonNull()) {
                article.setCaption(jo.get("caption").getAsString());
            }
        }
        // articleLink becomes true only for the exact type "link"; when article_type is absent or
        // null it keeps its default.
        if (articleType != null) {
            article.setArticleLink("link".equals(articleType));
        }
        if (jo.has("article_tag")) {
            if (!jo.get("article_tag").isJsonNull()) {
                article.setArticleTag(jo.get("article_tag").getAsString());
            }
        }
        if (jo.has("thumbnail_text")) {
            if (!jo.get("thumbnail_text").isJsonNull()) {
                article.setThumbnailText(jo.get("thumbnail_text").getAsString());
            }
        }
        if (jo.has("video_mark")) {
            if (!jo.get("video_mark").isJsonNull()) {
                article.setVideoMark(jo.get("video_mark").getAsBoolean());
            }
        }
        // url and date are read without any presence or null check, so both must be present.
        article.setUrl(jo.get("url").getAsString());
        article.setDate(jo.get("date").getAsString());

        // The title key must exist, but a JSON null is allowed and leaves the title unset.
        if (!jo.get("title").isJsonNull()) {
            article.setTitle(jo.get("title").getAsString());
        }

        // Unlike title, a null title_detail is stored explicitly as null.
        String titleDetail = !jo.get("title_detail").isJsonNull() ? jo.get("title_detail").getAsString() : null;
        article.setTitleDetail(titleDetail);

        // An absent key or an explicit JSON null is skipped here. Any other value must be a
        // primitive for getAsString to succeed.
        if (jo.get("player_name") != null && !jo.get("player_name").isJsonNull()) {
            article.setPlayerName(jo.get("player_name").getAsString());
        }
        if (jo.get("player_position") != null && !jo.get("player_position").isJsonNull()) {
            article.setPlayerPosition(jo.get("player_position").getAsString());
        }

        // The category is parsed first but kept only when both label and slug are non-null; the
        // category object and both keys must exist.
        RefCategory category  = gson.fromJson(jo.get("category"), RefCategory.class);
        if (!jo.get("category").getAsJsonObject().get("label").isJsonNull() && !jo.get("category").getAsJsonObject().get("slug").isJsonNull()) {
            article.setCategory(category);
        }
        // category2 is optional, and when present it follows the same label-and-slug rule as
        // category.
        if (jo.get("category2") != null && !jo.get("category2").isJsonNull()) {
            RefCategory subCategory = gson.fromJson(jo.get("category2"), RefCategory.class);
            if (!jo.get("category2").getAsJsonObject().get("label").isJsonNull() && !jo.get("category2").getAsJsonObject().get("slug").isJsonNull()) {
                article.setSubCategory(subCategory);
            }
        }

        article.setMediaType(jo.get("media_type").getAsString());

        // A failing media image is logged with the article id and leaves mediaImage unset so
        // parsing can go on; the video parse below has no such guard, and its exceptions
        // propagate.
        try {
            article.setMediaImage(gson.fromJson(jo.get("media"), MediaImage.class));
        } catch (Exception e) {
            Timber.d("article id: %d", id);
            e.printStackTrace();
        }

        article.setShowImage(jo.get("is_show_image").getAsBoolean());

        article.setMediaVideo(gson.fromJson(jo.get("media"), MediaVideo.class));

        List<Photo> photos = gson.fromJson(jo.get("photo"), new TypeToken<List<Photo>>(){}.getType());
        article.setPhotos(photos);

        // Only the sp entry of theme.images is kept.
        article.setImageTheme(jo.get("theme").getAsJsonObject().get("images").getAsJsonObject().get("sp").getAsString());

        RefImageBanner imageBanner = gson.fromJson(jo.get("banner").getAsJsonObject().get("android"), RefImageBanner.class);
        article.setImageBanner(imageBanner);

        JsonObject readmore = jo.get("readmore").getAsJsonObject();
        boolean isReadmore = readmore.get("is_readmore").getAsBoolean();
        String readMoreUrl = readmore.get("url").getAsString();

        // The read-more link is set only when the flag is true and the url is non-empty; for
        // example, is_readmore true with "" sets nothing.
        if (isReadmore && !readMoreUrl.isEmpty()) {
            article.setLinkReadMore(readMoreUrl);
        }

        JsonElement lodeoJson = jo.get("ad").getAsJsonObject().get("lodeo").getAsJsonObject().get("android");
        RefLodeoAd lodeoAd = gson.fromJson(lodeoJson, RefLodeoAd.class);
        article.setLodeoAd(lodeoAd);

        JsonObject user = jo.get("user").getAsJsonObject();
        JsonObject userLogo = user.get("logo").getAsJsonObject();
        // userId stays 0 when id is not a primitive (an object, an array or a JSON null) or is a
        // string that fails integer parsing, such as "abc".
        int userId = 0;
        try {
            if (user.get("id").isJsonPrimitive()) userId = user.get("id").getAsInt();
        } catch (NumberFormatException e) {
            //do nothing
        }
        String name = user.get("name").getAsString();
        String logoImg = userLogo.get("img").getAsString();
        String logoLink = userLogo.get("link").getAsString();

        RefUser u = new RefUser();
        u.setId(userId);
        u.setName(name);
        u.setLogoImage(logoImg);
        u.setLogoLink(logoLink);

        article.setUser(u);

        // Every protocol-relative src gains an https scheme. Then, for the user matching
        // ID_USER_LEGEND_STUDIUM, each occurrence of the old id string is replaced with the new
        // one, which needs userId from the user block above.
        String body = jo.get("body").getAsString().replace(LINK_NOT_PREFIX, LINK_PREFIX);
        if (userId == ID_USER_LEGEND_STUDIUM) body = body.replace(ID_USER_LS_OLD, ID_USER_LS_NEW);
        article.setBody(body);

        List<RefLink> links = gson.fromJson(jo.get("related_links"), new TypeToken<List<RefLink>>(){}.getType());
        article.setRelatedLinks(links);

        // Each related article goes back through this deserializer through the registered adapter.
        List<RefArticle> relatedArticles = gson.fromJson(jo.get("related_articles"), new TypeToken<List<RefArticle>>(){}.getType());
        article.setRelatedArticles(relatedArticles);

        // Any failure along ad.rich.android.is_published_list, such as a missing level, leaves
        // hasRichAd at its default.
        try {
            article.setHasRichAd(jo.getAsJsonObject("ad").getAsJsonObject("rich").getAsJsonObject("android").get("is_published_list").getAsBoolean());
        } catch (Exception e) {
            //do nothing
        }

        return article;
    }
}

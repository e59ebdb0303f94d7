/*
 * Builds the home-screen response from JSON with a custom Gson deserializer. It parses the primary
 * and pickup article arrays through ArticleDeserializer and turns them, in order, into TopItem
 * entries. It then reads the schedule-live flag, the comic notification fields and the Android
 * rich-ad flag. Primary items always come before pickup items, and one counter numbers the video
 * articles across both groups.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.legacy.data.refactor.ArticleDeserializer;
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle;
import jp.co.garriren.fenberex.legacy.feature.top.TopItemFactory;
import jp.co.garriren.fenberex.legacy.feature.top.TopItemFactory.TopItem;
import lombok.Data;

/**
 * アプリ初期化アクセスのレスポンス用クラス.
 */
@Data
public class V5InitializeData {

    /**
     * ホーム画面に表示させる記事一覧.
     */
    private List<TopItem> articles;

    /**
     * Set from "is_schedule_live"; it is false when that key is absent.
     */
    public boolean isScheduleLive;

    /**
     * 漫画の通知を表示するフラグ.
     */
    private boolean hasMangaNotification;

    /**
     * Richを表示するか.
     */
    private boolean hasRichAd;

    /**
     * 漫画の通知文言.
     */
    private String mangaNotificationLabel;

    /**
     * Only the nested deserializer calls this. The other fields start false or null and are filled
     * through the Lombok setters.
     */
    private V5InitializeData(List<TopItem> articles) {
        this.articles = articles;
    }

    public static class InitializeDataDeserializer implements JsonDeserializer<V5InitializeData> {
        /**
         * A separate Gson instance, so every RefArticle inside the arrays goes through
         * ArticleDeserializer; the passed-in context is not used for them.
         */
        private Gson gson = new GsonBuilder()
                .registerTypeAdapter(RefArticle.class, new ArticleDeserializer())
                .create();

        @Override
        public V5InitializeData deserialize(JsonElement json, Type typeOfT,
                JsonDeserializationContext context) throws JsonParseException {
            // 各配列のデータを取ってくる
            JsonObject rootJson = json.getAsJsonObject();
            // Gson returns null for an absent key, and the null checks below rely on that for
            // primary and pickup.
            List<RefArticle> primaryArticles = gson.fromJson(rootJson.get("primary_articles"),
                    new TypeToken<List<RefArticle>>() {
                    }.getType());
            List<RefArticle> pickupArticles = gson.fromJson(rootJson.get("pickup_articles"),
                    new TypeToken<List<RefArticle>>() {
                    }.getType());
            List<RefArticle> followingArticles = gson.fromJson(rootJson.get("following_articles"),
                    new TypeToken<List<RefArticle>>() {
                    }.getType());

            // 全てのデータをTopItems配下に入れていく
            List<TopItem> items = new ArrayList<>();
            // Running number given to video articles in the order they are added. A video first
            // primary gets 0, and pickup videos then continue with 1, 2 and so on.
            int idUniqueVideo = 0;

            // primary記事を入れる
            if (primaryArticles != null) {
                int size = primaryArticles.size();
                if (0 < size) {
                    // The first primary article becomes the top live item, typed by whether it is
                    // a video. It is then removed, so the loop below sees only the rest.
                    RefArticle article = primaryArticles.get(0);
                    if ("video".equals(article.getArticleType())) {
                        article.setIdUniqueVideo(idUniqueVideo);
                        idUniqueVideo++;
                    }
                    items.add(TopItemFactory.create(article,
                            !"video".equals(article.getArticleType()) ? TopItemFactory.TOP_LIVE_NORMAL : TopItemFactory.TOP_LIVE_VIDEO));
                    primaryArticles.remove(0);
                    size--;
                }
                // After the removal, size equals primaryArticles.size(). Non-video entries become
                // PRIMARY items, and the flag is true only at the last index, for example index 2
                // of three.
                for (int i = 0; i < size; i++) {
                    RefArticle article = primaryArticles.get(i);
                    if (!"video".equals(article.getArticleType())) {
                        items.add(TopItemFactory.create(article,
                                TopItemFactory.PRIMARY, i == primaryArticles.size() - 1));
                    }
                }
            }


            int pickupLength = 0;

            pickupLength = (pickupArticles != null) ? pickupArticles.size() : 0;
            int indexPickup = 0;

            boolean pickupEnd = false;

            // Each pass consumes up to two pickups. With three pickups, the first pass adds
            // indexes 0 and 1 and the second adds 2; the index then equals the length and the loop
            // ends. With no pickups there is no pass.
            while (indexPickup != pickupLength) {
                RefArticle article;
                // pickupの処理
                if (indexPickup < pickupLength) {
                    article = pickupArticles.get(indexPickup);
                    if ("video".equals(article.getArticleType())) {
                        article.setIdUniqueVideo(idUniqueVideo);
                        idUniqueVideo++;
                        items.add(TopItemFactory.create(article, TopItemFactory.PICKUP_VIDEO));
                    } else {
                        items.add(TopItemFactory.create(article, TopItemFactory.PICKUP));
                    }
                    indexPickup++;
                }
                if (indexPickup < pickupLength) {
                    article = pickupArticles.get(indexPickup);
                    if ("video".equals(article.getArticleType())) {
                        article.setIdUniqueVideo(idUniqueVideo);
                        idUniqueVideo++;
                        items.add(TopItemFactory.create(article, TopItemFactory.PICKUP_VIDEO));
                    } else {
                        items.add(TopItemFactory.create(article, TopItemFactory.PICKUP));
                    }
                    indexPickup++;
                }
                if (!pickupEnd) {
                    pickupEnd = true;
                }
            }

            V5InitializeData initializedData = new V5InitializeData(items);
            // For this boolean field, Lombok names the setter setScheduleLive; a missing key gives
            // false.
            initializedData.setScheduleLive(rootJson.has("is_schedule_live") && rootJson.get("is_schedule_live").getAsBoolean());
            // 漫画通知関連のパースを追加
            if (rootJson.getAsJsonObject("comic") != null) {
                JsonObject comicJson = rootJson.get("comic").getAsJsonObject();
                initializedData.setHasMangaNotification(comicJson.get("has_notification") != null && comicJson.get("has_notification").getAsBoolean());
                if (comicJson.get("notification_label") != null) {
                    // The regex matches a backslash followed by n, so each such two-character pair
                    // in the label becomes a real line break.
                    initializedData.setMangaNotificationLabel(comicJson.get("notification_label").getAsString().replaceAll("\\\\n", "\n"));
                }
            }
            // リッチ広告の表示可否
            try {
                // If any level is missing, getAsJsonObject returns null and the next call throws.
                // The catch then leaves hasRichAd at false.
                initializedData.setHasRichAd(rootJson.getAsJsonObject("ad")
                        .getAsJsonObject("rich")
                        .getAsJsonObject("android")//Android Only
                        .get("is_published_list").getAsBoolean());
            } catch (Exception e) {
                // 何かしらエラーになってもなにもしない
            }
            return initializedData;
        }
    }

}

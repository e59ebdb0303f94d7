/*
 * Parses the initialize response into one flat list of FeedItem rows, plus a live-schedule flag
 * and a top ad id. Primary articles come first. Pickup articles then alternate with runs of
 * following articles, and one competitions row from Prefs follows the first round. Videos get
 * sequential unique ids in placement order across the primary and pickup lists.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.data.refactor.RefArticle;

import app.common.core.store.Prefs;
import app.common.core.store.view.feed.ArticleFeedItem;
import app.common.core.store.view.feed.FeedItem;

import lombok.Data;

@Data
public class V5InitializeData {
    public List<FeedItem> articles;
    public boolean        isScheduleLive;
    public String         topLodeoId;

    /**
     * Private, so instances come only from the deserializer below, which fills the other fields
     * through Lombok setters.
     */
    private V5InitializeData(List<FeedItem> articles) {
        this.articles = articles;
    }

    /**
     * V5InitializeData のデシリアライザ
     */
    public static class InitializeDataDeserializer implements JsonDeserializer<V5InitializeData> {
        /**
         * The longest run of following articles placed after each pickup article.
         */
        public static final int NUMBER_FOLLOWING_ARTICLE_PER_PICKUP = 4;

        public Gson gson = new GsonBuilder()
                .registerTypeAdapter(RefArticle.class, new RefArticle.ArticleDeserializer())
                .create();

        @Override
        public V5InitializeData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            var jsonObj = json.getAsJsonObject();

            // A missing key gives a null list, which the code below treats as empty.
            var primaryArticles = gson.<List<RefArticle>>fromJson(jsonObj.get("primary_articles"), new TypeToken<List<RefArticle>>() {
            }.getType());
            var pickupArticles = gson.<List<RefArticle>>fromJson(jsonObj.get("pickup_articles"), new TypeToken<List<RefArticle>>() {
            }.getType());
            var followingArticles = gson.<List<RefArticle>>fromJson(jsonObj.get("following_articles"), new TypeToken<List<RefArticle>>() {
            }.getType());

            // Rows are appended in display order; idUniqueVideo is shared by both blocks so each
            // video takes the next number.
            var items = new ArrayList<FeedItem>();
            // primary_articles を追加（動画は先頭のみ）
            int idUniqueVideo = 0;
            {
                if (null != primaryArticles) {
                    var size = primaryArticles.size();
                    if (size > 0) {
                        // The first primary article always becomes a row, tagged 0 if it is a
                        // video and 1 otherwise, and it takes a unique id only when it is a video.
                        var article = primaryArticles.get(0);
                        if ("video".equals(article.getArticleType())) {
                            article.setIdUniqueVideo(idUniqueVideo++);
                        }
                        items.add(new ArticleFeedItem(article, !"video".equals(article.getArticleType()) ? 1 : 0));
                        // Removing the head shifts the rest down, so the loop below indexes from 0
                        // over the remainder and size matches the shortened list.
                        primaryArticles.remove(0);
                        size -= 1;
                    }

                    // Later primary videos are dropped. For example, primaries A(video), B,
                    // C(video), D give A tagged 0, then B tagged 2, then D tagged 2 with the
                    // last-index flag set, while C is skipped.
                    for (var i = 0; i < size; ++i) {
                        var article = primaryArticles.get(i);
                        if (!"video".equals(article.getArticleType())) {
                            items.add(new ArticleFeedItem(article, 2, i == primaryArticles.size() - 1));
                        }
                    }
                }
            }

            // pickup_articles 1件ごとに following_articles を最大4件ずつ交互に追加
            {
                // Null lists count as empty, so the merge loop ends at once when neither list
                // exists.
                int pickupSize    = null == pickupArticles ? 0 : pickupArticles.size();
                int followingSize = null == followingArticles ? 0 : followingArticles.size();

                int pickupIdx    = 0;
                int followingIdx = 0;
                int numberAd     = 0;

                // マージする
                while (pickupIdx != pickupSize || followingIdx != followingSize) {
                    // Each pass places up to two pickup articles, each followed by up to four
                    // following articles; for example, 3 pickups and 10 following give P0, F0 to
                    // F3, P1, F4 to F7, the competitions row, P2, F8, F9.
                    if (pickupIdx < pickupSize) {
                        var article = pickupArticles.get(pickupIdx);
                        // Pickup videos are tagged 4 and take the next unique id; other pickups
                        // are tagged 3, and following articles 5.
                        if ("video".equals(article.getArticleType())) {
                            article.setIdUniqueVideo(idUniqueVideo++);
                            items.add(new ArticleFeedItem(article, 4));
                        } else {
                            items.add(new ArticleFeedItem(article, 3));
                        }
                        ++pickupIdx;
                    }

                    for (var i = 0; i < NUMBER_FOLLOWING_ARTICLE_PER_PICKUP && followingIdx < followingSize; ++i) {
                        var article = followingArticles.get(followingIdx);
                        items.add(new ArticleFeedItem(article, 5));
                        ++followingIdx;
                    }

                    if (pickupIdx < pickupSize) {
                        var article = pickupArticles.get(pickupIdx);
                        if ("video".equals(article.getArticleType())) {
                            article.setIdUniqueVideo(idUniqueVideo++);
                            items.add(new ArticleFeedItem(article, 4));
                        } else {
                            items.add(new ArticleFeedItem(article, 3));
                        }
                        ++pickupIdx;
                    }

                    for (var i = 0; i < NUMBER_FOLLOWING_ARTICLE_PER_PICKUP && followingIdx < followingSize; ++i) {
                        var article = followingArticles.get(followingIdx);
                        items.add(new ArticleFeedItem(article, 5));
                        ++followingIdx;
                    }

                    // 初回のみ競技データを追加
                    if (numberAd == 0) {
                        // Added once, at the end of the first pass, so this row does not appear
                        // when both pickup and following lists are empty.
                        var v3CompetitionsData = Prefs.getV3CompetitionsData();
                        items.add(new ArticleFeedItem(v3CompetitionsData, 6));
                        ++numberAd;
                    }
                }

            }

            var initializeData = new V5InitializeData(items);

            boolean isScheduleLive = false;
            // has guards the lookup, so an absent key leaves the flag false; Lombok names the
            // setter setScheduleLive for the boolean isScheduleLive.
            if (jsonObj.has("is_schedule_live") && jsonObj.get("is_schedule_live").getAsBoolean()) {
                isScheduleLive = true;
            }
            initializeData.setScheduleLive(isScheduleLive);

            // A missing or mistyped step along ad, lodeo, android and article_list throws and is
            // swallowed, leaving topLodeoId null.
            try {
                initializeData.setTopLodeoId(jsonObj.get("ad").getAsJsonObject().get("lodeo")
                        .getAsJsonObject().get("android").getAsJsonObject().get("article_list").getAsString());
            }catch (Exception e) {
                // nothing
            }

            return initializeData;
        }
    }
}

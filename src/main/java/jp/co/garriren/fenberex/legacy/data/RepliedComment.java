/*
 * Comment subtype produced by a JSON round trip. One Gson is built once in the static initializer,
 * with deserializers registered for RefSection and RefArticle. copy serializes the source using
 * Comment's declared type and parses the text as a RepliedComment, giving a new object rather than
 * a cast.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jp.co.garriren.fenberex.legacy.data.refactor.ArticleDeserializer;
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle;
import jp.co.garriren.fenberex.legacy.data.refactor.RefSection;

public class RepliedComment extends Comment {
    private static final long serialVersionUID = 7723566707614307783L;

    private static final Gson gson;

    static {
        gson = new GsonBuilder().registerTypeAdapter(RefSection.class, new RefSection.SectionDeserializer())
            .registerTypeAdapter(RefArticle.class, new ArticleDeserializer())
            .create();
    }

    /**
     * Creates new {@link RepliedComment} from a {@link Comment}.
     */
    public static RepliedComment copy(Comment comment) {
        // Serializing with Comment.class writes only the fields declared for Comment, so
        // subclass-only fields of the source are dropped.
        return gson.fromJson(gson.toJson(comment, Comment.class), RepliedComment.class);
    }

}

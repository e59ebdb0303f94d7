/*
 * Models one entry of a user's activity feed: who acted, on which article and comment, and with
 * which action, with the JSON key display_date read into displayDate. The static getMessage turns
 * an entry into a Japanese sentence. It picks a format by action and fills it with the article
 * title and, for reply, GOOD and BAD, a commenter's name. UserActivityArticle carries a top-level
 * comment and an optional reply, each a UserActivityComment holding its author.
 */
package jp.co.garriren.fenberex.data;

import android.content.res.Resources;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserActivity {
    /**
     * Every format takes the article title, and REPLY, GOOD and BAD take a user name before it;
     * each string wraps its action word in <b> tags.
     */
    public final static String FORMAT_COMMENT  = "「%s」に<b>コメント</b>しました。";
    public final static String FORMAT_GOOD     = "%sさんがあなたの「%s」へのコメントに<b>GOOD</b>しました。";
    public final static String FORMAT_BAD      = "%sさんがあなたの「%s」へのコメントに<b>BAD</b>しました。";
    public final static String FORMAT_REPLY    = "%sさんがあなたの「%s」へのコメントに<b>返信</b>しました。";
    public final static String FORMAT_BOOKMARK = "「%s」を<b>ブックマーク</b>しました";

    public long id;
    public String date;
    @Expose
    @SerializedName("display_date")
    public String displayDate;
    public User user;
    public UserActivityArticle article;
    public UserActivityAction action;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public UserActivityArticle getArticle() {
        return article;
    }

    public void setArticle(UserActivityArticle article) {
        this.article = article;
    }

    public UserActivityAction getAction() {
        return action;
    }

    public void setAction(UserActivityAction action) {
        this.action = action;
    }

    /**
     * The constants are lower case, so Gson's default enum mapping, which uses the constant name,
     * matches lower-case action strings in the JSON.
     */
    public enum UserActivityAction {
        comment,
        reply,
        good,
        bad,
        bookmark
    }

    /**
     * Swaps null for an empty string, because String.format prints null as the text "null" in a %s
     * slot.
     */
    public static String replaceNullArgs(String source) {
        return null == source ? "" : source;
    }

    /**
     * Gives the name of the top-level comment's author, or null if that comment or its user is
     * absent; in this class only the reply branch of getMessage calls it.
     */
    private String getCommentUsername() {
        String aName = null;
        if (null != article.comments && null != article.comments.user) {
            aName = article.comments.user.getName();
        }
        return aName;
    }

    /**
     * Returns null for a null activity, and an empty string when action is null or matches no
     * branch, since no format is then applied.
     */
    public static String getMessage(UserActivity activity, Resources res) {

        if (null == activity) {
            return null;
        }
        String message = "";
        if (activity.action == UserActivityAction.comment) {
            message = String.format(FORMAT_COMMENT, activity.article.title);
        } else if (activity.action == UserActivityAction.reply) {
            // A reply names the author of the top-level comment, not of the reply, and both
            // arguments pass through replaceNullArgs, so a missing name or title prints as empty.
            message = String.format(FORMAT_REPLY, replaceNullArgs(activity.getCommentUsername()),
                    replaceNullArgs(activity.article.title));
        } else if (activity.action == UserActivityAction.good || activity.action == UserActivityAction.bad) {
            // The reply takes priority over the top-level comment, so a GOOD or BAD names the
            // author of that reply. The chosen comment must not be null.
            UserActivityComment comment = activity.article.reply == null ? activity.article.comments : activity.article.reply;
            // GOOD and BAD share this call and differ only in the chosen format; for example,
            // action good with reply author A and title T fills A and T into FORMAT_GOOD.
            message = String.format(activity.action == UserActivityAction.good ? FORMAT_GOOD : FORMAT_BAD,
                    replaceNullArgs(comment.user == null ? null : comment.user.getName()),
                    activity.article.title);
        } else if (activity.action == UserActivityAction.bookmark){
            message = String.format(FORMAT_BOOKMARK, activity.article.title);
        }
        return message;
    }

    /**
     * The article an activity points at; comments holds a single top-level comment and reply a
     * second one, and getMessage allows either to be null.
     */
    public static class UserActivityArticle {
        public long id;
        public String title;
        public String url;
        public UserActivityComment comments;
        public UserActivityComment reply;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public UserActivityComment getComments() {
            return comments;
        }

        public void setComments(UserActivityComment comments) {
            this.comments = comments;
        }

        public UserActivityComment getReply() {
            return reply;
        }

        public void setReply(UserActivityComment reply) {
            this.reply = reply;
        }
    }

    /**
     * One comment with its id, link, text and author; getMessage turns a null author into an empty
     * name.
     */
    public static class UserActivityComment {
        public long id;
        public String url;
        public String body;
        public User user;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }
}

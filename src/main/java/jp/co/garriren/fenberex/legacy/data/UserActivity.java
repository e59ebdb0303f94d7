/*
 * Holds one activity entry (an action on an article with its attached comments) and turns it into
 * a display message. getMessage picks a format template by the action enum, then fills it with the
 * article title and, for reply, good and bad, a commenter's name read from the nested article and
 * comment objects. The nested classes and the enum are plain holders, and getMessage reads their
 * private fields directly.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.content.res.Resources;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserActivity {

    /**
     * Each template wraps the action word in HTML b tags. The BAD, GOOD and REPLY templates take a
     * user name and then a title; COMMENT and BOOKMARK take only a title.
     */
    private static final String FORMAT_BAD = "%sさんがあなたの「%s」へのコメントに<b>BAD</b>しました。";
    private static final String FORMAT_BOOKMARK = "「%s」を<b>ブックマーク</b>しました";
    private static final String FORMAT_COMMENT = "「%s」に<b>コメント</b>しました。";
    private static final String FORMAT_GOOD = "%sさんがあなたの「%s」へのコメントに<b>GOOD</b>しました。";
    private static final String FORMAT_REPLY = "%sさんがあなたの「%s」へのコメントに<b>返信</b>しました。";

    @Expose
    @SerializedName("display_date")
    private String displayDate;

    private long id;
    private User user;

    private UserActivityAction action;
    private UserActivityArticle article;

    private String date;

    /**
     * Returns null for a null activity, and an empty string for a null or unmatched action. Every
     * matched branch reads activity.article, so the article must be non-null. In the comment and
     * bookmark branches a null title is formatted as the text null. For example, a good action
     * with no reply and a comment by user A on title T yields FORMAT_GOOD filled with A and T.
     */
    public static String getMessage(UserActivity activity, Resources resources) {

        if (activity==null) return null;

        // Each message is only formatted for its own action
        if (activity.action == UserActivityAction.comment)
            return String.format(FORMAT_COMMENT, activity.article.title);
        // The reply message names the user of article.comments, not article.reply. Both arguments
        // pass through replaceNullArgs, so a missing name or title prints as empty text.
        if (activity.action == UserActivityAction.reply)
            return String.format(FORMAT_REPLY,
                    replaceNullArgs(activity.getCommentUsername()), replaceNullArgs(activity.article.title));
        // Good and bad share one branch. The name comes from article.reply when it is present,
        // otherwise from article.comments, and the chosen comment must be non-null. Here only the
        // name is null-replaced, not the title.
        if (activity.action == UserActivityAction.good || activity.action == UserActivityAction.bad)
            return String.format(activity.action == UserActivityAction.good ? FORMAT_GOOD : FORMAT_BAD,
                    replaceNullArgs(getUserName(activity.article.reply == null ? activity.article.comments : activity.article.reply)),
                    activity.article.title);
        if (activity.action == UserActivityAction.bookmark)
            return String.format(FORMAT_BOOKMARK, activity.article.title);

        return "";

    }

    /**
     * Yields null when there is no comment or it has no user; the reply branch turns that into an
     * empty string.
     */
    private String getCommentUsername() {
        if (article.comments != null && article.comments.user != null) {
            return article.comments.user.getName();
        }
        return null;
    }

    private static String replaceNullArgs(String arg) {
        return arg == null ? "" : arg;
    }

    /**
     * Tolerates a missing user but not a null comment.
     */
    private static String getUserName(UserActivityComment comment) {
        return comment.user == null ? null : comment.user.getName();
    }

    public UserActivityAction getAction() {
        return action;
    }

    public UserActivityArticle getArticle() {
        return article;
    }

    public String getDate() {
        return date;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public long getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public void setAction(UserActivityAction action) {
        this.action = action;
    }

    public void setArticle(UserActivityArticle article) {
        this.article = article;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public static class UserActivityArticle {
        private long id;
        private String title;
        private String url;
        private UserActivityComment reply;
        private UserActivityComment comments;

        public UserActivityComment getComments() {
            return comments;
        }

        public long getId() {
            return id;
        }

        public UserActivityComment getReply() {
            return reply;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setComments(UserActivityComment comments) {
            this.comments = comments;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setReply(UserActivityComment reply) {
            this.reply = reply;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class UserActivityComment {
        private String body;
        private long id;
        private String url;
        private User user;

        public String getBody() {
            return body;
        }

        public long getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public User getUser() {
            return user;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    /**
     * By default Gson maps enum constants by name, so incoming action values must match these
     * lower-case names exactly.
     */
    public enum UserActivityAction {comment, reply, good, bad, bookmark}
}

/*
 * Models a news list reply as an optional continuation block plus a list of articles, each holding
 * a url, title, date string, image and parsed Date. Through @SerializedName, Gson reads the JSON
 * key continue into mContinue. Articles are made through ArticleBuilder and sort by dateTime
 * through compareTo. convertToDate turns a date string into the Date that dateTime expects.
 * Equality and hashing compare both fields and accept nulls.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.Value;

public class NewsListResponse {
    /**
     * The name continue is a Java keyword, so the field takes another name and this annotation
     * maps the JSON key onto it.
     */
    @SerializedName("continue")
    private Continue mContinue;
    private List<Article> articles;

    public NewsListResponse(Continue mContinue, List<Article> articles) {
        this.mContinue = mContinue;
        this.articles = articles;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof jp.co.pelnetia.koshien_widget.service.response.NewsListResponse)) return false;
        final jp.co.pelnetia.koshien_widget.service.response.NewsListResponse other = (jp.co.pelnetia.koshien_widget.service.response.NewsListResponse) o;
        // Both sides must accept each other, so a subclass that narrows canEqual never equals a
        // plain instance, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$mContinue = this.getMContinue();
        final Object other$mContinue = other.getMContinue();
        if (this$mContinue == null ? other$mContinue != null : !this$mContinue.equals(other$mContinue))
            return false;
        final Object this$articles = this.getArticles();
        final Object other$articles = other.getArticles();
        if (this$articles == null ? other$articles != null : !this$articles.equals(other$articles))
            return false;
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof jp.co.pelnetia.koshien_widget.service.response.NewsListResponse;
    }

    @Override
    public int hashCode() {
        // Each field adds its hash, or 43 when null, after multiplying by 59; with both fields
        // null the result is (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $mContinue = this.getMContinue();
        result = result * PRIME + ($mContinue == null ? 43 : $mContinue.hashCode());
        final Object $articles = this.getArticles();
        result = result * PRIME + ($articles == null ? 43 : $articles.hashCode());
        return result;
    }

    public Continue getMContinue() {
        return this.mContinue;
    }

    public List<Article> getArticles() {
        return this.articles;
    }

    public void setMContinue(Continue mContinue) {
        this.mContinue = mContinue;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    @Override
    public String toString() {
        return "NewsListResponse(mContinue=" + this.getMContinue() + ", articles=" + this.getArticles() + ")";
    }

    @AllArgsConstructor
    @Value
    public class Continue {
        String flag;
        String url;
        String title;
    }

    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    public static class Article implements Comparable<Article> {
        private String url;
        private String title;
        private String date;
        private Image image;
        /**
         * Parsed form of date and the only field compareTo reads; nothing in this class fills it
         * from date, so a caller has to set it, for example from convertToDate.
         */
        private Date dateTime;

        public static ArticleBuilder builder() {
            return new ArticleBuilder();
        }

        public boolean canEqual(Object other) {
            return other instanceof Article;
        }

        /**
         * Uses no field of this article: it parses the argument as year-month-day and returns null
         * when parsing fails, so a caller must handle a null result.
         */
        public Date convertToDate(String dateString) {
            Date formatDate = null;
            // A fresh formatter on each call shares no state across threads, since
            // SimpleDateFormat is not thread-safe; it is lenient by default, so month 13 rolls
            // into the next year.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                formatDate = sdf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return formatDate;
        }

        /**
         * Orders oldest first by dateTime. Articles without a dateTime come after all dated ones and
         * count as equal among themselves, so a stable sort leaves those in their existing order.
         */
        @Override
        public int compareTo(@NonNull jp.co.pelnetia.koshien_widget.service.response.NewsListResponse.Article o) {
            if (this.getDateTime() != null && o.getDateTime() != null)
                return this.getDateTime().compareTo(o.getDateTime());
            else if (this.getDateTime() != null) return -1;
            else if (o.getDateTime() != null) return 1;
            else return 0;
        }

        @ToString
        public static class ArticleBuilder {
            private String url;
            private String title;
            private String date;
            private Image image;
            private Date dateTime;

            public ArticleBuilder url(String url) {
                this.url = url;
                return this;
            }

            public ArticleBuilder title(String title) {
                this.title = title;
                return this;
            }

            public ArticleBuilder date(String date) {
                this.date = date;
                return this;
            }

            public ArticleBuilder image(Image image) {
                this.image = image;
                return this;
            }

            public ArticleBuilder dateTime(Date dateTime) {
                this.dateTime = dateTime;
                return this;
            }

            public Article build() {
                return new Article(url, title, date, image, dateTime);
            }
        }
    }

    @Value
    public class Image {
        String url;
        int width;
        int height;
    }
}

/*
 * Simple XML maps a twitter root element to this class: repeated tweet elements become the tweet
 * list, and update_time becomes a string. Every element is optional, and the string fields start
 * as empty strings. getUpdateTimeAsLong turns the update time into a number for callers, with 0 as
 * the fallback.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "twitter")
@Getter
@Setter
public class TwitterResponse {

    /**
     * Because inline is true, the tweet elements sit directly under twitter with no wrapping list
     * element.
     */
    @ElementList(inline = true, required = false, entry = "tweet", name = "tweet")
    public List<Tweet> tweet = new ArrayList<>();

    @Element(name = "update_time", required = false)
    public String updateTime = "";

    public static class Tweet {

        /**
         * seq is read from an attribute of the tweet element, not a child element. As an Integer
         * it can be null.
         */
        @Attribute(name = "seq", required = false)
        public Integer seq;

        /**
         * ツイートが投稿された日時
         */
        @Element(name = "time", required = false)
        public String time = "";

        /**
         * ツイート内容
         */
        @Element(name = "text", required = false)
        public String text = "";

        /**
         * ユーザ名
         */
        @Element(name = "name", required = false)
        public String name = "";

        @Element(name = "tid", required = false)
        public String tid = "";

        /**
         * URL
         */
        @Element(name = "url", required = false)
        public String url = "";

        public String getName() {
            return name;
        }

        public Integer getSeq() {
            return seq;
        }

        public String getText() {
            return text;
        }

        public String getTid() {
            return tid;
        }

        public String getTime() {
            return time;
        }

        /**
         * Unlike the other getters, this one turns a null url (for example after setUrl(null))
         * into an empty string.
         */
        public String getUrl() {
            return url != null ? url : "";
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSeq(Integer seq) {
            this.seq = seq;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Long.valueOf throws NumberFormatException for null, "", non-digit text and values beyond the
     * long range. Each of these falls through to 0, so "1500" gives 1500 while "abc" gives 0.
     */
    public Long getUpdateTimeAsLong() {
        try {
            return Long.valueOf(updateTime);
        } catch (NumberFormatException e) {
        }
        return 0L;
    }
}

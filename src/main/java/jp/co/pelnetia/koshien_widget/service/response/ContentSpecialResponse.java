/*
 * Gson fills this from a JSON object whose "contents" array holds entries with a title, image URL,
 * link URL and PR flag, and Lombok @Data adds accessors, equals and hashCode.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class ContentSpecialResponse {

    @SerializedName("contents")
    private List<Content> contents;

    public boolean canEqual(Object o) {
        return o instanceof ContentSpecialResponse;
    }

    @Data
    public class Content{
        @SerializedName("title")
        private String title;

        @SerializedName("image_url")
        private String imageUrl;

        /**
         * Stays the raw integer from the "is_pr" key rather than a boolean.
         */
        @SerializedName("is_pr")
        private int isPr;

        @SerializedName("link_url")
        private String url;

        public boolean canEqual(Object o) {
            return o instanceof Content;
        }
    }
}

/*
 * Gson maps this response: a list of articles under "articles" and a follow-on link block under
 * "continue". Each Topics entry sorts oldest first by its dateTime, and entries with no dateTime
 * sort last.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.Value;

@Data
public class TopicsListResponse {

    @Data
    @Builder
    @AllArgsConstructor
    public static class Topics implements Comparable<Topics>{
        private String url;
        private String title;
        private String date;
        private Image image;
        /**
         * Only dateTime decides the order in compareTo; the date string plays no part in sorting.
         */
        private Date dateTime;

        @Override
        public int compareTo(@NonNull Topics o) {
            // When both entries have a dateTime they sort ascending, so an earlier Date comes
            // first.
            if(this.getDateTime()!=null && o.getDateTime()!=null){
                return this.getDateTime().compareTo(o.getDateTime());
            }
            // Topics without a dateTime come after all dated ones and compare as equal among
            // themselves, so a stable sort leaves their relative order unchanged.
            if(this.getDateTime()!=null) return -1;
            if(o.getDateTime()!=null) return 1;
            return 0;
        }
    }

    @Value
    public class Image {
        String url;
        int width;
        int height;
    }

    @Data
    public class Continue {
        private boolean flag;
        private String url;
        private String title;
    }

    /**
     * The serialized name is needed because continue is a Java keyword and can't be a field name.
     */
    @Getter
    @Setter
    @SerializedName("continue")
    private Continue mContinue;

    @Getter
    @Setter
    @SerializedName("articles")
    private ArrayList<Topics> topics;
}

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
        private Date dateTime;

        /**
         * Sorting orders topics by dateTime, oldest first.
         */
        @Override
        public int compareTo(@NonNull Topics o) {
            if(this.getDateTime()!=null && o.getDateTime()!=null){
                return this.getDateTime().compareTo(o.getDateTime());
            }
            // When either dateTime is null the pair compares as equal, so a stable sort leaves
            // their relative order unchanged.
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
     * The JSON key is a Java keyword, so it maps onto mContinue.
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

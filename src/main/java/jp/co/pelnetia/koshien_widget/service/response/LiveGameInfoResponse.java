/*
 * Holds the Gson-mapped form of a JSON live text feed. The top-level text_info array becomes a
 * list of LiveGameInfo groups, each with an id, a name and its own nested text_info array of
 * TextInfo entries carrying batter number, event order and text. TextInfo writes its accessors by
 * hand so that getText can turn a null text into an empty string.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
public class LiveGameInfoResponse {
    @SerializedName("text_info")
    public List<LiveGameInfo> liveGameInfoList = new ArrayList<>();

    @Getter
    @Setter
    @AllArgsConstructor
    public static class LiveGameInfo {

        @SerializedName("text_info_id")
        private int id;

        @SerializedName("text_info_name")
        private String name = "";

        /**
         * text_infoの中にある[{}]のデータを保持
         */
        @SerializedName("text_info")
        private List<TextInfo> textInfoList = new ArrayList<>();
    }

    @AllArgsConstructor
    public static class TextInfo {

        /**
         * バッター番号
         */
        @SerializedName("bat_no")
        private int batNo;

        /**
         * イベント順
         */
        @SerializedName("event_seq")
        private int eventSeq;

        /**
         * テキスト本文
         */
        private String text;

        public int getBatNo() {
            return batNo;
        }

        public int getEventSeq() {
            return eventSeq;
        }

        /**
         * A text key absent from the JSON leaves the field null. This getter returns an empty
         * string in that case, while setText still stores null as given.
         */
        public String getText() {
            if (text == null) {
                return "";
            }
            return text;
        }

        public void setBatNo(int batNo) {
            this.batNo = batNo;
        }

        public void setEventSeq(int eventSeq) {
            this.eventSeq = eventSeq;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}

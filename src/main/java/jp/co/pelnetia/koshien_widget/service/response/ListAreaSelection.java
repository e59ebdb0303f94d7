/*
 * Holds one selectable area, with its id, kanji and romaji names, and the abc, news and detail
 * strings read from JSON through @Expose fields. The status flag has no JSON mapping. @Data adds
 * accessors and equality, and @Builder gives a builder, while getId and getKanjiName are
 * hand-written to normalise their values.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;

@Data
@Builder
public class ListAreaSelection implements Serializable {
    /**
     * Lombok makes no getter here, so isStatus below is the only reader.
     */
    @Getter(AccessLevel.NONE) private boolean status;
    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("kanji_name") private String kanjiName;
    @Expose @SerializedName("romaji_name") private String romajiName;
    @Expose @SerializedName("abc") private String abc;
    @Expose @SerializedName("news") private String news;
    @Expose @SerializedName("detail") private String detail;

    public ListAreaSelection(boolean status, String id, String kanjiName, String romajiName, String abc, String news, String detail) {
        this.status = status;
        this.id = id;
        this.kanjiName = kanjiName;
        this.romajiName = romajiName;
        this.abc = abc;
        this.news = news;
        this.detail = detail;
    }

    public boolean canEqual(Object o) {
        return o instanceof ListAreaSelection;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Returns the id as a two-digit number, or an empty string if it is not numeric.
     */
    public String getId() {
        // A null or non-numeric id makes parseInt throw NumberFormatException and yields an empty
        // string. For example "7" gives "07" and "123" stays "123".
        try {
            int index = Integer.parseInt(id);
            return String.format(Locale.US,"%02d",index);
        } catch (NumberFormatException e) {
            e.getMessage();
            e.fillInStackTrace();
        }
        return "";
    }

    public String getKanjiName() {
        // A null name comes back as an empty string.
        return kanjiName == null ? "" : kanjiName;
    }
}

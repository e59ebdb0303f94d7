/*
 * One photo entry, mapped by Gson from the JSON keys title and main onto caption and url; equality
 * and toString cover both fields.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Photo implements Serializable {
    @Getter
    @Setter
    @SerializedName("title")
    private String caption;

    @Getter
    @Setter
    @SerializedName("main")
    private String url;
}

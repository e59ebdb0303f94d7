/*
 * Serializable feature switch read from JSON, pairing an enabled flag with a URL, with Lombok
 * generating accessors.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class ComicFeature implements Serializable {

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("url")
    public String url;

}

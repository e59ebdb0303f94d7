/*
 * Layout payload that Gson fills from JSON, combining pickups from the key pickups, a comic list,
 * a banner and a notification, each built from the other types here.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class ComicOrganization {

    @SerializedName("pickups")
    public List<ComicOrganizationPickup> comicOrganizationPickups;

    @SerializedName("comics")
    public List<Comic> comics;

    public ComicBanner banner;

    public ComicNotification notification;

}

// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.delegate;

/** Where an ad view reports to the app: its callback. */
public class PlayerListener {
    public Object callback;
}

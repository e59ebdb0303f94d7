// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.control;

import jp.co.valmedex.lodeo.common.Block;
import jp.co.valmedex.lodeo.infeedVideoAdView.LDOVideoAdView;

/** The pause action of an ad view: the stand-in has no player, so the status changes and nothing else. */
public class PauseAction implements Block<Object> {
    public final LDOVideoAdView adView;

    public PauseAction(LDOVideoAdView adView) {
        this.adView = adView;
    }
}

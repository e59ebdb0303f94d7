// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.infeedVideoAdView;

import jp.co.valmedex.lodeo.common.StateMachine;

/** The status of an in-feed video ad view. */
public class VideoAdStatusHandler extends StateMachine {
    public enum Status {
        onAttachedToWindow, creatingSubViews, playing, pausing, resuming, stopped, onDetachedFromWindow,
        deinitializing, deinitialized
    }
}

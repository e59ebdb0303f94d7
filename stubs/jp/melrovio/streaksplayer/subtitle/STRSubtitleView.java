// Stand-in for the STREAKS Player SDK's subtitle.STRSubtitleView (vendor AAR): the view the player draws
// subtitles into.
package jp.melrovio.streaksplayer.subtitle;

import android.content.Context;
import android.widget.FrameLayout;

public class STRSubtitleView extends FrameLayout {
    public STRSubtitleView(Context context) {
        super(context);
    }
}

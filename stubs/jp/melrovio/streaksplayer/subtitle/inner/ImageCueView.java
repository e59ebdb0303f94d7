// Stand-in for the STREAKS Player SDK's subtitle.inner.ImageCueView (vendor AAR): draws image cues as a column of
// ImageViews at the bottom.
package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;

final class ImageCueView extends LinearLayout implements CueRenderer {
    ImageCueView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void render(List<STRCue> cues, STRCaptionStyleCompat style, float textSize, int sizeMode,
            float bottomPaddingFraction, float displayInsetFraction) {
        removeAllViews();
        setPadding(0, 0, 0, (int) (getHeight() * bottomPaddingFraction));
        for (STRCue cue : cues) {
            if (cue.bitmap == null) {
                continue;
            }
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(cue.bitmap);
            addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}

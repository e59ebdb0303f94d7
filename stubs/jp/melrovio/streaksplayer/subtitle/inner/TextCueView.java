// Stand-in for the STREAKS Player SDK's subtitle.inner.TextCueView (vendor AAR): draws text cues as a column of
// TextViews at the bottom, in the caption style's colours and typeface.
package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;

final class TextCueView extends LinearLayout implements CueRenderer {
    TextCueView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void render(List<STRCue> cues, STRCaptionStyleCompat style, float textSize, int sizeMode,
            float bottomPaddingFraction, float displayInsetFraction) {
        removeAllViews();
        int height = getHeight();
        setPadding(0, 0, 0, (int) (height * bottomPaddingFraction));
        for (STRCue cue : cues) {
            if (cue.text == null) {
                continue;
            }
            TextView line = new TextView(getContext());
            line.setText(cue.text);
            line.setGravity(Gravity.CENTER);
            line.setTextColor(style.foregroundColor);
            line.setBackgroundColor(style.backgroundColor);
            if (style.typeface != null) {
                line.setTypeface(style.typeface);
            }
            if (sizeMode == 2) {
                line.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if (height > 0) {
                line.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * height);
            }
            addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}

// Stand-in for the STREAKS Player SDK's model.STRCue (vendor AAR): one subtitle cue to show, its styled text or
// its image.
package jp.melrovio.streaksplayer.model;

import android.graphics.Bitmap;

public final class STRCue {
    public final CharSequence text;
    public final Bitmap bitmap;

    STRCue(CharSequence text, Bitmap bitmap) {
        this.text = text;
        this.bitmap = bitmap;
    }

    public Builder buildUpon() {
        return new Builder().setText(text).setBitmap(bitmap);
    }

    public static final class Builder {
        private CharSequence text;
        private Bitmap bitmap;

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public STRCue build() {
            return new STRCue(text, bitmap);
        }
    }
}

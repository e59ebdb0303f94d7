/*
 * Text view that forces bold style onto whatever typeface its constructors resolve, including one
 * set from XML attributes.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppBoldTextView extends AppCompatTextView {

    public AppBoldTextView(Context context) {
        super(context);
        applyBoldTypeface();
    }

    public AppBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBoldTypeface();
    }

    public AppBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBoldTypeface();
    }

    /**
     * Re-applies the current typeface with Typeface.BOLD; a null typeface gives the default family
     * in bold.
     */
    public final void applyBoldTypeface() {

        Typeface typeface = this.getTypeface();
        this.setTypeface(typeface, Typeface.BOLD);
    }
}

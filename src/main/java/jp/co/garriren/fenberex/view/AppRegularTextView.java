/*
 * Text view subclass adding no behavior: each of its three constructors only forwards to
 * AppCompatTextView, so it renders like the base class.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppRegularTextView extends AppCompatTextView {
    public AppRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppRegularTextView(Context context) {
        super(context);
    }
}

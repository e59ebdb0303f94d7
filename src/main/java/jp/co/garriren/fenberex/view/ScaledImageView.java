/*
 * Image view whose height always follows its measured width at a 16:9 ratio.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaledImageView extends AppCompatImageView {

    public ScaledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // set height by width with ratio 16:9
        int width = getMeasuredWidth();
        // Integer division truncates first: width 1080 gives 1080 / 16 = 67, then 67 * 9 = 603.
        setMeasuredDimension(width, width / 16 * 9);
    }
}

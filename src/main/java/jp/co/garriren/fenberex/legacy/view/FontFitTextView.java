/*
 * TextView that, on each layout, lowers its text size in 1 px steps until the text fits the width
 * inside compound padding, never going below 8 px.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FontFitTextView extends AppCompatTextView {

	public FontFitTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) { 
	    super.onLayout(changed, left, top, right, bottom);
	    final Paint paint = new Paint(getPaint());
	    final int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
	    float textSize = getTextSize();

	    paint.setTextSize(textSize);
	    float textWidth = paint.measureText(getText().toString());
	    while (width < textWidth) {
	    	final float step = 1.0f;
	        // For example, 12 px text measuring 120 against width 100 steps through 11, 10, 9 and
	        // stops at 8 even if still too wide. Each pass starts from the current size, so it
	        // never grows back.
	        if (8.0f >= textSize){
	        	textSize = 8.0f;
	        	break;
	        }
	        textSize -= step;
	        paint.setTextSize(textSize);
	        textWidth = paint.measureText(getText().toString());
	    }
	    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
}

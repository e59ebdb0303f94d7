/*
 * Image view that clips its image to the shape of the mask drawable. onSizeChanged keeps the
 * bounds used for drawing, and onDraw composites the image over the mask in two layers.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.fenberex.R;

public class RoundImageView extends AppCompatImageView {

    public Paint maskPaint;
    public Paint paint;
    public Rect bounds;
    public RectF boundsF;
    public Drawable mask;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint();
        // SRC_ATOP keeps image pixels only where the layer below, the mask, is opaque, and gives
        // them the mask's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        paint = new Paint();
        mask = ContextCompat.getDrawable(getContext(), R.drawable.mask);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The first layer holds the mask. The second holds the image and is blended onto the mask
        // with maskPaint when restored. restoreToCount pops both layers in order.
        int saved = canvas.saveLayer(boundsF, paint);
        mask.setBounds(bounds);
        mask.draw(canvas);
        canvas.saveLayer(boundsF, maskPaint);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        bounds = new Rect(0, 0, w, h);
        boundsF = new RectF(bounds);
    }
}

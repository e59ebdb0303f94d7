/*
 * Draws one dot per page of an attached ViewPager, centred in the view, with the selected page's
 * dot in green and the others in grey. Nothing is drawn until setViewPager supplies a pager with
 * an adapter. setViewPager also registers a listener that repaints the row on each page change.
 */
package jp.co.pelnetia.koshien_widget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one per page; the current page's dot is filled.
 */
public final class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 4dp in pixels; at density 2 it is 8px.
     */
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private ViewPager viewPager;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for two diameters (four radii), so 32px at density 2; the width follows
        // the parent's spec.
        super.onMeasure(widthMeasureSpec, resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float step = radius * 4;
        // This centres the row. With 3 dots and a 32px step, the row spans 64px, so the first
        // centre sits at (width − 64) / 2.
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? 0xFF0D5C2E : 0xFFB0B0B0);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}

/*
 * Draws a three-segment signup progress bar that splits its width into equal thirds, each ending
 * in a small right-pointing triangular tip. Colors are read from resources once, at construction.
 * setState picks which segment shows the active color and invalidates. onDraw paints the segments
 * from back to front so that each segment's tip overlaps its right-hand neighbour.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.fenberex.R;

public class SignupStateArrowView extends View {
    public int leftColor;
    public int middleColor;
    public int rightColor;
    public int leftSegmentColor;
    public int middleSegmentColor;
    public int rightSegmentColor;
    public int activeColor;

    public Paint paint = new Paint();

    public enum ArrowPosition {
        LEFT,MIDDLE,RIGHT
    }

    public SignupStateArrowView(Context context) {
        super(context);
        this.initColors();
    }

    public SignupStateArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initColors();
    }

    public SignupStateArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initColors();
    }

    /**
     * Loads the four resource colors and resets each segment to its base color. It then calls
     * setState(LEFT), so every newly constructed view highlights the left segment.
     */
    public final void initColors() {
        leftColor = ResourcesCompat.getColor(getResources(), R.color.signup_state_arrow_left, null);
        middleColor = ResourcesCompat.getColor(getResources(), R.color.signup_state_arrow_middle, null);
        rightColor = ResourcesCompat.getColor(getResources(), R.color.signup_state_arrow_right, null);
        activeColor = ResourcesCompat.getColor(getResources(), R.color.signup_state_arrow_active, null);
        this.leftSegmentColor = leftColor;
        this.middleSegmentColor = middleColor;
        this.rightSegmentColor = rightColor;
        setState(ArrowPosition.LEFT);
    }

    /**
     * Paints from back to front: the right color over the full width, then the middle color over
     * the left two thirds with a tip at 2/3, then the left color over the first third with a tip
     * at 1/3. In any other order the later rectangles would cover the tips. For a 300px-wide view
     * at density 2, segmentWidth is 100 and the tip depth is 10px, so the middle tip spans x 200
     * to 210.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = canvas.getHeight();
        float width = canvas.getWidth();
        float segmentWidth = width / 3.0f;
        float tipDepthDp = 5f;
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        float px = tipDepthDp * displayMetrics.density;

        paint.setColor(rightSegmentColor);
        canvas.drawRect(0,0,width,height,paint);

        paint.setColor(middleSegmentColor);
        canvas.drawRect(0,0,segmentWidth * 2,height,paint);
        drawArrow(segmentWidth * 2,px,height,paint,middleSegmentColor,canvas);

        paint.setColor(leftSegmentColor);
        canvas.drawRect(0,0,segmentWidth,height,paint);
        drawArrow(segmentWidth,px,height,paint,leftSegmentColor,canvas);
    }

    /**
     * Fills a triangle from (x, 0) out to (x + px, height / 2) and back to (x, height). It sets
     * the color and the fill style on the paint passed in.
     */
    public final void drawArrow(float x, float px, float height, Paint paint, int color, Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        Path path = new Path();
        path.moveTo(x, 0);
        path.lineTo(x + px, height / 2);
        path.lineTo(x, height);
        path.close();
        canvas.drawPath(path, this.paint);
    }

    /**
     * LEFT gives the active color to the left segment. Every other position, MIDDLE and RIGHT
     * alike, gives it to the middle segment. The right segment keeps its base color in both
     * branches.
     */
    public void setState(ArrowPosition arrowPosition) {
        if (arrowPosition == ArrowPosition.LEFT) {
            this.leftSegmentColor = activeColor;
            this.middleSegmentColor = middleColor;
            this.rightSegmentColor = rightColor;
        } else {
            this.leftSegmentColor = leftColor;
            this.middleSegmentColor = activeColor;
            this.rightSegmentColor = rightColor;
        }
        this.invalidate();
    }
}

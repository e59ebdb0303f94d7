/*
 * Shows an analog clock by inflating a layout with hour and minute hand images and rotating them
 * from an "HH:mm" string, falling back to a fixed pose when the string can't be parsed.
 */
package jp.co.garriren.fenberex.legacy.view.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenberex.R;

public class ClockImageView extends FrameLayout {
    public ImageView hourHand;
    public ImageView minuteHand;

    public ClockImageView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.layout_item_clock, this, true);
        hourHand = findViewById(R.id.hour);
        minuteHand = findViewById(R.id.minute);
    }

    public final void setTime(String timeFormat) {
        try {
            //"21:05"
            String[] data = timeFormat.split(":");
            int hours = Integer.valueOf(data[0]);
            int minutes = Integer.valueOf(data[1]);
            // Each hour adds 30 degrees and each minute adds half a degree, so "21:05" gives 630 +
            // 2.5 = 632.5, which looks the same as 272.5; hours past 12 need no wrapping.
            hourHand.setRotation(hours * 360 / 12 + minutes * 0.5f);
            // Six degrees per minute, so 5 minutes gives 30.
            minuteHand.setRotation(minutes * 360 / 60);
        } catch (Exception e) {
            e.printStackTrace();
            //21:00 as default
            hourHand.setRotation(270);
            minuteHand.setRotation(0);
        }
    }
}

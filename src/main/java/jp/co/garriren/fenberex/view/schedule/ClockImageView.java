package jp.co.garriren.fenberex.view.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenberex.R;

public class ClockImageView extends FrameLayout {
    public ImageView hourHand;
    public ImageView minuteHand;

    public ClockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context)
                .inflate(R.layout.layout_item_clock, this, true);
        hourHand = findViewById(R.id.hour);
        minuteHand = findViewById(R.id.minute);
    }

    public void rotateHands(int hour, int minute) {
        // 30 degrees per hour plus half a degree per minute: 3:45 gives 112.5
        // degrees and 14:00 gives 420, which looks the same as 60.
        hourHand.setRotation(hour * 360 / 12 + minute * 0.5f);
        minuteHand.setRotation(minute * 360 / 60);
    }

    public void setTime(String time) {
        try {
            // Expects "H:mm". A null string, a missing colon or a non-numeric part throws, and the
            // catch falls back to 9:00.
            String[] splits = time.split(":");
            rotateHands(Integer.valueOf(splits[0]), Integer.valueOf(splits[1]));
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to 9:00 when the time cannot be parsed
            rotateHands(9, 0);
        }
    }
}

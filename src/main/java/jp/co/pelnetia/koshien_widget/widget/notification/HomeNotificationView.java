/*
 * Shows a rotating list of notification items inside a white frame. setNotifyItems replaces the
 * list, shows the item at the kept index, and starts a 7-second loop if one is not already
 * running. The loop moves currentIndex forward with wrap-around, draws the item through showItem,
 * and posts itself again on the shared handler. The running flag stops a second loop from being
 * scheduled, and emptying the list or detaching from the window clears the flag and removes the
 * pending callback.
 */
package jp.co.pelnetia.koshien_widget.widget.notification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenberex.R;

import java.util.ArrayList;

import jp.co.pelnetia.koshien_widget.service.response.ListNotifyItems;
import jp.co.pelnetia.koshien_widget.service.response.NotifyItem;

public class HomeNotificationView extends FrameLayout {

    /**
     * True while a rotateRunnable post is expected to be pending; setNotifyItems checks it so that
     * repeated calls do not start a second loop.
     */
    public boolean running = false;

    public final TextView label;
    public final TextSwitcher switcher;
    public final View container;

    public final ArrayList<NotifyItem> notifyItems = new ArrayList<>();

    public final Handler handler = new Handler();
    /**
     * Kept across setNotifyItems calls and reduced modulo the new size there, so the rotation
     * resumes near where it was.
     */
    public int currentIndex = 0;
    // Shows the next item and schedules itself again every 7 seconds
    public final Runnable rotateRunnable = new Runnable() {
        @Override
        public final void run() {
            int size = notifyItems.size();
            // An empty list returns without posting again, so the loop ends here.
            if (size == 0) {
                return;
            }
            // Wraps around, e.g. size 3 and index 2 gives (3 % 3) = 0.
            currentIndex = (++currentIndex) % size;
            NotifyItem item = notifyItems.get(currentIndex);
            showItem(item);

            handler.postDelayed(rotateRunnable, 7 * 1000);
        }
    };

    public HomeNotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNotificationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children are added under this frame and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_home_notification, this, true);
        setBackgroundColor(Color.WHITE);

        label = findViewById(R.id.label);
        switcher = findViewById(R.id.switcher);
        container = findViewById(R.id.container);

        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.tv_in_right);
        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.tv_out_left);
        // The TextSwitcher plays these animations each time setText swaps its two children.
        switcher.setInAnimation(animIn);
        switcher.setOutAnimation(animOut);
    }

    public final void showItem(NotifyItem item) {
        label.setText(item.getTitle());
        // The label is recoloured only when it has a background, and the cast requires that
        // background to be a GradientDrawable.
        if(label.getBackground() != null){
            GradientDrawable labelBackground = (GradientDrawable) label.getBackground();
            try{
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse;
                // the catch then makes the label white, and the container turns light gray only on
                // success.
                labelBackground.setColor(Color.parseColor(item.getColor()));
                container.setBackgroundColor(Color.LTGRAY);
            }catch(Exception e){
                e.printStackTrace();
                labelBackground.setColor(Color.WHITE);
            }
        }

        switcher.setText(item.getLabel());
    }

    public int getCurrentDisplayedItemIndex(){
        return currentIndex;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        handler.removeCallbacks(rotateRunnable);
    }

    public void setNotifyItems(ListNotifyItems items) {
        notifyItems.clear();
        notifyItems.addAll(items.getNotifyItemList());

        if (notifyItems.isEmpty()) {
            running = false;
            handler.removeCallbacks(rotateRunnable);
            switcher.setText("");
            return;
        } else {
            // Keeps the index in range for a shorter list, e.g. index 5 with 3 new items gives 2.
            currentIndex = currentIndex % notifyItems.size();
            showItem(notifyItems.get(currentIndex));
        }

        // The first non-empty list starts the loop, and later calls only refresh the shown item.
        if (!running) {
            running = true;
            handler.postDelayed(rotateRunnable, 7 * 1000);
        }
    }
}

/*
 * Represents one flash message: its text, its type, the view showing it and the activity hosting
 * that view. fadeOut cancels the pending hide task and fades the view to 10% opacity over 500 ms.
 * It then removes the view from the activity's flash container and clears view, so a later fadeOut
 * returns at once.
 */
package jp.co.garriren.fenberex.legacy.flash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.fenberex.R;

/**
 * フラッシュグループの「1つのメッセージ」を表す
 */
public final class FlashMessage {

    public enum Type {

        INFO(null),
        SUCCESS("success"),
        ERROR("error"),
        DEBUG("debug");

        private final String value;

        private Type(String value) {
            this.value = value;
        }

        /**
         * Maps a string to a type by exact match. Null, empty or unknown strings give INFO, which
         * has no string of its own.
         */
        public static Type get(String str) {
            if (!TextUtils.isEmpty(str)) {
                for (Type type : values()) {
                    if (str.equals(type.value)) {
                        return type;
                    }
                }
            }
            return INFO;
        }
    }

    public String text;
    public Type type;

    public HideRunnable hideTask;
    public View view;

    public Activity activity;

    public final void fadeOut() {
        if (view == null) {
            return;
        }
        view.removeCallbacks(hideTask);
        view.clearAnimation();
        final LinearLayout container = (LinearLayout) activity.findViewById(R.id.container_flash_message);
        final FlashMessage message = this;
        ViewCompat.animate(view).alpha(0.1f).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Guards against the view having been cleared while the fade ran, and against an
                // activity layout without the flash container.
                if (message.view != null && container != null) {
                    container.removeView(message.view);
                    message.view = null;
                }
            }
        }).start();
    }

}

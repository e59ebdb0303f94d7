package jp.co.pelnetia.koshien_widget.ui.other;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

/**
 * Shows a fragment in the screen's content frame (R.id.root), then tells the screen which one it
 * shows. Does nothing once the screen is finishing.
 */
public final class FragmentShowRunnable implements Runnable {
    private final AppCompatActivity activity;
    private final Fragment fragment;

    public FragmentShowRunnable(AppCompatActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment).commitNow();
        if (activity instanceof FragmentAttachListener) {
            ((FragmentAttachListener) activity).onFragmentAttached(fragment);
        }
    }
}

package jp.co.pelnetia.koshien_widget.ui.other;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A screen that hears which fragment it has just shown.
 */
public interface FragmentAttachListener {
    void onFragmentAttached(@NonNull Fragment fragment);
}

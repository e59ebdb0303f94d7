package jp.co.pelnetia.koshien_widget;

import androidx.fragment.app.Fragment;

/**
 * A fragment shown as a tab or inside a container: it hears when its visibility to the user changes.
 */
public abstract class ContentFragment extends Fragment {

    /** True when the fragment and every fragment above it are added and visible to the user. */
    public static boolean isVisibleTab(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (!f.isAdded() || f.isHidden() || !f.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }

    /** Tells this fragment that its visibility may have changed. */
    public void dispatchVisibility() {
        if (isAdded()) {
            onTabVisibilityChanged();
        }
    }

    /** Called when the fragment is shown or hidden as a tab; check isVisibleTab(this). */
    public void onTabVisibilityChanged() {
    }
}

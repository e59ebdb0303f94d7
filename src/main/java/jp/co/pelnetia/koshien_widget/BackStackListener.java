package jp.co.pelnetia.koshien_widget;

import androidx.fragment.app.FragmentManager;

/**
 * Keeps a container's back handling in step with its child back stack.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final BaseContainerFragment container;
    private final int index;

    /** index: the container's position among its siblings (its tab). */
    public BackStackListener(BaseContainerFragment container, int index) {
        this.container = container;
        this.index = index;
    }

    @Override
    public void onBackStackChanged() {
        container.updateBackCallback();
        container.dispatchVisibility();
    }
}

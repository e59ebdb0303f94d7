/*
 * Container fragment that hosts one ContentFragment child in R.id.mFrameContainer and passes
 * activity results and visibility changes on to it. A back callback, disabled at creation, pops
 * the child back stack. updateBackCallback enables it only while the fragment is resumed and the
 * child stack has entries, and a lifecycle observer added in onCreate runs that check on every
 * pause and resume.
 */
package jp.co.pelnetia.koshien_widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fenberex.R;

public abstract class BaseContainerFragment extends ContentFragment {
    public static final int DEFAULT_INDEX;
    // Pops the child back stack on back press while enabled
    public final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(false) {
        @Override
        public final void handleOnBackPressed() {
            BaseContainerFragment.this.getChildFragmentManager().popBackStack();
        }
    };

    /**
     * Held so that a recreated view first removes the listener registered for the previous view,
     * keeping one listener on the child manager.
     */
    private BackStackListener backStackListener;

    public BaseContainerFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.getCurrentChild() != null) {
            this.getCurrentChild().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public final void onPause(@NonNull LifecycleOwner owner) {
                BaseContainerFragment.this.updateBackCallback();
            }

            @Override
            public final void onResume(@NonNull LifecycleOwner owner) {
                BaseContainerFragment.this.updateBackCallback();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Bound to the view lifecycle owner, so the dispatcher drops the callback when the view is
        // destroyed and each new view registers it again.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), this.backPressCallback);
        if (this.backStackListener != null) {
            this.getChildFragmentManager().removeOnBackStackChangedListener(this.backStackListener);
        }
        this.backStackListener = new BackStackListener(this, 0);
        this.getChildFragmentManager().addOnBackStackChangedListener(this.backStackListener);
    }

    @Override
    public final void dispatchVisibility() {
        if (this.isAdded()) {
            ContentFragment child = this.getCurrentChild();
            if (child != null) {
                child.dispatchVisibility();
            }

        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.dispatchVisibility();
    }

    public final ContentFragment getCurrentChild() {
        // Returns null when not added, since the child manager can't be used then; the cast
        // assumes whatever sits in the container is a ContentFragment.
        return this.isAdded() ? (ContentFragment)this.getChildFragmentManager().findFragmentById(R.id.mFrameContainer) : null;
    }

    public final void popChildBackStack() {
        try {
            if (this.getChildFragmentManager().getBackStackEntryCount() > 0) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so with two entries
                // the container goes back to its state before the first; an IllegalStateException
                // from the pop is ignored.
                this.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (IllegalStateException ignored) {
        }

    }

    public final void showChildFragment(ContentFragment fragment) {
        if (this.isAdded() && !this.isDetached()) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, 0);
            // Replaces without adding to the back stack, so showing a child does not by itself
            // enable the back callback; exit animation 0 means none, and commitAllowingStateLoss
            // lets the commit run after state is saved.
            transaction.replace(R.id.mFrameContainer, fragment);
            transaction.setReorderingAllowed(true);
            transaction.commitAllowingStateLoss();
        }
    }

    public final void updateBackCallback() {
        // Example: resumed with 2 child entries enables the callback; resumed with 0 entries, or
        // not resumed, disables it and leaves back presses to other callbacks.
        boolean isResumed = this.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
        boolean hasBackStackEntries = this.getChildFragmentManager().getBackStackEntryCount() > 0;
        boolean isEnabled = isResumed && hasBackStackEntries;
        this.backPressCallback.setEnabled(isEnabled);
    }

    static {
        DEFAULT_INDEX = 0;
    }
}

/*
 * Injection base for activities. generatedComponent creates the component manager lazily and
 * returns its component. inject requests injection only once. View models get
 * ViewModelFactoryHelper's factory, built around the default one.
 */
package jp.co.garriren.fenberex.activities;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import componentmanager.ComponentOwner;

import components.UndoContextListener;
import components.UndoInjector;

import dagger.hilt.android.internal.managers.a_2;

import viewmodels.ViewModelFactoryHelper;

public abstract class Hilt_UndoActivity extends AppCompatActivity
        implements ComponentOwner {
    /**
     * volatile, so a manager created under the lock is seen fully by threads that read it without
     * the lock.
     */
    public volatile a_2 componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public Hilt_UndoActivity() {
        super();

        addOnContextAvailableListener(new UndoContextListener(this));
    }

    public void inject() {
        if (injected) {
            return;
        }
        injected = true;
        ((UndoInjector) generatedComponent()).inject();
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // Double-checked: the second null test stops two threads that both passed the first
            // test from each building a manager.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new a_2(this);
                }
            }
        }
        return componentManager.l();
    }

    @NonNull
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryHelper.create(
                this, super.getDefaultViewModelProviderFactory());
    }
}

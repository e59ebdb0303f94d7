/*
 * Hooks the splash screen into its dependency component; injected limits inject() to one run per
 * instance.
 */
package jp.co.garriren.fenberex.feature.splash;

import jp.co.garriren.fenberex.activities.NetworkActivity;

import splashdi.SplashContextListener;
import splashdi.SplashComponent;

public abstract class Hilt_SplashActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_SplashActivity() {
    super();

    // Added in the constructor so it is registered before the activity's context becomes
    // available.
    addOnContextAvailableListener(new SplashContextListener(this));
  }

  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      SplashComponent component = (SplashComponent) this.generatedComponent();
      SplashActivity activity = (SplashActivity) this;
      component.injectSplashActivity(activity);
    }
  }
}

/*
 * Hooks the sign-up and login screen into its dependency component; the constructor registers a
 * context listener for this activity.
 */
package jp.co.garriren.fenberex.feature.newsignuplogin;

import jp.co.garriren.fenberex.activities.NetworkActivity;

import newsignuplogindi.NewSignUpLoginContextListener;
import newsignuplogindi.NewSignUpLoginComponent;

public abstract class Hilt_NewSignUpLoginActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_NewSignUpLoginActivity() {
    super();

    addOnContextAvailableListener(new NewSignUpLoginContextListener(this));
  }

  @Override
  public final void inject() {
    // Only the first call injects; every later call sees injected as true and does nothing.
    if (!injected) {
      injected = true;
      NewSignUpLoginComponent component = (NewSignUpLoginComponent) this.generatedComponent();
      NewSignUpLoginActivity activity = (NewSignUpLoginActivity) this;
      component.injectNewSignUpLoginActivity(activity);
    }
  }
}

/*
 * Hooks the email registration screen into its dependency component; the constructor registers a
 * context listener for this activity, and inject() injects it once.
 */
package jp.co.garriren.fenberex.feature.emailregistration;

import jp.co.garriren.fenberex.activities.NetworkActivity;

import emailregistrationdi.EmailRegistrationComponent;
import emailregistrationdi.EmailRegistrationContextListener;

public abstract class Hilt_EmailRegistrationActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_EmailRegistrationActivity() {
    super();

    addOnContextAvailableListener(new EmailRegistrationContextListener(this));
  }

  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      EmailRegistrationComponent component = (EmailRegistrationComponent) this.generatedComponent();
      // Throws ClassCastException if this object is not an EmailRegistrationActivity, so that is
      // the only valid subclass.
      EmailRegistrationActivity activity = (EmailRegistrationActivity) this;
      component.injectEmailRegistrationActivity(activity);
    }
  }
}

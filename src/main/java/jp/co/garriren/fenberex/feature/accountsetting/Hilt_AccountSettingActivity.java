/*
 * Hooks the account setting screen into its dependency component: the constructor registers a
 * listener holding this activity, and inject() fetches the component and injects the activity
 * once.
 */
package jp.co.garriren.fenberex.feature.accountsetting;

import jp.co.garriren.fenberex.activities.NetworkActivity;

import accountsettingdi.AccountSettingComponent;
import accountsettingdi.AccountSettingContextListener;

public abstract class Hilt_AccountSettingActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_AccountSettingActivity() {
    super();

    addOnContextAvailableListener(new AccountSettingContextListener(this));
  }

  @Override
  public final void inject() {
    // The flag is set before injecting, so a repeated or nested call does nothing.
    if (!injected) {
      injected = true;
      AccountSettingComponent component = (AccountSettingComponent) this.generatedComponent();
      AccountSettingActivity activity = (AccountSettingActivity) this;
      component.injectAccountSettingActivity(activity);
    }
  }
}

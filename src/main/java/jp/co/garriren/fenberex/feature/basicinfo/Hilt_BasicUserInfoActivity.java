/*
 * Hooks the basic user info screen into its dependency component, with injected making inject() a
 * one-time step per instance.
 */
package jp.co.garriren.fenberex.feature.basicinfo;

import jp.co.garriren.fenberex.activities.NetworkActivity;

import basicuserinfodi.BasicUserInfoComponent;
import basicuserinfodi.BasicUserInfoContextListener;

public abstract class Hilt_BasicUserInfoActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_BasicUserInfoActivity() {
    super();

    addOnContextAvailableListener(new BasicUserInfoContextListener(this));
  }

  @Override
  public final void inject() {
    // A failed injection still leaves injected true, so it is not retried.
    if (!injected) {
      injected = true;
      BasicUserInfoComponent component = (BasicUserInfoComponent) this.generatedComponent();
      BasicUserInfoActivity activity = (BasicUserInfoActivity) this;
      component.injectBasicUserInfoActivity(activity);
    }
  }
}

/*
 * Hooks the game video screen into its dependency component, with inject() injecting the activity
 * only on its first call.
 */
package jp.co.garriren.fenberex.feature.premium.ui.gamevideo;

import jp.co.garriren.fenberex.activities.NetworkActivity;

import gamevideodi.GameVideoComponent;
import gamevideodi.GameVideoContextListener;

public abstract class Hilt_GameVideoActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_GameVideoActivity() {
    super();

    addOnContextAvailableListener(new GameVideoContextListener(this));
  }

  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      // The component behind generatedComponent() must be a GameVideoComponent, or this cast
      // throws.
      GameVideoComponent component = (GameVideoComponent) this.generatedComponent();
      GameVideoActivity activity = (GameVideoActivity) this;
      component.injectGameVideoActivity(activity);
    }
  }
}

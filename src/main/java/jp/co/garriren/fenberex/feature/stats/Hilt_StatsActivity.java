/*
 * Hooks the stats screen into its dependency component, injecting the activity once, on the first
 * inject() call.
 */
package jp.co.garriren.fenberex.feature.stats;

import jp.co.garriren.fenberex.activities.NetworkActivity;

public abstract class Hilt_StatsActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_StatsActivity() {
    super();

    addOnContextAvailableListener(new StatsContextListener(this));
  }

  @Override
  public final void inject() {
    if (!injected) {
      // The flag is set first, so a re-entrant call skips injection.
      injected = true;
      ((StatsComponent) this.generatedComponent()).injectStatsActivity((StatsActivity) this);
    }
  }
}

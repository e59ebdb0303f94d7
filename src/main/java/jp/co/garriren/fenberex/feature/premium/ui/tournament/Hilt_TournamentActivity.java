/*
 * Hooks the tournament screen into its dependency component through a context listener and a
 * run-once inject().
 */
package jp.co.garriren.fenberex.feature.premium.ui.tournament;

import tournamentdi.TournamentContextListener;
import tournamentdi.TournamentComponent;

import jp.co.garriren.fenberex.activities.NetworkActivity;

public abstract class Hilt_TournamentActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_TournamentActivity() {
    super();

    addOnContextAvailableListener(new TournamentContextListener(this));
  }

  @Override
  public final void inject() {
    if (!injected) {
      // Set before the call, so a failing injection is not attempted again.
      injected = true;
      ((TournamentComponent) this.generatedComponent()).injectTournamentActivity((TournamentActivity) this);
    }
  }
}

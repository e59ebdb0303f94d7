/*
 * Hooks the line-up screen into its dependency component; inject() is guarded so the activity is
 * injected only once.
 */
package jp.co.garriren.fenberex.feature.premium.ui.top;

import lineupdi.LineUpContextListener;
import lineupdi.LineUpComponent;

import jp.co.garriren.fenberex.activities.NetworkActivity;

public abstract class Hilt_LineUpActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_LineUpActivity() {
    super();

    addOnContextAvailableListener(new LineUpContextListener(this));
  }

  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      LineUpComponent component = (LineUpComponent) this.generatedComponent();
      // Only a LineUpActivity instance passes this cast; any other subclass throws here.
      LineUpActivity activity = (LineUpActivity) this;
      component.injectLineUpActivity(activity);
    }
  }
}

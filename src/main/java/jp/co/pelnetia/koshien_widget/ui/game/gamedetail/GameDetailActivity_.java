/*
 * This subclass reads the schedule and comeFrom extras into the inherited fields and then inflates
 * activity_game_detail. It fills the view in onViewChanged, which wires the close button and
 * places a GameDetailFragment in root. The order of steps matters: extras load before
 * setContentView. Because setContentView is what triggers onViewChanged, the fragment receives
 * populated values.
 */
package jp.co.pelnetia.koshien_widget.ui.game.gamedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenberex.R;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class GameDetailActivity_ extends GameDetailActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Each setContentView override calls notifyViewChanged on this notifier, which runs
   * onViewChanged.
   */
  public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public static final int initialValue  = 0;

  public GameDetailActivity_()
  {
    new HashMap();
  }

  @Override
  public final <T extends View> T internalFindViewById(int i)
  {
    return findViewById(i);
  }

  @Override
  public final void onCreate(Bundle bundle)
  {
    // Make this activity's injector current while extras load and the superclass initialises
    OnViewChangedNotifier viewinjector = viewInjector;
    OnViewChangedNotifier viewinjector1 = OnViewChangedNotifier.replaceNotifier(viewinjector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Extras load before super.onCreate, so the fields are set before the superclass runs.
    loadExtras();
    super.onCreate(bundle);
    // Puts back the notifier that was current before, so later listener registrations don't reach
    // this activity.
    OnViewChangedNotifier.replaceNotifier(viewinjector1);
    setContentView(R.layout.activity_game_detail);
    return;
  }

  @Override
  public final void onViewChanged(HasViews viewfinder)
  {
    // If btn_close is missing, no listener is attached, but the fragment below is still added.
    View view = viewfinder.internalFindViewById(R.id.btn_close);
    if(view != null)
       view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view1)
            {
                GameDetailActivity_.this.finish();
                return;
            }
        });
        // Every onViewChanged call, and so every setContentView call, replaces whatever fragment
        // root holds.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int s = GameDetailFragment.initialValue;
        Bundle bundle1 = new Bundle();
        // The fragment argument keys differ from the intent keys: "mSchedule" here versus
        // "schedule" in the intent.
        bundle1.putParcelable("mSchedule", schedule);
        bundle1.putString("strComeFrom", comeFrom);
        GameDetailFragment fragment = new GameDetailFragment();
        fragment.setArguments(bundle1);
        fragmentTransaction.replace(R.id.root, fragment).commit();
        return;
  }

  public final void loadExtras()
  {
    Bundle bundle = getIntent().getExtras();
    // A missing bundle or key leaves that field at its current value, which is null on first load.
    if(bundle != null) {
        if(bundle.containsKey("schedule")){
            schedule = bundle.getParcelable("schedule");
        }
        if(bundle.containsKey("comeFrom")){
            comeFrom = bundle.getString("comeFrom");
        }
    }
    return;
  }

  @Override
  public final void setContentView(int i)
  {
    super.setContentView(i);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
  {
    super.setContentView(view, layoutparams);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public final void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Reloading here updates the fields, but the fragment keeps its old arguments until
    // setContentView runs again.
    loadExtras();
  }
}

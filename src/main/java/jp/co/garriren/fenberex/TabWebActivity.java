/*
 * Runs a bottom-tab screen with a schedule overlay on top. onCreate sets up the tab bar, inflates
 * the schedule view over the content root and wires the floating button and close view to
 * openScheduleDialog and closeScheduleDialog. It then branches on the "KEY_BOTTOM_TAB" intent
 * extra to set up the screen for the chosen tab. dateListener is registered only while the
 * schedule dialog is open. It is unregistered on close and again in onDestroy. The live tag is
 * hidden while the dialog is open and shown again on close, except when it starts as GONE, which
 * neither method changes.
 */
package jp.co.garriren.fenberex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

import h.k.a.BackStackRecord;
import h.k.a.FragmentManagerImpl;
import h.k.a.FragmentTransaction;

import jp.co.garriren.fenberex.data.schedule.Schedule;
import jp.co.garriren.fenberex.fragments.TabWebViewFragment;
import jp.co.garriren.fenberex.view.schedule.ScheduleDialog;

import q.a.c.a.g0.EventTracker;
import q.a.c.a.g0.ShareContent;
import q.a.c.a.g0.TabSelector;
import q.a.c.a.g0.f0.AnimationEndListener;
import q.a.c.a.h0.x.ScheduleListenerRegistry;

/**
 * Activity for WebView
 */
public class TabWebActivity extends AppCompatActivity {

  public TextView homeLabel;
  public TextView statsLabel;
  public TextView leagueLabel;
  public TextView nowVoiceLabel;
  public TextView followLabel;
  public TextView mangaLabel;
  public ImageView homeIcon;
  public ImageView statsIcon;
  public ImageView leagueIcon;
  public ImageView nowVoiceIcon;
  public ImageView followIcon;
  public ImageView mangaIcon;

  public ScheduleDialog scheduleDialog;
  public View scheduleCloseView;
  public TextView calendarMonth, calendarDay;
  public View scheduleOpenView;
  public View liveTagView;

  /**
   * Receives the date pushed through ScheduleListenerRegistry: values[0] goes to the month label
   * and values[1] to the day label, so {3, 14} shows "3" and "14". It touches calendarMonth and
   * calendarDay, so it must only be registered after onCreate has bound them.
   */
  public ScheduleListenerRegistry.DateChangeListener dateListener = (values) -> {
    calendarMonth.setText(String.valueOf(values[0]));
    calendarDay.setText(String.valueOf(values[1]));
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tab_web);

    // Runs before the tab views below are looked up, so branches 4 and 5 can overwrite the colours
    // and icons it leaves on the tab bar.
    TabSelector.setUp(this, TabSelector.Tab.STATS);

    // init tab views
    homeLabel = (TextView) findViewById(R.id.textView1);
    statsLabel = (TextView) findViewById(R.id.textView2);
    leagueLabel = (TextView) findViewById(R.id.textView3);
    nowVoiceLabel = (TextView) findViewById(R.id.textView4);
    homeIcon = (ImageView) findViewById(R.id.imageView1);
    statsIcon = (ImageView) findViewById(R.id.imageView2);
    leagueIcon = (ImageView) findViewById(R.id.imageView3);
    nowVoiceIcon = (ImageView) findViewById(R.id.imageView4);
    followLabel = (TextView) findViewById(R.id.text_view_follow);
    followIcon = findViewById(R.id.image_view_follow);
    mangaLabel = findViewById(R.id.textView_manga);
    mangaIcon = findViewById(R.id.imageView_manga);

    // Attaching schedule_view to android.R.id.content puts it over the activity layout, and it
    // must happen first so the lookups of fab and popup below can find their views.
    LayoutInflater.from(this).inflate(R.layout.schedule_view, (ViewGroup) findViewById(android.R.id.content), true);

    View fabLayout = findViewById(R.id.fab);
    scheduleDialog = (ScheduleDialog) findViewById(R.id.popup);
    scheduleCloseView = fabLayout.findViewById(R.id.ln_schedule_close);
    scheduleOpenView = fabLayout.findViewById(R.id.fr_schedule_open);
    liveTagView = fabLayout.findViewById(R.id.schedule_tag_live);
    calendarMonth = (TextView) fabLayout.findViewById(R.id.calendar_month);
    calendarDay = (TextView) fabLayout.findViewById(R.id.calendar_day);
    fabLayout.setOnClickListener((view) -> {
      EventTracker.trackEvent(this, "Button TodaySchedule ", "/schedule/button/");
      openScheduleDialog(scheduleDialog);
    });

    scheduleCloseView.setOnClickListener((view) -> {
      EventTracker.trackEvent(this, "Button TodaySchedule ", "/schedule/button/");
      closeScheduleDialog(scheduleDialog);
    });

    // Seeds the calendar badge from the holder's date at creation; later changes arrive through
    // dateListener only while the dialog is open.
    String date[] = Schedule.getDate(ScheduleDialog.ScheduleHolder.getDate());
    calendarMonth.setText(String.valueOf(date[0]));
    calendarDay.setText(String.valueOf(date[1]));


    // The dialog's own action closes it through the same path as the close view, so the listener
    // and the visibility of the views stay in step.
    scheduleDialog.setActionListener(() -> closeScheduleDialog(scheduleDialog));

    // The live tag is GONE until the schedule has been fetched. Once fetched, it is INVISIBLE if
    // the close view shows, meaning the dialog is open, and VISIBLE otherwise. This matches the
    // states that openScheduleDialog and closeScheduleDialog switch between.
    if (!ScheduleDialog.ScheduleHolder.INSTANCE.fetched) {
      liveTagView.setVisibility(View.GONE);
    } else {
      if (scheduleCloseView.getVisibility() == View.VISIBLE) {
        liveTagView.setVisibility(View.INVISIBLE);
      } else {
        liveTagView.setVisibility(View.VISIBLE);
      }
    }

    // Defaults to 0, which, like 3 and any unlisted value, adds nothing beyond the common setup
    // above.
    int tabType = getIntent().getIntExtra("KEY_BOTTOM_TAB", 0);
    if (tabType == 2) {
      // Stats tab

      FragmentManagerImpl fragmentManager = (FragmentManagerImpl) getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = new BackStackRecord(fragmentManager);

      TabWebViewFragment tabWebViewFragment = new TabWebViewFragment();
      Bundle bundle = new Bundle();
      bundle.putString("urls", "https://app.example/nav/stats/");
      bundle.putString("key_background", "black");
      tabWebViewFragment.setArguments(bundle);

      // Set on the instance before it is handed to the fragment transaction, alongside the "urls"
      // and "key_background" arguments.
      tabWebViewFragment.shouldLocalizeTitle = true;
      fragmentTransaction.a(R.id.tab_fragment, tabWebViewFragment, null);
      fragmentTransaction.a();
    } else if (tabType == 3) {
      // nothing to set up
    } else if (tabType == 4) {
      // NowVoice tab
      int colorSelected = ContextCompat.getColor(TabWebActivity.this, R.color.bottom_bar_text_active);
      int color = ContextCompat.getColor(TabWebActivity.this, R.color.bottom_bar_text_default);

      homeLabel.setTextColor(color);
      statsLabel.setTextColor(color);
      leagueLabel.setTextColor(color);
      nowVoiceLabel.setTextColor(colorSelected);

      homeIcon.setImageResource(R.drawable.ic_tab_home);
      statsIcon.setImageResource(R.drawable.ic_tab_stats);
      leagueIcon.setImageResource(R.drawable.ic_league);
      nowVoiceIcon.setImageResource(R.drawable.ic_nowvoice_selected);

      followLabel.setTextColor(color);
      followIcon.setImageResource(R.drawable.ic_tab_follow);
      mangaLabel.setTextColor(color);
      mangaIcon.setImageResource(R.drawable.ic_tab_manga);

      Util.openNowDo(this);
    } else if (tabType == 5) {
      // Same reset as case 4, but the manga tab is the one highlighted, and nothing else is
      // started.
      int colorSelected = ContextCompat.getColor(TabWebActivity.this, R.color.bottom_bar_text_active);
      int color = ContextCompat.getColor(TabWebActivity.this, R.color.bottom_bar_text_default);

      homeLabel.setTextColor(color);
      statsLabel.setTextColor(color);
      leagueLabel.setTextColor(color);
      nowVoiceLabel.setTextColor(color);

      homeIcon.setImageResource(R.drawable.ic_tab_home);
      statsIcon.setImageResource(R.drawable.ic_tab_stats);
      leagueIcon.setImageResource(R.drawable.ic_league);
      nowVoiceIcon.setImageResource(R.drawable.ic_nowvoice);

      followLabel.setTextColor(color);
      followIcon.setImageResource(R.drawable.ic_tab_follow);
      mangaLabel.setTextColor(colorSelected);
      mangaIcon.setImageResource(R.drawable.ic_tab_manga_selected);
    }
  }

  @Override
  public void onBackPressed() {
    // overridePendingTransition must follow finish for its zero values to remove the exit
    // animation.
    finish();
    overridePendingTransition(0, 0);
  }

  @Override
  public void onRestart() {
    super.onRestart();

    // Re-reports the page of whatever web fragment sits in tab_fragment when the user returns; if
    // no fragment is there, instanceof is false and nothing is tracked.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.tab_fragment);
    if (fragment instanceof TabWebViewFragment) {
      ((TabWebViewFragment) fragment).trackPage();
    }
  }

  @Override
  public void onDestroy() {
    // Covers the case where the activity is destroyed while the dialog is still open, so the
    // registry keeps no listener that writes to this activity's views.
    ScheduleListenerRegistry.unregister(dateListener);
    super.onDestroy();
  }

  /**
   * Registers dateListener first so date changes reach the badge while the dialog is visible. It
   * then swaps the open and close views and makes the target visible before the 300 ms show
   * animation, so that animation can be seen.
   */
  public void openScheduleDialog(View view) {
    ScheduleListenerRegistry.register(dateListener);
    EventTracker.trackEvent(this, "Popup TodaySchedule", "/schedule/popup/");
    if (liveTagView.getVisibility() == View.VISIBLE) {
      // Only a VISIBLE tag is hidden; a GONE tag (schedule not yet fetched) is left GONE.
      liveTagView.setVisibility(View.INVISIBLE);

    }
    scheduleCloseView.setVisibility(View.VISIBLE);
    scheduleOpenView.setVisibility(View.INVISIBLE);
    view.setVisibility(View.VISIBLE);
    ShareContent.animateShow(view, 300, new AnimationEndListener());
  }

  public void closeScheduleDialog(View view) {
    ScheduleListenerRegistry.unregister(dateListener);
    // Mirrors openScheduleDialog: only the INVISIBLE state it set is restored, so GONE stays GONE.
    if (liveTagView.getVisibility() == View.INVISIBLE) {
      liveTagView.setVisibility(View.VISIBLE);
    }

    scheduleCloseView.setVisibility(View.INVISIBLE);
    scheduleOpenView.setVisibility(View.VISIBLE);
    ShareContent.animateHide(view, 300, new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        // The view is hidden only once the 300 ms hide animation ends; hiding it earlier would cut
        // the animation off.
        view.setVisibility(View.INVISIBLE);
      }
    });
  }
}

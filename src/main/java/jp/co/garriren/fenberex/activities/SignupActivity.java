/*
 * Runs a two-step signup wizard in a NonSwipeViewPager. Page 0 is a SignupAccountFragment for
 * account details and page 1 is a SignupInterestFragment. A UserSelf built from the launching
 * intent's extras is the shared state: it goes to the account fragment as JSON and is later sent
 * with the chosen interests. Control moves through callbacks. onAccountEntered advances to page 1,
 * and onInterestsSelected asks the account fragment to register with this activity as listener.
 * onRegisterFailed then returns to page 0, while onRegistered saves the interests. Page changes
 * refresh the toolbar title, the step arrow and the screen analytics.
 */
package jp.co.garriren.fenberex.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.fenberex.R;

import java.util.ArrayList;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.data.UserSelf;
import jp.co.garriren.fenberex.view.NonSwipeViewPager;
import jp.co.garriren.fenberex.view.SignupStateArrowView;

import app.base.mobile.core.RegistrationListener;
import app.base.mobile.core.adapter.TutorialPagerAdapter;
import app.base.mobile.core.fragment.InterestSaveCallback;
import app.base.mobile.core.fragment.SignupAccountFragment;
import app.base.mobile.core.fragment.SignupInterestFragment;
import app.base.mobile.core.marketing.profile.ScreenLogger;
import app.base.mobile.core.tracking.PageViewTracker;
import app.base.mobile.core.util.AnalyticsTracker;
import app.base.mobile.core.util.UserApiRequest;
import app.base.mobile.core.util.analytics.AnalyticsLogger;

/**
 * Acts as page listener for its own pager and as callback target for both fragments and for
 * registration, so every wizard transition passes through this class.
 */
public class SignupActivity extends UndoActivity
    implements ViewPager.OnPageChangeListener, SignupAccountFragment.AccountCallback,
    SignupInterestFragment.InterestCallback, RegistrationListener {

  /**
   * Filled from intent extras in onCreate; onRegistered later adds the interests and the create
   * flag to this same object before sending it.
   */
  public UserSelf user;

  public Toolbar toolbar;
  public SignupStateArrowView stateArrow;
  public TextView stateTitle1, stateTitle2;
  /**
   * Holds the two pages in fixed order, account first; every index check in this class treats 0 as
   * the account page and any other value as the interests page.
   */
  public NonSwipeViewPager viewPager;
  public SignupInterestFragment interestFragment;
  public SignupAccountFragment basicInfoFragment;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_signup);

    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    getSupportActionBar().c(true);
    getSupportActionBar().d(true);

    stateArrow = findViewById(R.id.state_arrow);
    stateTitle1 = findViewById(R.id.txt_state1);
    stateTitle2 = findViewById(R.id.txt_state2);

    user = new UserSelf();
    // A missing extra comes back as null, so only the fields the caller supplied end up set.
    user.setEmail(getIntent().getStringExtra("email"));
    user.setFacebookId(getIntent().getStringExtra("facebookId"));
    user.setFacebookName(getIntent().getStringExtra("facebookName"));
    user.setFacebookToken(getIntent().getStringExtra("facebookToken"));

    user.setTwitterId(getIntent().getStringExtra("twitterId"));
    user.setTwitterToken(
        getIntent().getStringExtra("twitterToken"));
    user.setTwitterName(getIntent().getStringExtra("twitterName"));
    user.setTwitterImage(getIntent().getStringExtra("twitterImage"));
    viewPager = findViewById(R.id.view_pager);
    String className = viewPager.getClass().getSimpleName();
    ArrayList<Fragment> fList = new ArrayList<>();
    SignupAccountFragment accountFragment = new SignupAccountFragment();
    Bundle args = new Bundle();
    // The fragment receives a JSON string taken at this moment, so later changes to user do not
    // reach the fragment's arguments.
    args.putString("userSelf", Util.gson.toJson(user, UserSelf.class));
    accountFragment.setArguments(args);
    basicInfoFragment = accountFragment;
    interestFragment = new SignupInterestFragment();
    fList.add(basicInfoFragment);
    fList.add(interestFragment);

    TutorialPagerAdapter adapter =
        new TutorialPagerAdapter(getSupportFragmentManager(), fList);
    // Clearing first leaves this activity as the only page listener before the adapter is
    // attached.
    viewPager.clearOnPageChangeListeners();
    viewPager.addOnPageChangeListener(this);
    viewPager.setAdapter(adapter);

    // Draws the first page's title and arrows, since these are otherwise refreshed only from
    // onPageScrollStateChanged.
    updateTitle();
    updateStateArrows();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Detaches the listener so the pager stops calling back into the destroyed activity; the null
    // check covers a failed onCreate.
    if (viewPager != null) viewPager.removeOnPageChangeListener(this);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onPageScrolled(int i, float v, int i2) {

  }

  /**
   * Title and arrows follow scroll-state changes rather than onPageSelected and read
   * getCurrentItem each time, so they show whichever page the pager reports.
   */
  @Override public void onPageScrollStateChanged(int i) {
    updateTitle();
    updateStateArrows();
  }

  @Override public void onPageSelected(int i) {
    // Hides the keyboard left open by the previous page's fields, then records the screen view for
    // the newly selected page.
    InputMethodManager imm =
        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
    trackStep(i);
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onStart() {
    super.onStart();
    // Logs the visible step on every start, so coming back to the activity logs that page again.
    trackStep(viewPager.getCurrentItem());
  }

  /**
   * Sends one screen view to several analytics services for step 0 or 1; any other index logs
   * nothing.
   */
  public final void trackStep(int step) {
    switch (step) {
      case 0:
        AnalyticsTracker.trackScreen(this,
            "新規会員登録 - 基本情報設定 [/signup/account/]", null);
        PageViewTracker.sendScreen("新規会員登録 - 基本情報設定 [/signup/account/]", null);
        AnalyticsLogger.logScreen("signup_account", null, "signup_account", null);
        AnalyticsLogger.logScreenView(this, "signup_account");
        ScreenLogger.track("【画面】新規会員登録_基本情報入力");
        break;
      case 1:
        AnalyticsTracker.trackScreen(this,
            "新規会員登録 - パーソナライズ設定 [/signup/interest/]", null);
        PageViewTracker.sendScreen("新規会員登録 - パーソナライズ設定 [/signup/interest/]", null);
        AnalyticsLogger.logScreen("signup_interest", null, "signup_interest", null);
        AnalyticsLogger.logScreenView(this, "signup_interest");
        ScreenLogger.track("【画面】新規会員登録_興味のある競技を選択");
        onResume();
        break;
    }
  }

  @Override public void onBackPressed() {
    // Back on the interests page returns to the account page instead of leaving; the toolbar home
    // button takes this same path.
    if (viewPager.getCurrentItem() == 0) {
      finish();
    } else {
      viewPager.setCurrentItem(0);
    }
  }

  public final void updateTitle() {
    if (viewPager.getCurrentItem() == 0) {
      TextView title = toolbar.findViewById(R.id.txt_title);
      title.setText(R.string.activty_name_signup_setting);
    } else {
      TextView title = toolbar.findViewById(R.id.txt_title);
      title.setText(R.string.activty_name_signup_choice);
    }
  }

  public final void updateStateArrows() {
    // Step 0 puts the arrow at LEFT and styles the first label white and bold, the second muted
    // and normal; any other step moves the arrow to MIDDLE and swaps the two styles.
    if (viewPager.getCurrentItem() == 0) {
      stateArrow.setState(SignupStateArrowView.ArrowPosition.LEFT);
      stateTitle1.setTextColor(Color.WHITE);
      stateTitle1.setTypeface(null, Typeface.BOLD);
      stateTitle2.setTextColor(ResourcesCompat.getColor(getResources(),
          R.color.signup_state_arrow_text, null));
      stateTitle2.setTypeface(null, Typeface.NORMAL);
    } else {
      stateArrow.setState(SignupStateArrowView.ArrowPosition.MIDDLE);
      stateTitle1.setTextColor(ResourcesCompat.getColor(getResources(),
          R.color.signup_state_arrow_text, null));
      stateTitle1.setTypeface(null, Typeface.NORMAL);
      stateTitle2.setTextColor(Color.WHITE);
      stateTitle2.setTypeface(null, Typeface.BOLD);
    }
  }

  @Override public void onAccountEntered(Uri avaterUri) {
    // The avatar Uri is not used here; a finished account page only advances the pager to the
    // interests page.
    viewPager.setCurrentItem(1);
  }

  @Override public void onInterestsSelected() {
    // Registration runs in the account fragment with this activity as RegistrationListener, so the
    // outcome returns through onRegisterFailed or onRegistered.
    basicInfoFragment.register(user, this);
    this.user = user;
  }

  @Override public void onRegisterFailed(JsonObject errors) {
    // Errors are shown on the account form, and the pager moves back there so the user can correct
    // them.
    basicInfoFragment.showErrors(errors);
    viewPager.setCurrentItem(0);
  }

  @Override public void onRegistered(UserSelf info) {
    SignupInterestFragment fragment = interestFragment;
    UserSelf user = this.user;
    // Saves the chosen interests only while no request is pending or running.
    if (fragment.pendingRequest == null) {
      UserApiRequest request = fragment.userRequest;
      if (request == null || !request.running) {
        // Interests are read from the fragment at save time. The new request to the users endpoint
        // is stored in fragment.userRequest, so the running check above sees it on a repeated call
        // and sends no duplicate.
        fragment.updateSelectedInterests();
        user.setInterest(fragment.selectedInterests);
        user.setCreate(true);
        (fragment.userRequest = new UserApiRequest(fragment.getContext(), "users", user))
            .execute(new InterestSaveCallback(fragment));
      }
    }
  }
}

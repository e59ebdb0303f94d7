/*
 * Hosts the follow screen, which has a bottom tab bar, a side-menu drawer and a main fragment. On
 * each resume the main fragment is either the follow list or an intro, chosen from AuIdSession.
 * The screen also drives au ID login and sign-up: AuIdConnectManager holds the connection state,
 * checkAuIdStatus asks the server whether the au ID is new, and the static loginWithAuId and
 * registerAuId send requests with this activity handed to their callbacks. Pending Retrofit calls
 * are kept in fields so onPause and onDestroy can cancel them. Every error dialog goes through one
 * ErrorConnectAuDialog that onCreate builds.
 */
package jp.co.garriren.fenberex.activities;

import analytics.AnalyticsLogger;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import article.ArticleIntents;

import auid.AppComponent;
import auid.AuIdConnectManager;
import auid.SessionListener;

import auidconnect.AuIdConnectListener;
import auidconnect.AuIdConnectView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.sybedor.synapse.kddi.android.library.Synapse;
import com.fenberex.R;

import dialog.ErrorConnectAuDialog;

import event.SideMenuEventManager;

import follow.FollowIntroFragment;
import follow.FollowListFragment;

import followapi.FollowApi;
import followapi.FollowCallback;

import io.repro.android.Repro;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import jp.co.garriren.fenberex.feature.accountsetting.AccountSettingActivity;
import jp.co.garriren.fenberex.feature.emailregistration.EmailRegistrationActivity;
import jp.co.garriren.fenberex.legacy.api.Client;
import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.Article;
import jp.co.garriren.fenberex.legacy.data.Celebrity;
import jp.co.garriren.fenberex.legacy.data.Status;
import jp.co.garriren.fenberex.legacy.data.UserInformation;
import jp.co.garriren.fenberex.legacy.settings.SettingActivity;
import jp.co.garriren.fenberex.legacy.utils.LegacyAnalytics;
import jp.co.garriren.fenberex.legacy.utils.Util;

import listeners.CheckNewAuIdCallback;
import listeners.DrawerStateListener;
import listeners.LoginAuIdCallback;
import listeners.LogoutClickListener;
import listeners.RegisterAuIdCallback;
import listeners.SettingsClickListener;
import listeners.TabClickListener2;

import login.AuIdLoginFragment;

import notification.UnreadCountCallback;
import notification.UnreadNotificationListener;
import notification.UnreadNotificationManager;
import notification.UnreadNotifier;

import retrofit2.Call;

import session.AuIdSession;

import sidemenu.GuestSideMenuFragment;
import sidemenu.MemberSideMenuFragment;
import sidemenu.SideMenuListener;

import tracking.ActionTracker;

public class FollowActivity extends NetworkActivity implements AuIdConnectListener, SideMenuListener, AuIdConnectView, SessionListener {

    public FrameLayout drawerContainer;
    public DrawerLayout drawerLayout;
    public GuestSideMenuFragment sideMenuFragment;
    /**
     * Starts out referring to nothing. openSettings stores its latest notification dialog here so
     * it can dismiss that dialog before showing another, without keeping the dialog alive.
     */
    public WeakReference<Dialog> dialogRef = new WeakReference<>(null);
    public Call<AbsResponse<JsonObject>> checkCall;
    public ErrorConnectAuDialog alertHelper;
    public Call<AbsResponse<UserInformation>> loginCall;
    public Call<AbsResponse<UserInformation>> registerCall;
    /**
     * Assigned only in setupSideMenu, and only for au users. While it is null, onPause and
     * onResume skip all unread-notification work.
     */
    public UnreadNotifier unreadNotifier;
    /**
     * Built in onCreate. Its state field decides in checkAuIdStatus whether the server check runs
     * at all.
     */
    public AuIdConnectManager sessionManager;
    /**
     * Holds the followings request. loadFollowList cancels any earlier one before starting a new
     * one, and onDestroy cancels whatever is left.
     */
    public Call celebrityCall;

    @Override
    public boolean isSwipeEnabled() {
        // Always false, so swiping is turned off for this screen.
        return false;
    }

    @Override
    public void onRegisterError(String error) {
        // Each error callback shows its message through alertHelper and sets the error state to
        // true. alertHelper is created in onCreate, so these callbacks depend on onCreate having
        // run first.
        alertHelper.showMessage(error);
        setErrorState(true);
    }

    @Override
    public AuIdConnectManager getSessionManager() {
        return sessionManager;
    }

    @Override
    public void onLoginCancelled() {
        // A cancelled login carries no error text, so fixed title and message strings are shown
        // instead.
        alertHelper.showTitledMessage(getString(R.string.aulogin_errortitle_usercancel),
                getString(R.string.aulogin_errormessage_usercancel));
        setErrorState(true);
    }

    @Override
    public void onLoginError(String error) {
        alertHelper.showMessage(error);
        setErrorState(true);
    }

    @Override
    public void onCheckError(String error) {
        alertHelper.showMessage(error);
        setErrorState(true);
    }

    @Override
    public void onDataRefreshed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);

        // customize bottom navigation
        findViewById(R.id.tab_news).setBackground(getResources().getDrawable(R.drawable.tab_item_round_shape));

        // The four tabs get TabClickListener2 with indexes 0 to 3. Index 4 is used by
        // updateTryFollowButton for the try-follow banner.
        findViewById(R.id.tab_tatefuru).setOnClickListener(new TabClickListener2(this, 0));
        findViewById(R.id.tab_news).setOnClickListener(new TabClickListener2(this, 1));
        findViewById(R.id.tab_stats).setOnClickListener(new TabClickListener2(this, 2));
        findViewById(R.id.tab_comic).setOnClickListener(new TabClickListener2(this, 3));

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer);
        drawerContainer = (FrameLayout) findViewById(R.id.activity_main_drawer_container);
        // setupSideMenu runs after setContentView because it replaces the fragment inside
        // activity_main_drawer_container, which must already exist.
        drawerLayout.addDrawerListener(new DrawerStateListener(this));
        setupSideMenu(savedInstanceState);

        alertHelper = new ErrorConnectAuDialog(this);

        // The Application object is cast to AppComponent, which supplies the au ID repository for
        // the session manager.
        AppComponent component = (AppComponent) getApplication();

        sessionManager = new AuIdConnectManager(component.getAuIdRepository(), this);
    }

    @Override
    public void onDestroy() {
        // A failure in the base onDestroy is caught, passed to Util.recoverActivity and logged to
        // Crashlytics, so the request cleanup below still runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            Util.recoverActivity(this);
            FirebaseCrashlytics.getInstance().log("Cannot Destroy FollowActivity");
        }
        // Client.instance is created if it is missing, so cancelAll can run on its request manager
        // without a null check.
        if (Client.instance == null) {
            Client.instance = new Client();
        }
        Client.instance.requestManager.cancelAll();
        if (celebrityCall != null)
            celebrityCall.cancel();
    }

    /**
     * Forces landscape, hides the drawer layout and makes the given view the whole content,
     * filling the screen. With a null view or no drawer layout, only the orientation changes.
     */
    public void onFullScreenVideoWebView(View fullScreenVideoView) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (drawerLayout != null) {
            final View content = drawerLayout;
            if (fullScreenVideoView != null) {
                content.setVisibility(View.INVISIBLE);
                fullScreenVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                setContentView(fullScreenVideoView);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key toggles the drawer and logs an open event to both trackers when it opens.
        // Back closes an open drawer and is consumed; otherwise back falls through to the base
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (drawerLayout.isDrawerOpen(drawerContainer)) {
                    closeSideMenu();
                } else {
                    drawerLayout.openDrawer(drawerContainer);
                    SideMenuEventManager.getInstance().onSideMenuOpened();
                    LegacyAnalytics.sendEvent(this, "/sidemenu/", "Sidemenu_open", "sidemenu_tap", "open");
                    ActionTracker.trackEvent("/sidemenu/", "Sidemenu_open", "sidemenu_tap", "open");
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (drawerLayout.isDrawerOpen(drawerContainer)) {
                    closeSideMenu();
                    return true;
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending login, register and check requests are cancelled on pause so they do not keep
        // running after the screen leaves the foreground. The unread notifier also releases this
        // activity.
        if (loginCall != null) {
            loginCall.cancel();
        }
        if (registerCall != null) {
            registerCall.cancel();
        }
        if (checkCall != null) {
            checkCall.cancel();
        }
        if (unreadNotifier != null) {
            // The field is typed as UnreadNotifier but is only ever assigned from
            // UnreadNotificationManager.getInstance, so this cast holds for every value set here.
            UnreadNotificationManager notifier = (UnreadNotificationManager) unreadNotifier;
            notifier.release(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        updateTryFollowButton();

        // If the user became logged in while the login panel was showing, the panel's back-stack
        // entry is popped so the panel closes.
        if (Util.isLoggedIn() && getSupportFragmentManager().findFragmentById(R.id.fr_login_panel) instanceof AuIdLoginFragment) {
            getSupportFragmentManager().popBackStack();
        }

        // The main fragment is replaced on every resume, so the screen reflects the current
        // follow-enabled flag after a login or a settings change.
        Fragment fragment = AuIdSession.isFollowEnabled() ? FollowListFragment.newInstance() : new FollowIntroFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_fragment, fragment).commit();

        // restart the activity when the session flag is set
        if (AuIdSession.needsRestart) {
            // The flag is cleared first so the relaunched activity does not restart again. The
            // side menu is rebuilt for the new session type. The same intent is then relaunched
            // with the no-animation flag and overridePendingTransition(0, 0), so the swap is not
            // animated.
            AuIdSession.needsRestart = false;
            Intent intent = getIntent();
            intent.addFlags(65536); // start without anim
            setupSideMenu(null);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        } else {
            // show Repro in-app message
            Repro.showInAppMessage(this);
            if (unreadNotifier != null) {
                // The count callback does nothing. The listener also receives the notifier, and
                // any exception thrown by the library is recorded to Crashlytics instead of
                // propagating.
                UnreadCountCallback callback = new UnreadCountCallback(){
                    @Override
                    public void onUnreadCount(int number) {
                    }
                };
                UnreadNotificationManager notifier = (UnreadNotificationManager) unreadNotifier;
                try {
                    Synapse.loadUnreadNotification(this, new UnreadNotificationListener(notifier, callback));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start writes wentTopFromNavigation as true into the session preferences.
        AuIdSession.getPreferences().edit().putBoolean("wentTopFromNavigation", true).apply();
    }

    @Override
    public void onBackPressed() {
        // Back first goes to a visible login panel. If the panel does not handle the press, its
        // back-stack entry is popped, and either way the press ends there. Without a panel, the
        // activity finishes with no exit animation.
        boolean consumed = false;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fr_login_panel);
        if (fragment instanceof AuIdLoginFragment) {
            consumed = true;
            if (!((AuIdLoginFragment) fragment).handleBackPressed()) {
                getSupportFragmentManager().popBackStack();
            }
        }
        if (consumed) return;
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onAlreadyLinkedError() {
        alertHelper.showTitledMessage(getString(R.string.auid_alreadyauiderror_title),
                getString(R.string.auid_alreadyauiderror_message));
        setErrorState(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the email registration started in checkEmailRegistered; whatever its
        // result code, it reloads the follow list. Any other result goes to the login panel, if
        // one is present.
        if (requestCode == 1) {
            loadFollowList();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fr_login_panel);
            if (fragment instanceof AuIdLoginFragment) {
                ((AuIdLoginFragment) fragment).handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void closeSideMenu() {
        if (drawerLayout != null)
            drawerLayout.closeDrawer(drawerContainer);
    }

    @Override
    public void checkEmailRegistered(UserInformation memberInfo) {
        // Only a member whose email is null or empty is sent to email registration. Otherwise
        // nothing happens.
        if (TextUtils.isEmpty(memberInfo.getEmail())) {
            Intent emailRegistration = new Intent(this, EmailRegistrationActivity.class);
            startActivityForResult(emailRegistration, 1);
        }
    }

    @Override
    public void openSettings(int type) {
        // Settings open directly for any type other than 1, or for type 1 when notifications are
        // enabled. Type 1 with notifications off shows a dialog instead, after dismissing the
        // previous one so two are never stacked. That dialog's negative button goes to
        // SettingsClickListener.
        if (Util.areNotificationsEnabled(this) || type != 1) {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("typeSetting", type);
            startActivity(intent);
        } else {
            Dialog previous = dialogRef.get();
            if (previous != null && previous.isShowing())
                previous.dismiss();
            Dialog notificationDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.notification_setting_tittle)
                    .setMessage(R.string.notification_setting_message)
                    .setPositiveButton(R.string.ok, null)
                    .setNegativeButton(R.string.mypage_settings, new SettingsClickListener(this)).create();
            dialogRef = new WeakReference<>(notificationDialog);
            notificationDialog.show();
        }
    }

    /**
     * Picks the side menu for the current user type: au users get the member menu and the unread
     * notifier, everyone else gets the guest menu. A new fragment is committed when there is no
     * saved state or no fragment yet. commitAllowingStateLoss lets this also run from onResume
     * during a restart, after state may already have been saved.
     */
    public final void setupSideMenu(Bundle savedInstanceState) {
        String targetPage = Util.currentScreen;
        // enable requery for unread notification
        if (AuIdSession.isAuUser()) {
            unreadNotifier = UnreadNotificationManager.getInstance();
        }
        if (savedInstanceState == null || sideMenuFragment == null) {
            sideMenuFragment = AuIdSession.isAuUser() ? new MemberSideMenuFragment() : new GuestSideMenuFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_main_drawer_container, sideMenuFragment, "SideMenuFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showLoginPanel() {
        AuIdLoginFragment fragment = new AuIdLoginFragment();
        // The login panel is added rather than replaced and goes on the back stack, so
        // popBackStack in onResume and onBackPressed removes it.
        getSupportFragmentManager().beginTransaction().add(R.id.fr_login_panel, fragment).addToBackStack(null).commit();
    }

    @Override
    public void showMessage() {
        alertHelper.show();
        setErrorState(true);
    }

    public void loadFollowList() {
        if (celebrityCall != null)
            celebrityCall.cancel();
        // onStart and onFinish show and hide progress around the request. On success,
        // SettingFollowActivity opens through createIntent with false.
        celebrityCall = FollowApi.loadFollowings(new FollowCallback() {
            @Override
            public void onFinish() {
                hideProgress();
            }

            @Override
            public void onFailure(Status status) {
            }

            @Override
            public void onSuccess(List<Celebrity> celebList) {
                startActivity(SettingFollowActivity.createIntent(FollowActivity.this, false));
            }

            @Override
            public void onStart() {
                showProgress();
            }
        });
    }

    @Override
    public void checkAuIdStatus() {
        // Progress is hidden first. Only when the session manager's state is 1 does progress show
        // again and the server get asked whether the au ID is new; that call is kept in checkCall
        // so onPause can cancel it.
        hideProgress();
        if (sessionManager.state == 1) {
            showProgress();
            checkCall = Client.getService().checkIsNewAuId(AuIdSession.getAuId());
            checkCall.enqueue(new CheckNewAuIdCallback(this));
        }
    }

    /**
     * Static and given the activity. It shows progress, logs the login event with the login URL,
     * and sends service auid with the session's au ID. The call is stored in loginCall so onPause
     * can cancel it.
     */
    public static void loginWithAuId(FollowActivity followActivity) {
        followActivity.showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("service", "auid");
        params.put("id", AuIdSession.getAuId());
        AnalyticsLogger.logEvent("auid__logged_in", "url", AuIdSession.loginUrl, null, null);
        followActivity.loginCall = Client.getService().loginAuId(params);
        followActivity.loginCall.enqueue(new LoginAuIdCallback(followActivity));
    }

    /**
     * Works like loginWithAuId, but before sending the register request it logs a sign-up event
     * with carrier au or other, plus a linked event. The request is kept in registerCall.
     */
    public static void registerAuId(FollowActivity followActivity) {
        followActivity.showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("service", "auid");
        params.put("id", AuIdSession.getAuId());
        // signup
        if (AuIdSession.isAuUser()) {
            AnalyticsLogger.logEvent("auid__signed_up", "url", AuIdSession.loginUrl, "carrier", "au");
        } else {
            AnalyticsLogger.logEvent("auid__signed_up", "url", AuIdSession.loginUrl, "carrier", "other");
        }
        // link au id
        AnalyticsLogger.logEvent("linked", "service", "auid", null, null);
        followActivity.registerCall = Client.getService().registerAuUser(params);
        followActivity.registerCall.enqueue(new RegisterAuIdCallback(followActivity));
    }

    @Override
    public void openAccountSettings() {
        Intent intent = new Intent(FollowActivity.this, AccountSettingActivity.class);
        startActivity(intent);
    }

    /**
     * The try-follow banner is shown only while following is disabled, and then it opens tab index
     * 4. It is hidden as soon as following is enabled.
     */
    public void updateTryFollowButton() {
        RelativeLayout tryLayout = (RelativeLayout) findViewById(R.id.relative_try_follow);
        if (AuIdSession.isFollowEnabled()) {
            tryLayout.setVisibility(View.GONE);
        } else {
            tryLayout.setVisibility(View.VISIBLE);
            tryLayout.setOnClickListener(new TabClickListener2(this, 4));
        }
    }

    @Override
    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_logout_title);
        builder.setMessage(R.string.dialog_logout_message);
        builder.setPositiveButton(R.string.dialog_button_positive, new LogoutClickListener(this));
        builder.setNegativeButton(R.string.dialog_button_negative, null);
        builder.show();
    }

    /**
     * The article screen opens by id only when the article has a non-empty URL. Progress is shown
     * and hidden around the startActivity call, so it closes straight away.
     */
    @Override
    public void openArticle(Article article) {
        showProgress();
        if (!TextUtils.isEmpty(article.getUrl())) {
            startActivity(ArticleIntents.create(this, article.getId()));
        }
        hideProgress();
    }
}

/*
 * Decides where a launch goes after a server version check. fetchVersion runs on each resume and
 * whenever the network returns, cancelling any earlier call. Its callback stores settings and then
 * either shows a blocking update dialog or calls proceed. proceed is a state machine keyed by the
 * int preference "value". State 0 advances and recurses, and state 1 shows the terms dialog. State
 * 2 checks Google Play services and may show a notification prompt, then routes a comic deep link,
 * a URL from the intent, or the main navigation. currentDialog, updateDialogShown and attached
 * keep dialogs and image loads off a screen that is finishing or detached.
 */
package jp.co.garriren.fenberex.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.adjust.sdk.Adjust;
import com.fenberex.R;

import h.b.k.i_2;

import io.repro.android.Repro;

import java.util.List;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.api.Client;
import jp.co.garriren.fenberex.data.OpenBrowser;
import jp.co.garriren.fenberex.data.Version;
import jp.co.garriren.fenberex.feature.mangadetail.MangaDetailActivity;
import jp.co.garriren.fenberex.utils.AuthWebviewClient;
import jp.co.garriren.fenberex.view.TopCropImageView;

import k.h.a.d;

import deeplink.common.app.core.url.parser.DeepLinkParser;

import app.base.sdk.core.LaunchHandler;
import app.base.mobile.core.Prefs;
import app.base.mobile.core.links.ExternalLinkHandler;
import app.base.mobile.core.util.AnalyticsTracker;
import app.base.mobile.core.util.AppPreferences;
import app.base.mobile.core.util.analytics.AnalyticsLogger;
import app.base.mobile.core.marketing.events.TokenEvent;
import app.base.mobile.core.marketing.events.TrackingEvent;
import app.base.mobile.core.marketing.profile.ScreenLogger;
import app.base.mobile.core.tracking.PageViewTracker;
import app.base.mobile.core.dialog.TermsDialog;
import app.base.mobile.core.dialog.NotificationAcceptListener;
import app.base.mobile.core.dialog.NotificationDeclineListener;
import app.base.mobile.core.network.ApiCallback2;
import app.base.mobile.core.widget.BaseDialog;

import retrofit2.Call;
import retrofit2.Response;

public class SplashActivity extends NetworkActivity {
	/** プログレスバー */
	public ProgressBar progressBar;

	/** 起動して表示されているか */
	public boolean attached = true;

	/** アップデートダイアログが表示されているか */
	public boolean updateDialogShown = false;

	/** 今表示してるDialog */
	public BaseDialog currentDialog;

	/**
	 * Last successful version response; the update dialog's button reads the store URL from it.
	 */
	public Version version;
	/**
	 * In-flight version request, kept so a new fetch can cancel it; onError ignores a cancelled
	 * call.
	 */
	public Call<Version> versionCall;
	/**
	 * Trimmed launch URL taken from the intent in proceed.
	 */
	public String url;

	public FrameLayout rootLayout;

	/**
	 * Set when the response has no app URL; together with forceUpdate it chooses the blocking
	 * dialog over proceed.
	 */
	public boolean noUrl = false;
	public boolean forceUpdate = false;

	public static final String TAG = SplashActivity.class.getSimpleName();

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		progressBar = findViewById(R.id.loading_progress);
		rootLayout = findViewById(R.id.root);

		// Records a start time once, so the 30-day check in proceed has a nonzero reference to
		// measure from.
		if (Prefs.getNotificationPromptTime() == 0) {
			Prefs.saveNotificationPromptTime();
		}

		SharedPreferences prefs = AppPreferences.getInstance().getPreferences(this);
		// The flag is cleared before the first-launch tracking runs, so that tracking happens once
		// per stored preferences.
		boolean firstLaunch = prefs.getBoolean("first_launch", true);
		if (firstLaunch) {
			prefs.edit().putBoolean("first_launch", false).apply();
		}

		if (firstLaunch) {
			ScreenLogger.onFirstLaunch();
			Repro.setStringUserProfile("規約同意", "未");
			ScreenLogger.track("【画面】初回起動");
		}

		ScreenLogger.onLaunch();
		ScreenLogger.register(this);

        LaunchHandler.init(this);
	}

	@Override public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override public void onResume() {
		super.onResume();

		fetchVersion();
	}

	@Override public void onActivityResult(int requestCode,
																						int resultCode,
																						Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 100 resumes the launch flow through proceed.
		switch (requestCode) {
			case 100: {
				proceed();
			}
		}
	}

	@Override public void onNetworkAvailable() {
		fetchVersion();
	}

	@Override public void onPause() {
		super.onPause();

		rootLayout.removeCallbacks(null);

		// The dialog is dismissed and dropped on pause so it does not outlive the visible screen;
		// proceed builds a new one when needed.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}
		currentDialog = null;
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	public final void fetchVersion() {
		// Cancelling the previous call leaves only the latest request's callback to act; the
		// cancelled one is ignored in onError.
		if (versionCall != null) {
			versionCall.cancel();
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			// Tints the spinner with colorAccent only when the bar has an indeterminate drawable.
			if (progressBar.getIndeterminateDrawable() != null) {
				int color = ResourcesCompat.getColor(getResources(),
						R.color.colorAccent, null);
				progressBar.getIndeterminateDrawable()
						.setColorFilter(color,
								android.graphics.PorterDuff.Mode.SRC_IN);
			}
		}

		versionCall = Client.getApi().checkVersion();
		versionCall.enqueue(versionCallback);
	}

	/**
	 * An HTTP failure or an empty body shows the network error and stops early, leaving the
	 * progress bar visible.
	 */
	public ApiCallback2<Version> versionCallback =
			new ApiCallback2<Version>() {
				@Override public void onResponse(Call<Version> call,
																				 Response<Version> response) {
					if (!response.isSuccessful()) {
						showNetworkError();
						return;
					}

					version = response.body();
					if (version == null) {
						showNetworkError();
						return;
					}
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}

					Version.Apps apps = version.getApps();
					// Push screen is enabled only when the response has a setting object with
					// isPushScreen true; a missing setting disables it and leaves Prefs.contact
					// unchanged.
					Prefs.setPushScreenEnabled(version.getSetting() != null
							&& version.getSetting().isPushScreen());
					if (version.getSetting() != null) {
						Prefs.contact =
								version.getSetting().getContact();
					}

					Util.getDefaultWidth();
					apps.getForcingVersion();

					// Order matters: an empty app URL wins and skips the version checks. Otherwise
					// the literal 432 is compared with the response. A forcing version of 433
					// forces an update and 432 does not, but 432 listed among the obsolete
					// versions forces one as well.
					if (TextUtils.isEmpty(version.getApps().getUrl())) {
						noUrl = true;
					} else if (432 < apps.getForcingVersion()) {
						forceUpdate = true;
					} else if (apps.getObsoleteVersions() != null
							&& apps.getObsoleteVersions()
							.contains(432)) {
						forceUpdate = true;
					}

					if (forceUpdate || noUrl) {
						showBackground();

						i_2.a builder = new i_2.a(SplashActivity.this);
						builder.a.m = false;

						Version.Message message =
								version.getApps().getMessage();
						String title = message.getTitle();
						builder.a.f = title;
						String msg = message.getMessage();
						builder.a.h = msg;
						// For a forced update the button first opens the app URL, when some
						// activity can handle it, and sends the update-tap events; in both cases
						// the activity then finishes.
						builder.b(R.string.update_yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (forceUpdate) {
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(version.getApps().getUrl()));
									if (Util.canResolveIntent(SplashActivity.this, i)) {
										startActivity(i);
										String[] events = new String[]{
												"Service_update",
												"service_update_tap",
												"service_update"
										};
										AnalyticsTracker.trackEvent(SplashActivity.this, events);
										PageViewTracker.sendEvent(events);
										TrackingEvent event = new TokenEvent("YOUR_EVENT_TOKEN");
										event.contentType = "Service_update";
										event.contentId = "/googleplayservice/";
										event.eventAction = "service_update_tap";
										event.eventLabel = "service_update";
										event.send();
									} else {
										version.getApps().getUrl();
									}
								}
								finish();
							}
						});

						// updateDialogShown limits the prompt to once per activity instance, even
						// though fetchVersion runs again on each resume.
						if (!isFinishing() && !updateDialogShown) {
							updateDialogShown = true;
							builder.b();
						}
					} else {
						proceed();
					}
				}

				@Override public void onError(Call<Version> call, Throwable tr) {
					// A cancelled call comes from fetchVersion replacing the request, so it shows
					// no error.
					if (!call.isCanceled()) {
						showNetworkError();
					}
				}
			};

	/**
	 * Static entry that resumes the launch flow for a given activity.
	 */
	public static void continueLaunch(SplashActivity activity) {
		activity.proceed();
	}

	public final void proceed() {
		final SharedPreferences pref = AppPreferences.getInstance().getPreferences(this);

		// The state is read fresh on each call. Case 0 depends on moveToNextState storing a
		// different value, since otherwise the recursion would not end.
		int value = pref.getInt("value", 0);
		final int NON_INITALIZE = 0;
		final int TOS = 1;
		final int GOOGLE_PLAY_SERVICE = 2;
		switch (value) {
			case NON_INITALIZE:
				AppPreferences.getInstance().moveToNextState(this);
				proceed();
				break;
			// Any earlier dialog is dismissed so currentDialog holds only one, and the background
			// is added before the terms dialog appears over it.
			case TOS:
				if (currentDialog != null && currentDialog.isShowing()) {
					currentDialog.dismiss();
				}

				showBackground();

				ScreenLogger.track("【画面】初回利用規約");
				AnalyticsTracker.trackScreen(this, "利用規約 [/term/]", null);
				PageViewTracker.sendScreen("利用規約 [/term/]", null);
				AnalyticsLogger.logScreen("利用規約", null, "/term/", null);
				AnalyticsLogger.logScreenView(this, "利用規約");
				currentDialog = new TermsDialog(this, this);
				if (!isFinishing()) {
					currentDialog.show();
				}
				break;
			case GOOGLE_PLAY_SERVICE:
				// Without Google Play services the flow logs the update screen and stops, never
				// reaching navigation.
				if (!Util.checkGooglePlayServices(this)) {
					AnalyticsTracker.trackScreen(this, "アップデート通知 [/googleplayservice/]", null);
					PageViewTracker.sendScreen("アップデート通知 [/googleplayservice/]", null);
					AnalyticsLogger.logScreen("googleplayservice", null, "googleplayservice", null);
					AnalyticsLogger.logScreenView(this, "googleplayservice");
					break;
				}

				// 通知許可を促すダイアログ表示タイミング調整用の変数
				boolean shouldShowPrePermissionDialog = false;

				// 最後に表示した時刻を取得
				long preTime = Prefs.getNotificationPromptTime();
				// Prompts when a time is stored, more than 30 days have passed and notifications
				// are off. The 30L keeps the product in long: 30*24*60*60*1000 is 2,592,000,000,
				// which is above the int maximum.
				if (preTime != 0L && System.currentTimeMillis() - preTime > 30L * 24 * 60 * 60 * 1000
						&& !Util.areNotificationsEnabled2(SplashActivity.this)) {
					shouldShowPrePermissionDialog = true;
				}

				if (shouldShowPrePermissionDialog) {
					// 通知許可関連
					// 通知許可ダイアログの表示
					String msgOkButton = getString(R.string.dialog_accept);
					String msgCancelButton = getString(R.string.dialog_deline);
					String body = getString(R.string.message_notificaiton_dialog);

					i_2.a builder = new i_2.a(this);
					builder.a.m = false;
					builder.a.h = body;
					builder.a(msgOkButton, new NotificationAcceptListener(this));
					NotificationDeclineListener declineListener = new NotificationDeclineListener(this);
					builder.a.k = msgCancelButton;
					builder.a.l = declineListener;

					if (!isFinishing()) {
						builder.b();
					}
					// Breaking here stops this call, so the navigation code below does not run
					// while the prompt is shown.
					break;
				}

				AnalyticsTracker.trackScreen(this, "起動画面 [/init/]", null);
				PageViewTracker.sendScreen("起動画面 [/init/]", null);
				AnalyticsLogger.logScreen("起動画面", null, "/init/", null);
				AnalyticsLogger.logScreenView(this, "起動画面");
				SharedPreferences sp = Prefs.getPreferences();
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}

				// Restores the token from stored preferences only when none is held in memory and
				// the stored value is non-empty.
				if (TextUtils.isEmpty(Prefs.accessToken)) {
					String accessToken =
							sp.getString("access_token", null);
					if (!TextUtils.isEmpty(accessToken)) {
						Prefs.accessToken = accessToken;
					}
				}

				boolean started = false;

				Uri uri = getIntent().getData();
				comicLink:
				if (uri != null && "comics".equals(uri.getHost())) {
					final int LENGTH_COMIC = 2;
					final int LENGTH_EPISODE = 3;

					List<String> paths = uri.getPathSegments();
					if (paths != null
							&& ((paths.size() == LENGTH_COMIC
							|| paths.size() == LENGTH_EPISODE)
							&& "products".equals(paths.get(1)))) {
						int comicId;
						try {
							comicId = Integer.parseInt(paths.get(0));
						} catch (Exception ex) {
							break comicLink;
						}

						String pageType = null;
						if (paths.size() == LENGTH_EPISODE) {
							pageType = paths.get(2);
							if (!("episodes".equals(pageType) || "volumes".equals(pageType))) {
								break comicLink;
							}
						}

						Intent intent = new Intent(this, MangaDetailActivity.class);
						intent.putExtra("COMIC_ID_KEY", comicId);
						intent.putExtra("COMIC_FROM_DEEPLINK", true);

						if (pageType != null) {
							intent.putExtra("COMIC_PAGER_TYPE", pageType);
						}
						startActivity(intent);
						finish();

						started = true;
					}
				}

				if (!started) {
					uri = getIntent().getData();

					// Reports the launch URI to Adjust before it is routed.
					Adjust.appWillOpenUrl(uri);

					String u = null;
					if (uri != null) {
						u = uri.toString();

						// The parsed URL replaces the raw string; when the parser yields null, the
						// intent's url extra is used instead.
						u = DeepLinkParser.extractUrl(uri);
					}
					if (u == null) {
						u = getIntent().getStringExtra("url");
					}

					if (!TextUtils.isEmpty(u)) {
						// Routing order: the events host pattern opens NowDoActivity, then
						// ExternalLinkHandler may take the URL. After that, OpenBrowser URLs go to
						// the browser and the rest to the in-app webview with the app parameter
						// appended. Only the ExternalLinkHandler branch does not call finish here.
						url = u.trim();
						ScreenLogger.onUrlLaunch();

						// プッシュ通知からの起動か否か
						boolean isPush = uri != null && "push".equals(uri.getHost());

						if (url.matches("^https?://(dev\\.|)events\\.newsapp\\.example.*$")) {
							NowDoActivity.startWithUrlAndFlag(this, url, isPush);
							finish();
						} else if (ExternalLinkHandler.handle(this, url)) {
							//do nothing

						} else {
							if (OpenBrowser.matches(url)) {
								Util.openUrl(this, url);
							} else {
								url = AuthWebviewClient.appendAppParameter(url);
								startActivity(Util.createWebviewIntentWithBack(this, url, isPush));
							}

							finish();
						}
					} else {
						if (!isFinishing()) {
							// With no URL, navigation opens from the splash unless the activity is
							// already finishing.
							Util.openNavigationWithSplash(this, true);
						}
					}
				}
				break;
		}
	}

	/**
	 * Answer from a yes/no prompt: yes advances the stored state and continues the flow, no closes
	 * the activity.
	 */
	public static void startOrFinish(SplashActivity activity, boolean positive) {
		if (positive) {
			AppPreferences.getInstance().moveToNextState(activity);
			activity.proceed();
		} else {
			activity.finish();
		}
	}

	public final void showBackground() {
		// Returns early when the background already exists, so repeated calls add the image only
		// once.
		if (rootLayout.findViewById(R.id.idx_term_background) != null) {
			return;
		}

		// Inserting at the progress bar's index places the image just below it in drawing order,
		// so the spinner stays visible over the background.
		int idx = rootLayout.indexOfChild(progressBar);
		ImageView bg = new TopCropImageView(this);
		bg.setId(R.id.idx_term_background);
		FrameLayout.LayoutParams params =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(bg, idx, params);

		// The image load is skipped once the window is detached or the activity is finishing or
		// destroyed; the view itself is still added.
		if (attached && !isFinishing() && !isDestroyed()) {
			d.a(this)
					.a(Integer.valueOf(R.drawable.blur_background))
					.a(bg);
		}
	}
}

/*
 * Static helpers shared across the app: they build intents for the navigation, top, tab, web view,
 * category and settings screens, read and write a few preference flags and a private file, send
 * analytics events and a stored like, and end the login session. The longest path turns article
 * HTML into views. splitImagesAndIframes or splitHtmlParagraphs cuts the body into pieces, and
 * renderArticleContent adds an image view for each image URL and a WebView for each run of text.
 * Inside it, embedMediaHtml and scaleEmbedSize resize the first iframe and the first video of each
 * run. State shared between calls lives in Prefs, the static gson instance and the static
 * customView field, which the full-screen video clients write.
 */
package jp.co.garriren.fenberex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenberex.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.garriren.fenberex.activities.CategoryActivity;
import jp.co.garriren.fenberex.activities.NavigationActivity;
import jp.co.garriren.fenberex.activities.NowDoActivity;
import jp.co.garriren.fenberex.activities.SettingFollowActivity;
import jp.co.garriren.fenberex.activities.TopActivity;
import jp.co.garriren.fenberex.activities.WebviewActivity;
import jp.co.garriren.fenberex.api.Client;
import jp.co.garriren.fenberex.data.Category;
import jp.co.garriren.fenberex.data.OpenBrowser;
import jp.co.garriren.fenberex.data.Status;
import jp.co.garriren.fenberex.data.refactor.RefArticle;
import jp.co.garriren.fenberex.data.refactor.RefSection;
import jp.co.garriren.fenberex.notification.PushNotificationReceiver;
import jp.co.garriren.fenberex.view.AppBoldTextView;

import k.s.e.a.a.n_2;
import k.s.e.a.a.t_2;

import ext.support.base.common.helper.util.AppSupport;

import app.main.shared.core.ImageRequest;
import app.main.shared.core.Prefs;
import app.main.shared.core.dialog.PermissionDialog;
import app.main.shared.core.helper.CategoryRepository;
import app.main.shared.core.helper.DateFormatter;
import app.main.shared.core.helper.ScreenEventTracker;
import app.main.shared.core.helper.analytics.AnalyticsLogger;
import app.main.shared.core.link.ExternalLinkHandler;
import app.main.shared.core.message.StatusMessage;
import app.main.shared.core.screen.StartupTracker;
import app.main.shared.core.tracking.AnalyticsTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 共通処理
 */
public final class Util {

    public static String defaultString = "";

    /**
     * One Gson instance for the app. The registered deserializers take over whenever a RefSection
     * or RefArticle is parsed through this instance, including when one is nested inside another
     * parsed type.
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapter(RefSection.class, new RefSection.SectionDeserializer())
            .registerTypeAdapter(RefArticle.class, new RefArticle.ArticleDeserializer())
            .create();

    /**
     * 動画のカスタムビュー表示用
     */
    public static FrameLayout frameLayout;
    public static ViewGroup viewGroup;
    /**
     * Written each time an embedded player from embedMediaHtml enters full screen, replacing the
     * previous view; nothing in this class clears it when full screen ends.
     */
    public static View customView;

    /**
     * Both branches send ACTION 257. Only a caller that is not itself the navigation screen fades
     * out and finishes, so the navigation screen never finishes itself here.
     */
    public static void startNavigation(Activity activity) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (activity instanceof NavigationActivity) {
            intent.putExtra("ACTION", 257);
            activity.startActivity(intent);
        } else {
            intent.putExtra("ACTION", 257);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            activity.finish();
        }
    }

    /**
     * Takes the top edge of the window's visible display frame as the status bar height. The frame
     * comes from the decor view, so the value follows that view's current layout.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        return statusBarHeight;
    }

    /**
     * Delegates to createNavigationActionIntent, so the navigation screen receives ACTION 259, the
     * action id and SPLASH true.
     */
    public static void startNavigationWithAction(Context context, String action) {
        Intent intent = createNavigationActionIntent(context, action);
        context.startActivity(intent);
    }

    /**
     * Removes the notifications this app has posted. Any exception from the manager is swallowed,
     * so the push SDK is still initialised afterwards in every case.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            nMgr.cancelAll();
        } catch (Exception ex) {
            ex.getMessage();
            ex.fillInStackTrace();
        }

        PushNotificationReceiver.initPushSdk(context);
    }

    /**
     * Null or empty URLs return at once. Otherwise live-page tracking runs first. Then
     * OpenBrowser.matches decides the target: a match goes to any app that handles ACTION_VIEW,
     * and anything else opens in WebviewActivity with flagBackToHome false.
     */
    public static void openUrl(Context context, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        trackLivePage(url);
        Intent intent = null;
        if (OpenBrowser.matches(url)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("show_url", url);
            intent.putExtra("flagBackToHome", false);
        }

        // Starting only when some activity resolves avoids ActivityNotFoundException; when none
        // does, the call silently does nothing, although tracking has already run.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The package name goes in twice, under the literal app_package key and under
     * Settings.EXTRA_APP_PACKAGE, and the uid is added as well. The caller still has to check that
     * something resolves, as openAppNotificationSettings does.
     */
    public static Intent createNotificationSettingsIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);

        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());

        return intent;
    }

    /**
     * True when Prefs.appId is neither null nor empty.
     */
    public static boolean isAppIdSet() {
        return !TextUtils.isEmpty(Prefs.appId);
    }

    /**
     * Looks at the active network only. No active network gives false, and a network that is still
     * connecting already counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conman.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Reads the MEMBER_SMART_PASS_KEY flag, which is false when it was never stored.
     */
    public static boolean isSmartPassMember() {
        return Prefs.preferences().getBoolean("MEMBER_SMART_PASS_KEY", false);
    }

    /**
     * Reads auidlog.txt from app-private storage, the same file saveAuid writes. A missing file
     * gives an empty string rather than an exception.
     */
    public static String readAuid(Context context) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput("auidlog.txt");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder builder = new StringBuilder();
        String currentLine = null;
        while (true) {
            try {
                if (!((currentLine = reader.readLine()) != null)) break;
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (null == currentLine) {
                builder.append("");
            }
            // Lines are joined with no separator, so a file holding ab and cd on two lines yields
            // abcd.
            builder.append(currentLine);
        }

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Passes the address, subject and body from string resources to sendQaEmail.
     */
    public static void sendQaMail(Context context) {
        sendQaEmail(context,
                context.getString(R.string.qa_addrs),
                context.getString(R.string.qa_subject),
                context.getString(R.string.qa_content_comment));
    }

    /**
     * Sends ACTION 262. CLEAR_TOP removes the screens above an existing navigation screen, and
     * NO_ANIMATION skips the transition.
     */
    public static void openNavigationTopAction(Context context) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("ACTION", 262);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Passes startFragmentIndex 1 to TopActivity; openTopHome below passes 0 instead.
     */
    public static void openTopFragmentOne(Context context) {
        Intent intent = new Intent(context, TopActivity.class);
        intent.putExtra("startFragmentIndex", 1);
        context.startActivity(intent);
    }

    /**
     * Needs both a current user in Prefs and a stored login type other than 3. A missing type
     * reads as 4, so a user with no stored type still counts as logged in.
     */
    public static boolean isUserLoggedIn() {
        int type = Prefs.preferences().getInt("KEY_USER_LOGIN_TYPE", 4);
        return Prefs.currentUser() != null && type != 3;
    }

    /**
     * Started for a result with request code 1234, so the calling activity's onActivityResult sees
     * that code when the settings screen returns.
     */
    public static void openFollowSettings(Context context) {
        Intent intent = null;
        intent = new Intent(context, SettingFollowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Activity activity = (Activity) context;
        if (activity == null) {
            context.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, 1234);
        }
    }

    public static void openTopHome(Context context) {
        Intent intent = new Intent(context, TopActivity.class);
        intent.putExtra("startFragmentIndex", 0);
        context.startActivity(intent);
    }

    /**
     * Example: title A, an empty span and category C give A, then the fixed app segment, then C,
     * then the handle suffix. A non-empty span becomes its own segment right after the title.
     * buildTitle below builds the same string without the suffix.
     */
    public static String buildShareTitle(String title, String span, String category) {
        if (TextUtils.isEmpty(span)) {
            return title + " | デモアプリ (デモ) | " + category + " @demo_appより";
        } else {
            return title + " | " + span + " | デモアプリ (デモ) | " + category + " @demo_appより";
        }
    }

    /**
     * Reports whether notifications are enabled for this app at all, using
     * NotificationManagerCompat.
     */
    public static boolean areNotificationsEnabled2(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The local names are the other way round from how they are used. The button labelled with
     * setting_ok is the positive one and opens this app's details page in system settings. The
     * setting_cancel button only dismisses the dialog.
     */
    public static PermissionDialog buildPermissionDialog(Context context) {
        String message = context.getString(R.string.setting_message);
        String nagativeText = context.getString(R.string.setting_ok);
        String positiveText = context.getString(R.string.setting_cancel);

        PermissionDialog.Builder builder = new PermissionDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(nagativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                // If no settings activity handles the request, the exception is swallowed; the
                // dialog has already closed at that point.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.getMessage();
                    ex.fillInStackTrace();
                }
            }
        });

        builder.setNegativeButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Tries the per-app notification settings first and falls back to the general settings screen.
     * If that is missing too, the failure is swallowed.
     */
    public static void openAppNotificationSettings(Context context) {
        Intent intent = createNotificationSettingsIntent(context);
        if (canResolveIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            try {
                Intent appDetails =
                        new Intent(android.provider.Settings.ACTION_SETTINGS);
                context.startActivity(appDetails);
            } catch (ActivityNotFoundException exception) {
                exception.getMessage();
            }
        }
    }

    /**
     * Gives the result of Prefs.isSessionValid unchanged.
     */
    public static boolean isSessionActive() {
        return Prefs.isSessionValid();
    }

    /**
     * PREF_COMIC_NEW_USER defaults to true, so only the first call on an install logs
     * comic__first_visit to both loggers. The flag is then written false with apply, which saves
     * it in the background.
     */
    public static void trackComicFirstVisit() {
        if (Prefs.preferences().getBoolean("PREF_COMIC_NEW_USER", true)) {
            // Comic 初回起動ログを送信 comic__first_visit
            String eventName = "comic__first_visit";
            AnalyticsLogger.logEvent(null, eventName);
            AnalyticsTracker.logEvent(null, eventName);

            // 送信後にfalseに変更
            Prefs.preferences().edit().putBoolean("PREF_COMIC_NEW_USER", false).apply();
        }
    }

    /**
     * Unlike createWebviewIntentWithBack, this sets enable_bottom_tab false and leaves
     * flagBackToHome unset.
     */
    public static Intent createWebviewIntent(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("show_url", url);
        intent.putExtra("enable_bottom_tab", false);
        return intent;
    }

    /**
     * The category screen slides up while the current screen stays still. The caller is not
     * finished, so back returns to it.
     */
    public static void openCategory(Activity activity) {
        Intent intent = new Intent(activity, CategoryActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_up, R.anim.no_change);
    }

    /**
     * Does nothing without a current access token. Otherwise it logs out, sends an asynchronous
     * DELETE to the current user's permissions edge, and logs out again when that request
     * completes, whatever the response.
     */
    public static void logOutFacebook() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/permissions/",
                    null,
                    HttpMethod.DELETE,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse graphResponse) {
                            LoginManager.getInstance().logOut();
                        }
                    }
            ).executeAsync();
        }
    }

    /**
     * Gives the same result as isMemberSignedIn, since both read Prefs.isLoggedIn.
     */
    public static boolean isMemberAccount() {
        return Prefs.isLoggedIn();
    }

    /**
     * Opens the tab screen on tab 2 and finishes the caller, so back does not return to it.
     */
    public static void openTabWebHome(Activity activity) {
        Intent intent = new Intent(activity, TabWebActivity.class);
        intent.putExtra("KEY_BOTTOM_TAB", 2);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Runs only when a() on the object cast from t_2.e().a_4 returns non-null. Cookies are removed
     * and flushed to storage first. Then c() is called on that object and, when its f reference
     * holds a value, a() is called with that value's b.
     */
    public static void clearSessionData() {
        if (((k.s.e.a.a.f) t_2.e().a_4).a() != null) {

            // Cookieの削除
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();

            // Sessionの削除
            k.s.e.a.a.f sessionManager = (k.s.e.a.a.f) t_2.e().a_4;
            sessionManager.c();
            if (sessionManager.f.get() != null) {
                sessionManager.a(((n_2) sessionManager.f.get()).b);
            }
        }
    }

    /**
     * A stored like has the form id_count; for example, 42_3 sends like_count 3 for id 42, and
     * anything after a second underscore is ignored. The key is removed with commit before the
     * request, so the stored value is gone whether or not the send succeeds. A value with fewer
     * than two pieces is dropped without a request.
     */
    public static void sendPendingLikes() {
        if (!TextUtils.isEmpty(Prefs.preferences().getString("PREF_COMIC_LIKE", ""))) {
            // 残っているlikeを送信する
            String[] like = Prefs.preferences().getString("PREF_COMIC_LIKE", "").split("_");
            // 送信前に記憶を削除
            Prefs.preferences().edit().remove("PREF_COMIC_LIKE").commit();
            if (like.length > 1) {
                // [0]:対象ID [1]:いいね数
                HashMap<String, String> param = new HashMap<>();
                param.put("like_count", like[1]);
                // Both callbacks are empty, so the outcome of the request is not checked.
                Call<Void> callLike = Client.getApiV3Helper().sendLike(Prefs.appId, like[0], param);
                callLike.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                    }
                });
            }
        }
    }

    /**
     * A linear search over all categories that returns true on the first slug equal to the
     * argument, compared case-sensitively.
     */
    public static boolean hasCategorySlug(String slug) {
        for (Category category : CategoryRepository.getCategories()) {
            if (category.getSlug().equals(slug))
                return true;
        }
        return false;
    }

    /**
     * Example: title A, span S and category C give A | S, then the fixed app segment, then C. With
     * an empty span, the S segment and its separator drop out.
     */
    public static String buildTitle(String title, String span, String category) {
        if (TextUtils.isEmpty(span)) {
            return title + " | デモアプリ (デモ) | " + category;
        } else {
            return title + " | " + span + " | デモアプリ (デモ) | " + category;
        }
    }

    /**
     * A null result or any exception, including a parse failure, yields an empty string instead of
     * null, so callers test for empty.
     */
    public static String resolveUrl(String url) {
        String resource = "";
        try {
            Uri uri = Uri.parse(url);
            String resolve = AppSupport.resolveLink(uri);
            if (resolve != null) {
                resource = resolve;
            }
        } catch (Exception ex) {

        }
        return resource;
    }

    /**
     * Like startNavigation, but it also sets SPLASH false. The caller fades and finishes only when
     * fade is true; otherwise it stays under the navigation screen.
     */
    public static void openNavigationWithSplash(Activity activity, boolean fade) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("ACTION", 257);
        intent.putExtra("SPLASH", false);
        activity.startActivity(intent);
        if (fade) {
            activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            activity.finish();
        }
    }

    /**
     * Only an activity can be found destroyed; any other context, such as the application, counts
     * as alive.
     */
    public static boolean isContextAlive(Context context){
        if(context instanceof Activity){
            return !((Activity) context).isDestroyed();
        }
        return true;
    }

    /**
     * Sends ACTION 261 with the action id and no animation. Unlike createNavigationActionIntent,
     * it adds no stack flags and no SPLASH extra.
     */
    public static void openNavigationAction(Context context, String action) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("ACTION", 261);
        intent.putExtra("EXTRA_ACTION_ID", action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public static boolean isMemberSignedIn() {
        return Prefs.isLoggedIn();
    }

    /**
     * Gives an empty string when no UUID was ever stored.
     */
    public static String getUuid() {
        return Prefs.preferences().getString("KEY_UUID", "");
    }

    public static void openNowDo(Activity activity) {
        NowDoActivity.openFromBottomTab(activity);
    }

    /**
     * Clears the stored session and the smart-pass flag, logs out of Facebook, then drops cookies
     * and the session object. Last, it sets smart_pass_member_type to none so analytics sees the
     * logged-out state.
     */
    public static void resetSmartPass() {
        Prefs.clearSession();
        Prefs.setSmartPassEnabled(false);
        Util.logOutFacebook();
        Util.clearSessionData();

        // ログアウト状態を送信
        AnalyticsLogger.setUserProperty("smart_pass_member_type", "none");
    }

    /**
     * The prefix test is case-sensitive, so an upper-case scheme gives false, and a null url
     * throws.
     */
    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 輝度に応じて、背景色の上で読みやすい黒か白を返す
     */
    public static int getContrastColor(int color) {
        // Only the low 24 bits are read, so alpha is ignored. Perceived brightness is (299r + 587g
        // + 114b) / 1000, in the range 0 to 255. Example 0xFF3366: r 255, g 51 and b 102 give
        // 117810 / 1000 = 117, which is below 128, so white is returned. Colours at 128 or above
        // get black.
        int r = (color & 0xFF0000) >> 16;
        int g = (color & 0x00FF00) >> 8;
        int b = (color & 0x0000FF);
        final int threshold = 128;
        return (r * 299 + g * 587 + b * 114) / 1000 >= threshold ? Color.BLACK : Color.WHITE;
    }

    /**
     * Gives the localised name for mobile or Wi-Fi only. No active network, or any other type,
     * returns null.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conman.getActiveNetworkInfo();
        String typeName = null;
        if (activeNetwork != null) {
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    typeName = context.getString(R.string.network_type_cellular);
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    typeName = context.getString(R.string.network_type_wifi);
                    break;

            }
        }
        return typeName;
    }

    /**
     * Always returns 0.8; no device value is consulted.
     */
    public static float getImageRatio(){
        return 0.8F;
    }

    public static int getDefaultWidth(){
        return 432;
    }

    public static boolean isLegacyMode(){return false;}

    /**
     * Uses the system display density, not a window's, and truncates the result. At density 2.75,
     * 10 dp becomes 27.5 and is returned as 27.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    /**
     * Joins the category label, the subcategory label and the formatted date, putting two tabs
     * after each label and skipping missing parts. For example, category Sports with a date but no
     * subcategory gives Sports, two tabs, then the date.
     */
    public static String buildArticleLabel(RefArticle refArticle) {
        StringBuilder builder = new StringBuilder();
        if (refArticle.getCategory() != null) {
            builder.append(refArticle.getCategory().getLabel());
            builder.append("\t\t");
        }

        if (refArticle.getSubCategory() != null && refArticle.getSubCategory().getLabel() != null) {
            builder.append(refArticle.getSubCategory().getLabel());
            builder.append("\t\t");
        }

        if (refArticle.getDate() != null) {
            builder.append(DateFormatter.format(refArticle.getDate()));
        }

        return builder.toString();
    }

    // GooglePlayが無い場合に表示されるアラートダイアログメソッド
    public static boolean checkGooglePlayServices(final Context context) {
        // GooglePlayが使えるかチェック
        GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
        // Returns true only when Play services report SUCCESS. Every other result returns false,
        // and a non-cancelable update dialog is shown unless the context is a finishing or
        // destroyed activity.
        int resultCode = gaa.isGooglePlayServicesAvailable(context);

        // GooglePlayが利用可能
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // GooglePlayが使えない場合
            AlertDialog.Builder alertDilog = new AlertDialog.Builder(context);
            alertDilog.setTitle(R.string.dialog_googleapi_title);
            alertDilog.setMessage(R.string.dialog_googleapi_message);
            alertDilog.setPositiveButton(R.string.dialog_googleapi_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The store app URI is tried first, and the update tap is logged only after
                    // that launch succeeds. If no store app handles it, the web store page is
                    // tried; if neither works, nothing opens. The finally block dismisses the
                    // dialog in every case.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.gms")));
                        // サービス更新タップログ送信 service_update
                        String category = "/googleplayservice/";
                        String action = "Service_update";
                        String label = "service_update_tap";
                        String screen_name = "service_update";
                        ScreenEventTracker.sendEvent(context, category, action, label, screen_name);
                        AnalyticsTracker.logEvent(category, action, label, screen_name);
                    } catch (ActivityNotFoundException ex) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.gms")));
                        } catch (ActivityNotFoundException ex1) {
                            // GooglePlay未インストール
                        }
                    } finally {
                        dialog.dismiss();
                    }
                }
            });
            alertDilog.setCancelable(false);

            // 終了中のActivityにはダイアログを出さない
            if (context instanceof Activity) {
                Activity activity = (Activity) context;

                // Showing a dialog on a finishing or destroyed activity fails with a window token
                // error, so the method returns before building it.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return false;
                }
            }

            alertDilog.create().show();
        }
        return false;
    }

    /**
     * アニメーション抜き
     */
    public static void openNavigationNoAnimation(Activity activity) {
        // overridePendingTransition(0, 0) turns off the switch animation. The caller is not
        // finished.
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.putExtra("ACTION", 257);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Carries ACTION 259, the action id under EXTRA_ACTION_ID and SPLASH true, with CLEAR_TOP and
     * REORDER_TO_FRONT added to the intent's flags.
     */
    public static Intent createNavigationActionIntent(Context context, String action) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("ACTION", 259);
        intent.putExtra("EXTRA_ACTION_ID", action);
        intent.putExtra("SPLASH", true);
        return intent;
    }

    /**
     * isModal is stored as flagBackToHome; openUrl builds the same intent with false.
     */
    public static Intent createWebviewIntentWithBack(Context context, String url, boolean isModal) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("show_url", url);
        intent.putExtra("flagBackToHome", isModal);
        return intent;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen. setFlags
     * replaces any flags already on the intent.
     */
    public static void openTabWebWithTab(Context context, int fragmentIndex) {
        Intent intent = new Intent(context, TabWebActivity.class);
        intent.putExtra("KEY_BOTTOM_TAB", fragmentIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows nothing unless the activity and status are present and both the user message and the
     * message type are non-empty. The type string is mapped through MessageType.fromCode.
     */
    public static void showStatusMessage(Activity activity, Status status) {
        if (activity == null || status == null || TextUtils.isEmpty(status.getUserMessage()) || TextUtils.isEmpty(status.getMessageType())) {
            return;
        }

        StatusMessage.MessageType type = StatusMessage.MessageType.fromCode(status.getMessageType());
        StatusMessage dialog = new StatusMessage(type, status.getUserMessage(), activity);
        dialog.show();
    }


    /**
     * htmlテキストの段落をsplitする
     */
    public static void splitHtmlParagraphs(String inputPost, List<String> contentResource) {
        // 無い場合
        if (inputPost == null) {
            return;
        }

        // Two passes: first a split on <p>…</p>, then a split of every piece on <br><br>. Results
        // are appended to contentResource, which is not cleared, and a null input adds nothing.
        ArrayList<String> inputs = new ArrayList<>();
        ArrayList<String> outputs = new ArrayList<>();
        inputs.add(inputPost);
        // divide by <p> tag
        for (String input : inputs) {
            // DOTALL lets a paragraph span line breaks, and the lazy .*? stops at the first
            // closing tag. Example: intro<p>a</p>tail becomes intro, <p>a</p> and tail, so text
            // outside paragraphs stays as its own piece.
            Pattern p2 = Pattern.compile("<p>.*?</p>", Pattern.DOTALL);
            Matcher m2 = p2.matcher(input);
            while (m2.find()) {
                String tmp = m2.group();
                // Each match is found again by indexOf in the shortened input, which is then cut
                // just past it. The matcher still walks the original string, so each find
                // continues after the previous match there.
                int start = input.indexOf(tmp);
                if (start > 0) {
                    outputs.add(input.substring(0, start));
                }
                outputs.add(tmp);
                input = input.substring(start + tmp.length());
            }
            if (input.length() > 0) {
                outputs.add(input);
            }
        }
        // divide by <br><br> pattern
        inputs.clear();
        inputs.addAll(outputs);
        outputs.clear();
        for (String input : inputs) {
            // The separator stays attached to the text after it. Example: x<br><br>y gives x and
            // <br><br>y. A piece with no separator passes through unchanged because preStr stays
            // empty.
            Pattern p2 = Pattern.compile("<br><br>");
            Matcher m2 = p2.matcher(input);
            String preStr = "";
            while (m2.find()) {
                String tmp = m2.group();
                int start = input.indexOf(tmp);
                if (start > 0) {
                    outputs.add(preStr + input.substring(0, start));
                } else if (preStr.length() > 0) {
                    outputs.add(preStr);
                }
                input = input.substring(start + tmp.length());
                preStr = tmp;
            }
            outputs.add(preStr + input);
        }

        contentResource.addAll(outputs);
    }

    /**
     * Like buildTitle, but with a different fixed middle segment; the category follows that
     * segment after a space rather than a bar.
     */
    public static String buildComicSportsTitle(String title, String span, String category) {
        if (TextUtils.isEmpty(span)) {
            return title + " | DEMO READER(デモリーダー)" + " | DEMO APP(デモ) " + category;
        } else {
            return title + " | " + span + " | DEMO READER(デモリーダー)" + " | DEMO APP(デモ) " + category;
        }
    }

    /**
     * Intentに対応するActivityが存在するかを確認する
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        // True when at least one activity matches the intent as given.
        PackageManager mng = context.getPackageManager();
        List<ResolveInfo> list = mng.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

    /**
     * Opens a chooser over apps that handle a mailto URI addressed to toAddress. A null subject or
     * content falls back to the default resources. The body is the qa_content_format resource
     * filled in order with the content, the device model, the OS release and a fixed app version
     * string.
     */
    public static void sendQaEmail(Context context, String toAddress, @Nullable String subject, @Nullable String content) {
        //メールアプリ起動
        String t = toAddress;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", t, null));
        if (subject == null) {
            subject = context.getString(R.string.qa_subject);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String formatContent = context.getString(
                R.string.qa_content_format,
                content == null ? context.getString(R.string.qa_content_comment) : content,
                Build.MODEL,
                Build.VERSION.RELEASE,
                "4.2.7"
        );
        intent.putExtra(Intent.EXTRA_TEXT, formatContent);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.qa_intent_chooser)));
    }

    /**
     * A priority outside PRIORITY_MIN to PRIORITY_MAX, which is -2 to 2, is ignored and the
     * builder keeps its default. A notification volume of 0 selects vibration, and any higher
     * volume selects the default sound. The notification cancels itself when tapped, and the large
     * icon is decoded from the launcher mipmap on every call.
     */
    public static NotificationCompat.Builder buildNotification(Context context, String title, String content, int priority) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(content);
        if (NotificationCompat.PRIORITY_MIN <= priority && priority <= NotificationCompat.PRIORITY_MAX) {
            builder.setPriority(priority);
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (currentVolume == 0) {
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        } else if (currentVolume > 0) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }

        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_notification);

        Resources context_resources = context.getResources();
        Bitmap bitmap_icon = BitmapFactory.decodeResource(context_resources, R.mipmap.ic_launcher);
        builder.setLargeIcon(bitmap_icon);
        return builder;
    }

    /**
     * Sets no flags, so it needs an activity context; openTabWebWithTab adds
     * FLAG_ACTIVITY_NEW_TASK for other contexts.
     */
    public static void openTabWeb(Context context, int fragmentIndex) {
        Intent intent = new Intent(context, TabWebActivity.class);
        intent.putExtra("KEY_BOTTOM_TAB", fragmentIndex);
        context.startActivity(intent);
    }

    /**
     * Example: A and B give A vs B; a null team appears as the word null.
     */
    public static String joinWithVs(String homeTeam, String awayTeam) {
        return homeTeam + " vs " + awayTeam;
    }

    /**
     * Encodes the UTF-8 bytes with Base64.DEFAULT, which wraps long output and ends with a
     * newline. A single-line value needs trimming or NO_WRAP.
     */
    public static String encodeBase64(String source) {
        String encodeStr = "";
        try {
            encodeStr = Base64.encodeToString(source.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     *  共通のWebView設定を適用する
     * @param settings 設定対象
     */
    public static void configureWebSettings(WebSettings settings) {
        // The app token is appended to whatever agent is already set, so calling this twice on the
        // same settings appends it twice.
        settings.setUserAgentString(settings.getUserAgentString() + " " + "demoapp-android");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Wide viewport with overview mode fits the page to the screen width, and pinch zoom stays
        // available without on-screen buttons.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Compatibility mode lets some insecure content load inside secure pages, and media may
        // start playing without a user tap.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * 本文をWebViewとして構築して追加する
     *
     * @param activity リンク遷移に使うActivity
     * @param container WebViewの追加先
     * @param bodies HTML本文のリスト
     * @param permalink 記事のURL
     * @param skipContinueLink Continueリンク追加を抑制するかどうか
     * @param hasAd 本文の途中に広告を表示するかどうか
     * @return 動画埋め込みを含むWebViewのリスト、本文が空の場合はnull
     */
    public static List<WebView> renderArticleContent(Activity activity, LinearLayout container, List<String> bodies, String permalink, boolean skipContinueLink, boolean hasAd) {
        // An empty list returns null rather than an empty list. Otherwise the result holds only
        // the WebViews that embedMediaHtml found holding an iframe or video.
        if (bodies.isEmpty()) {
            return null;
        }

        ArrayList<WebView> generatedWebviews = new ArrayList<>();

        // calculating webview ratio...
        DisplayMetrics metrics = new DisplayMetrics();
        android.view.WindowManager wm = (WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // The embed width is the screen width in pixels minus 36, divided by density and
        // truncated. Example: 1080 px at density 3 gives (1080 - 36) / 3 = 348.
        float screenWidthDp = metrics.widthPixels;
        float scale = metrics.density;
        float modifiedScreenWidthDp = (int) ((screenWidthDp - 36) / scale);

        // A read-more link is added at the end only when a permalink exists and the caller has not
        // suppressed it.
        boolean continueLink = !TextUtils.isEmpty(permalink) && !skipContinueLink;

        // 広告を追加する要素の位置
        int adPosition = hasAd ? bodies.size() / 2 : bodies.size() + 1;

        // 記事内容を表示
        StringBuilder matchLines = new StringBuilder();
        // With ads, the ad slot is the middle index; for example, 5 bodies give index 2. Without
        // ads it is size + 1, which no index reaches. When the slot is 0 and a read-more link
        // exists, the loop skips it and the tag goes on the link below.
        for (int index = 0; index < bodies.size(); index++) {
            // A body that is only an image URL, the form splitImagesAndIframes produces, gets an
            // image view; the same pattern drives the look-ahead below.
            if (bodies.get(index).matches("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:jpeg|jpg|gif|png)")) {
                // 画像の場合
                View innerLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image, null, false);
                ImageView imageView = innerLayout.findViewById(R.id.image);
                container.addView(innerLayout);

                ImageRequest<Drawable> imgBuilder = AppSupport.with(container)
                        .load(bodies.get(index));
                imgBuilder.placeholder(R.drawable.img_noimage1);
                imgBuilder.fitCenter();
                imgBuilder.transition(DrawableTransitionOptions.withCrossFade()).into(imageView);

                // An ad slot that falls on an image puts the ad_view_add tag on the image view
                // itself.
                if (adPosition == index && (adPosition != 0 || !continueLink)) {
                    imageView.setTag(R.id.ad_view_add, 20061394);
                }

            } else {
                // Consecutive text bodies are buffered in matchLines and flushed into one WebView
                // when the list ends or the next body is an image. Example: text, text, image,
                // text gives a WebView with both texts, an image view, then a WebView with the
                // last text.
                matchLines.append(bodies.get(index));
                WebView resultView = null;
                // 最後の要素かその次が画像の場合は、ここまでの段落をまとめて表示
                if (index == bodies.size() - 1 || bodies.get(index+1).matches("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:jpeg|jpg|gif|png)")) {
                    WebView webView = new WebView(container.getContext());
                    resultView = webView;

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    webView.getSettings().setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; <Android Version>; <Build Tag etc.>) AppleWebKit/<WebKit Rev> (KHTML, like Gecko) Chrome/<Chrome Rev> Mobile Safari/<WebKit Rev>");
                    // Tapped links never load inside this view. http and https links go to
                    // ExternalLinkHandler first, then to any ACTION_VIEW handler. Every other
                    // scheme is blocked by returning true.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (!TextUtils.isEmpty(url)) {
                                if (url.matches("^((http|https)://.*)")) {
                                    if(!ExternalLinkHandler.tryOpenExternal(activity, url)) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                                            view.getContext().startActivity(intent);
                                        }
                                    }
                                    return true;
                                }
                            }
                            return true;
                        }
                    });
                    webView.setBackgroundColor(Color.WHITE);

                    container.addView(webView, layoutParams);

                    // 埋め込みHTMLの調整
                    String html = embedMediaHtml(matchLines.toString(), modifiedScreenWidthDp, webView, generatedWebviews);
                    // The HTML is passed base64-encoded so that characters such as # and % in the
                    // body are not read as URL syntax by loadData; NO_WRAP keeps the data free of
                    // line breaks.
                    webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
                    // A fresh buffer starts the next run of text.
                    matchLines = new StringBuilder();
                }
                // 広告追加処理(テキストブロック内の場合)
                if (adPosition == index && (adPosition != 0 || !continueLink)) {
                    // 広告追加のタイミング
                    if (TextUtils.isEmpty(matchLines.toString()) && resultView != null) {
                        // Right after a flush, the ad tag goes on the WebView just added.
                        // Otherwise, the text buffered so far is flushed early into its own
                        // WebView, which carries the tag, so the ad follows the slot element even
                        // in the middle of a run.
                        resultView.setTag(R.id.ad_view_add, 20061394);
                    } else {
                        // Built the same way as the flush above, including the link handling and
                        // the base64 load.
                        WebView webView = new WebView(container.getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        webView.getSettings().setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; <Android Version>; <Build Tag etc.>) AppleWebKit/<WebKit Rev> (KHTML, like Gecko) Chrome/<Chrome Rev> Mobile Safari/<WebKit Rev>");
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                if (!TextUtils.isEmpty(url)) {
                                    if (url.matches("^((http|https)://.*)")) {
                                        if(!ExternalLinkHandler.tryOpenExternal(activity, url)) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                                                view.getContext().startActivity(intent);
                                            }
                                        }
                                        return true;
                                    }
                                }
                                return true;
                            }
                        });
                        webView.setBackgroundColor(Color.WHITE);
                        container.addView(webView, layoutParams);

                        // 埋め込みHTMLの調整
                        String html = embedMediaHtml(matchLines.toString(), modifiedScreenWidthDp, webView, generatedWebviews);
                        webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
                        matchLines = new StringBuilder();
                        webView.setTag(R.id.ad_view_add, 20061394);
                    }
                }
            }
        }

        if (continueLink) {
            // 「詳しく」のリンク
            TextView readMore = new AppBoldTextView(container.getContext());
            int padding = container.getContext().getResources().getDimensionPixelSize(R.dimen.default_padding);
            readMore.setPadding(padding, padding, padding, padding);
            readMore.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.white));
            readMore.setTextColor(ContextCompat.getColor(container.getContext(), R.color.colorPrimary));
            readMore.setText(R.string.text_read_more_detail_article);
            readMore.setGravity(Gravity.CENTER);
            // Opens the permalink through openLinkInApp, casting the clicked view's context to an
            // activity.
            readMore.setOnClickListener((v) -> openLinkInApp((Activity) v.getContext(), permalink));
            container.addView(readMore, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            // 広告位置が先頭の場合は「詳しく」に広告を追加
            if (adPosition == 0) {
                // The loop skipped slot 0 because a read-more link exists, so the ad tag lands on
                // the link instead.
                readMore.setTag(R.id.ad_view_add, 20061394);
            }

        }
        return generatedWebviews;
    }

    /**
     * 文章から画像を抽出して「画像のみ」のタグにする
     * @param inputPost HTML本文
     * @param contentResource HTML本文の構成要素のリスト
     */
    public static void splitImagesAndIframes(String inputPost, List<String> contentResource) {
        // 無い場合
        if (inputPost == null) {
            return;
        }

        // Three passes, with results appended to contentResource, which is not cleared: image URLs
        // out of <img> tags, then iframes, then paragraphs. A bare image URL piece passes through
        // the later passes untouched.
        ArrayList<String> inputs = new ArrayList<>();
        ArrayList<String> outputs = new ArrayList<>();
        // divide by <img> tag
        Pattern p1 = Pattern.compile("<img([\\w\\W]+?)>", Pattern.DOTALL);
        // Each <img …> tag is replaced by the first image URL found inside it. A tag with no URL
        // ending in jpeg, jpg, gif or png is dropped entirely. Example: text, an img tag whose src
        // ends in .png, and more text give the text, the bare URL and the rest.
        Matcher m1 = p1.matcher(inputPost);
        while (m1.find()) {
            String tmp1 = m1.group();
            // The tag is found again by indexOf in the already shortened input, and inputPost is
            // then cut just past it.
            int start1 = inputPost.indexOf(tmp1);
            if (start1 > 0) {
                inputs.add(inputPost.substring(0, start1));
            }
            Pattern p3 = Pattern.compile("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:jpeg|jpg|gif|png)");
            Matcher m3 = p3.matcher(tmp1);
            if (m3.find()) {
                inputs.add(m3.group());
            }
            inputPost = inputPost.substring(start1 + tmp1.length());
        }
        if (inputPost.length() > 0) {
            inputs.add(inputPost);
        }

        for(String input: inputs){
            Pattern p3 = Pattern.compile("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:jpeg|jpg|gif|png)");
            Matcher m3 = p3.matcher(input);
            // matches() requires the whole piece to be an image URL, the same test
            // renderArticleContent uses to choose image views.
            if(m3.matches()){
                outputs.add(input);
            }else{
                // divide by <iframe> tag
                Pattern p5 = Pattern.compile("(?:<iframe[^>]*)(?:(?:\\/>)|(?:>.*?<\\/iframe>))", Pattern.DOTALL);
                // An iframe is either self-closing or runs to the first </iframe>. Each one
                // becomes its own piece with an empty paragraph appended so the content after it
                // starts on a new line, and the text around it stays as separate pieces.
                Matcher m5 = p5.matcher(input);
                while (m5.find()) {
                    String tmp5 = m5.group();
                    int start5 = input.indexOf(tmp5);
                    if (start5 > 0) {
                        outputs.add(input.substring(0, start5));
                    }
                    // iframeの後で改行されるように<p></p>を追加
                    outputs.add(tmp5 + "<p></p>");
                    input = input.substring(start5 + tmp5.length());
                }
                if (input.length() > 0) {
                    outputs.add(input);
                }
            }

        }
        // divide by <p> tag
        inputs.clear();
        inputs.addAll(outputs);
        outputs.clear();
        for (String input : inputs) {
            Pattern p4 = Pattern.compile("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:jpeg|jpg|gif|png)");
            Pattern p5 = Pattern.compile("(?:<iframe[^>]*)(?:(?:\\/>)|(?:>.*?<\\/iframe>))", Pattern.DOTALL);
            Matcher m4 = p4.matcher(input);
            Matcher m5 = p5.matcher(input);
            // An iframe piece from the pass above normally ends in the added <p></p>, so it no
            // longer matches the iframe pattern as a whole. The paragraph split then separates the
            // iframe from the empty paragraph.
            if(m4.matches()|| m5.matches()) {
                outputs.add(input);
            } else {
                Pattern p2 = Pattern.compile("<p>.*?</p>", Pattern.DOTALL);
                Matcher m2 = p2.matcher(input);
                while (m2.find()) {
                    String tmp = m2.group();
                    int start = input.indexOf(tmp);
                    if (start > 0) {
                        outputs.add(input.substring(0, start));
                    }
                    outputs.add(tmp);
                    input = input.substring(start + tmp.length());
                }
                if (input.length() > 0) {
                    outputs.add(input);
                }
            }
        }
        contentResource.addAll(outputs);
    }

    /**
     * Rewrites only the first iframe and then the first video in the html. Each is resized by
     * scaleEmbedSize, falling back to the original tag if that throws, and a src starting with //
     * gets https. A WebView holding either kind is added to generatedWebviews once per kind, so a
     * view with both appears twice. Empty html comes back unchanged.
     */
    public static String embedMediaHtml(String putHtml, float screenWidth, WebView webView, List<WebView> generatedWebviews) {
        if ( !TextUtils.isEmpty(putHtml) ) {
            // iframeを抽出して、大きさを変えて戻す
            if (putHtml.contains("<iframe")) {
                try {
                    int startInd = putHtml.indexOf("<iframe");
                    // The +9 is the length of </iframe>, so the cut includes the closing tag. Any
                    // exception in this block is caught below, and the html keeps its state from
                    // before the block.
                    int endInd = putHtml.indexOf("</iframe>") + 9;
                    String iframe = putHtml.substring(startInd, endInd);
                    String scaledIframe;
                    try {
                        scaledIframe = scaleEmbedSize(iframe, screenWidth);
                    } catch (Exception e3) {
                        scaledIframe = iframe;
                    }
                    putHtml = putHtml.replace(iframe, scaledIframe.replace("src=\"//", "src=\"https://"));

                    generatedWebviews.add(webView);
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    // This client replaces the one set by renderArticleContent. In views with an
                    // embed, http and https links go straight to an ACTION_VIEW handler without
                    // passing through ExternalLinkHandler.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (!TextUtils.isEmpty(url)) {
                                if (url.matches("^((http|https)://.*)")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                                        view.getContext().startActivity(intent);
                                    }
                                    return true;
                                }
                            }
                            return true;
                        }
                    });

                    // vimeoとBrightcoveのプレイヤーは全画面表示時に画面を横向きにする
                    if (putHtml.contains("player.vimeo") || putHtml.contains("players.brightcove")) {
                        // For the two player hosts checked here, the user agent is reset to the
                        // WebView default. The chrome client turns the activity to landscape when
                        // the player enters full screen and back to portrait when it leaves.
                        webView.getSettings().setUserAgentString(null);
                        webView.setWebChromeClient(new WebChromeClient() {
                            // Keeps the full-screen view's context so onHideCustomView reaches the
                            // same activity. That context must be a ContextWrapper whose base
                            // context is an activity, or the casts throw.
                            public Context hostContext;

                            @Override
                            public void onHideCustomView() {
                                super.onHideCustomView();

                                if (hostContext != null) {
                                    ((Activity) ((ContextWrapper) hostContext).getBaseContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                            }

                            @Override
                            public void onShowCustomView(View view, CustomViewCallback callback) {
                                super.onShowCustomView(view, callback);
                                hostContext = view.getContext();
                                customView = view;

                                ((Activity) ((ContextWrapper) hostContext).getBaseContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        });
                    } else {
                        // Any other embed gets a plain chrome client.
                        webView.setWebChromeClient(new WebChromeClient());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // videoタグの処理
            if (putHtml.contains("<video")) {
                try {
                    int startInd = putHtml.indexOf("<video");
                    // The +8 is the length of </video>; the rest of the block mirrors the iframe
                    // handling above.
                    int endInd = putHtml.indexOf("</video>") + 8;
                    String video = putHtml.substring(startInd, endInd);
                    String scaledVideo;
                    try {
                        scaledVideo = scaleEmbedSize(video, screenWidth);
                    } catch (Exception e3) {
                        scaledVideo = video;
                    }
                    putHtml = putHtml.replace(video, scaledVideo.replace("src=\"//", "src=\"https://"));

                    generatedWebviews.add(webView);
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (!TextUtils.isEmpty(url)) {
                                if (url.matches("^((http|https)://.*)")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                                        view.getContext().startActivity(intent);
                                    }
                                    return true;
                                }
                            }
                            return true;
                        }
                    });

                    // vimeoとBrightcoveのプレイヤーは全画面表示時に画面を横向きにする
                    if (putHtml.contains("player.vimeo") || putHtml.contains("players.brightcove")) {
                        webView.getSettings().setUserAgentString(null);
                        // Same full-screen orientation handling as in the iframe block, and it
                        // also writes the shared customView.
                        webView.setWebChromeClient(new WebChromeClient() {
                            public Context hostContext;

                            @Override
                            public void onHideCustomView() {
                                super.onHideCustomView();

                                if (hostContext != null) {
                                    ((Activity) ((ContextWrapper) hostContext).getBaseContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                            }

                            @Override
                            public void onShowCustomView(View view, CustomViewCallback callback) {
                                super.onShowCustomView(view, callback);
                                hostContext = view.getContext();
                                customView = view;

                                ((Activity) ((ContextWrapper) hostContext).getBaseContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        });
                    } else {
                        webView.setWebChromeClient(new WebChromeClient());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return putHtml;
    }

    /**
     * Sets the tag's width to screenWidth and scales the height to keep the aspect ratio. A
     * missing width or height first gets 640 or 360 inserted. Example: width 640, height 360 and
     * screenWidth 348.0 give height 360 × 348 / 640 = 195.75, truncated to 195. The width is
     * written as 348.0 because the float is concatenated.
     */
    public static String scaleEmbedSize(String iframe, float screenWidth) throws Exception {
        if ( !iframe.contains("width=\"") ){
            // For an empty element such as <iframe src=x></iframe>, cutting one character before
            // </iframe> removes the > of the opening tag. The new attribute is then added and the
            // tag is closed again.
            iframe = iframe.substring(0, iframe.indexOf("</iframe>") - 1) + " width=\"640\"></iframe>";
        }
        if ( !iframe.contains("height=\"") ){
            iframe = iframe.substring(0, iframe.indexOf("</iframe>") - 1) + " height=\"360\"></iframe>";
        }
        // The +7 and +8 are the lengths of width=" and height=", so these indexes point at the
        // first digit. A value that is not an integer throws NumberFormatException, which the
        // callers catch.
        int widStartInd = iframe.indexOf("width=\"")+7;
        int widEndInd = iframe.indexOf("\"", widStartInd);
        int widthVal = Integer.valueOf(iframe.substring(widStartInd, widEndInd));
        int hgtStartInd = iframe.indexOf("height=\"")+8;
        int hgtEndInd = iframe.indexOf("\"", hgtStartInd);
        int heightVal = Integer.valueOf(iframe.substring(hgtStartInd, hgtEndInd));
        int modifiedheight = (int) (heightVal*screenWidth/widthVal);
        // The new string is built from pieces of the original in document order, so the branch
        // depends on whether width comes before height.
        if ( hgtEndInd - widEndInd > 0 ){
            iframe = iframe.substring(0, widStartInd) + screenWidth + iframe.substring(widEndInd, hgtStartInd) + modifiedheight + iframe.substring(hgtEndInd);
        } else {
            // manage height first
            iframe = iframe.substring(0, hgtStartInd) + modifiedheight + iframe.substring(hgtEndInd, widStartInd) + screenWidth + iframe.substring(widEndInd);
        }
        return iframe;
    }

    /**
     * Returns the text after the last /prefix/ separator, without a trailing slash or query.
     * Example: an input ending in /news/abc/?x=1 with prefix news gives abc/?x=1, then abc/, then
     * abc. The prefix is used inside a regular expression, and null comes back only when split
     * yields no pieces.
     */
    public static String extractLastPathSegment(String input, String prefix) {
        String[] output = input.split("/"+prefix+"/");
        String lastPath = output.length == 0 ? null : output[output.length-1];
        if (lastPath != null) {
            // 末尾に / があった場合は対応
            if (lastPath.endsWith("/")) {
                lastPath = lastPath.substring(0, lastPath.length() - 1);
            }

            // 末尾の余分なパラメータが付与された場合
            if (lastPath.contains("?")) {
                lastPath = lastPath.substring(0, lastPath.indexOf("?"));

                // 余分なパラメータに / があった場合に対応
                if (lastPath.endsWith("/")) {
                    lastPath = lastPath.substring(0, lastPath.length() - 1);
                }
            }
        }

        return lastPath;
    }

    /**
     * Empty URLs are ignored. ExternalLinkHandler gets the first chance, and openUrl handles
     * whatever it declines.
     */
    public static void openLinkInApp(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!ExternalLinkHandler.tryOpenExternal(activity, url)) {
            openUrl(activity, url);
        }
    }

    /**
     * Overwrites auidlog.txt in app-private storage using the platform default charset, the same
     * charset readAuid's reader uses; write errors are only logged.
     */
    public static void saveAuid(String au, Context context) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = context.openFileOutput("auidlog.txt", Context.MODE_PRIVATE);
            fileOutputStream.write(au.getBytes());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when one specific package is installed, tested by asking for its package info. The
     * answer is stored as PREF_AU_DEVICE, so it is rewritten on every call.
     */
    public static boolean checkAuDevice(Context context) {
        boolean result = true;
        PackageManager pm = context.getPackageManager();
        try{
            pm.getPackageInfo("com.lanretix.market", PackageManager.GET_ACTIVITIES);
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
            result = false;
        }

        SharedPreferences.Editor editor = Prefs.preferences().edit();
        editor.putBoolean("PREF_AU_DEVICE", result);
        editor.apply();
        return result;
    }

    /**
     * A URL with a /live/ path is tracked under the URL itself, except for three fixed live root
     * URLs. Two URL shapes on the tv host are tracked under fixed page names instead, and anything
     * else is not tracked. A null url throws.
     */
    public static void trackLivePage(String url) {
        boolean isLiveUrl = url.contains("/live/");
        if (isLiveUrl) {
            // ライブ閲覧の場合
            if (!"https://app.example/live/".equals(url) && !"https://dev.app.example/live/".equals(url) && !"https://stg.app.example/live/".equals(url)) {
                StartupTracker.trackPage(url);
            }
        } else if (url.startsWith("https://tv.app.example/sports/top?sports=")){
            // インタハイライブの場合
            StartupTracker.trackPage("インターハイ（フル尺）");
        } else if (url.matches("^https://tv.app.example/sports/detail\\?sports=(.*)&result=(.*)")){
            // インタハイライブの場合
            StartupTracker.trackPage("インターハイ");
        }
    }
}

/*
 * Static helpers for the app's legacy screens: turning links and deep links into intents, keeping
 * the WebView cookie store in line with login state, splitting article HTML into image and text
 * fragments and rendering them, plus mail, notification, preference and logout utilities. Link
 * opening runs openExternal or openUrlChecked into openUrl, which tries resolveSportsbullIntent or
 * resolveUri and falls back to webIntent. Article rendering uses the fragments that splitImages
 * and splitContent emit (cms_img blocks, bare image URLs and HTML pieces); buildContentViews
 * recognises those same shapes and passes each WebView's HTML through processMedia, which resizes
 * embeds with resizeIframeSrc. State shared across calls lives in static fields such as customView
 * and gson, and in AuIdSession preferences.
 */
package jp.co.garriren.fenberex.legacy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenberex.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import routing.UriRouter;
import banner.Banner;
import app.AppComponent;
import app.ComponentOwner;
import app.DeepLinkResolver;
import handler.UrlHandler;
import q4.f_2;
import q4.g_2;
import q4.m_2;
import badge.BadgeHolder;
import analytics.AnalyticsLogger;
import session.AuIdSession;
import tracking.ActionTracker;
import gallery.ImageClickListener;
import article.ReadMoreClickListener;
import weblog.LogSender;

import jp.co.garriren.fenberex.feature.news.NewsActivity;
import jp.co.garriren.fenberex.feature.web.WebviewActivity;
import jp.co.garriren.fenberex.legacy.api.Client;
import jp.co.garriren.fenberex.legacy.data.AuSendLogUrl;
import jp.co.garriren.fenberex.legacy.data.OpenBrowser;
import jp.co.garriren.fenberex.legacy.data.Status;
import jp.co.garriren.fenberex.legacy.data.refactor.ArticleDeserializer;
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle;
import jp.co.garriren.fenberex.legacy.data.refactor.RefSection;
import jp.co.garriren.fenberex.legacy.notification.PushNotificationReceiver;
import jp.co.garriren.fenberex.legacy.view.AppBoldTextView;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class Util {
  public static String pendingUrl = "";
  public static FrameLayout fullscreenFrame;
  public static ViewGroup customViewContainer;
  /**
   * Set by the full-screen WebChromeClient that processMedia installs for the player hosts it
   * checks, whenever a video enters full screen.
   */
  public static View customView;
  /**
   * One shared Gson instance with custom deserializers for RefSection and RefArticle, so parsing
   * either type anywhere goes through those adapters.
   */
  public static Gson gson = new GsonBuilder().registerTypeAdapter(RefSection.class,
      new RefSection.SectionDeserializer())
      .registerTypeAdapter(RefArticle.class, new ArticleDeserializer())
      .create();

  /**
   * Does nothing when there is no current Facebook access token. Otherwise it logs out at once and
   * again when the permissions DELETE request completes.
   */
  public static void logOutFacebook() {
    if (AccessToken.getCurrentAccessToken() != null) {
      LoginManager.getInstance().logOut();
      // A DELETE on the Graph API /me/permissions/ edge revokes the app's permissions; the
      // callback ignores the response and only repeats the logout.
      new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null,
          HttpMethod.DELETE, new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse graphResponse) {
          LoginManager.getInstance().logOut();
        }
      }).executeAsync();
    }
  }

  /**
   * The WebView cookie wipe and the follow-up calls run only when b() on the object held by
   * m_2.d().a is non-null; otherwise nothing happens.
   */
  public static void clearSessionCookies() {
    if (((f_2) m_2.d().a).b() != null) {
      // Passing null means no completion callback is needed; flush() then writes the cleared
      // cookie store to persistent storage.
      CookieManager.getInstance().removeAllCookies(null);
      CookieManager.getInstance().flush();
      f_2 sessionManager = (f_2) m_2.d().a;
      sessionManager.d();
      if (sessionManager.f.get() != null) {
        sessionManager.a(((g_2) sessionManager.f.get()).b);
      }
    }
  }

  /**
   * Returns an in-app intent for a link, or null when its host is neither hostName nor one of the
   * two fixed external hosts handled below. The URI is logged before any check.
   */
  @Nullable public static Intent resolveUri(Context context, String hostName,
      Uri uri) {
    UriRouter router = new UriRouter(21);
    dk.a_2.b_2 logger = dk.a_2.b;
    logger.a("Parse URI: %s", new Object[] { uri.toString() });
    String host = uri.getHost();
    Intent intent;
    // Links on the app's own host go to UriRouter by section: "inhightv" and "vk" get their own
    // intents, and any other section, including null, gets the router's default intent.
    if (host != null && li.n_2.b0(host, hostName, false, 2)) {
      String section = router.sectionOf(uri);
      if ("inhightv".equals(section)) {
        intent = router.inhighTvIntent(context, uri);
      } else if ("vk".equals(section)) {
        intent = router.vkIntent(context, uri);
      } else {
        intent = router.defaultIntent(context, uri);
      }
    } else {
      // A null host also lands here; urlHost then equals neither literal, so the result is null.
      logger.a("host: " + uri.getHost());
      List<String> pathSegments = uri.getPathSegments();
      String urlHost = uri.getHost();
      // For this host only the path with exactly the two segments "sp" and "koshien" maps to the
      // "vk" section screen; any other path opens the article URL in NewsActivity.
      if ("www.asahi.com".equals(urlHost)) {
        if (pathSegments.size() == 2 && "sp".equals(pathSegments.get(0))
            && "koshien".equals(pathSegments.get(1))) {
          intent = router.sectionIntent(context, "vk");
        } else {
          intent = NewsActivity.Companion.urlIntent(context, uri.toString());
        }
      } else if ("tv.example".equals(urlHost)) {
        intent = NewsActivity.Companion.urlIntent(context, uri.toString());
      } else {
        intent = null;
      }
    }
    return intent;
  }

  /**
   * Returns null only for a null uri; for any other input a route that fails to resolve falls back
   * to the home screen with categories reset.
   */
  public static Intent resolveSportsbullIntent(Context context, @Nullable Uri uri) {
    if (uri == null) return null;
    boolean scheme = uri.getScheme().equals("sportsbull");
    boolean action = uri.getHost().equals("action") || uri.getHost().equals("push");
    Intent intent;
    if (scheme && action) {
      String deeplink = uri.getQueryParameter("url");
      if (deeplink == null || deeplink.isEmpty()) {
        intent = null;
      } else {
        intent = resolveUri(context, "app.example", Uri.parse(deeplink));
      }
    } else {
      intent = resolveUri(context, "app.example", uri);
    }
    // A missing "url" parameter, or a target resolveUri cannot map, ends here and opens the news
    // home instead.
    if (intent == null) {
      intent = Util.homeIntent(context, true);
    }
    return intent;
  }

  /**
   * Rescales an embed tag to a new width while keeping its aspect ratio. Example: width="640"
   * height="360" with rootWidth 320 becomes width="320.0" height="180", since 320*360/640 = 180
   * and the width is written as the float's text.
   */
  public static String resizeIframeSrc(String src, float rootWidth) throws Exception {
    // A missing width or height gets default 640 or 360 spliced in by cutting one character before
    // "</iframe>" and appending the attribute plus ">". Without a "</iframe>" the substring end is
    // negative and an exception is thrown, which processMedia catches to keep the original tag.
    if (!src.contains("width=\"")) {
      src = src.substring(0, src.indexOf("</iframe>") - 1) + " width=\"640\">" +
          "</iframe>";
    }
    if (!src.contains("height=\"")) {
      src = src.substring(0, src.indexOf("</iframe>") - 1) + " height=\"360\">" +
          "</iframe>";
    }
    // The offsets 7 and 8 are the lengths of width=" and height=", so each slice between the
    // opening quote and the next quote is parsed as an int; a non-integer value throws
    // NumberFormatException.
    int startPosWidth = src.indexOf("width=\"") + 7;
    int endPosWidth = src.indexOf("\"", startPosWidth);
    int widthSource = Integer.valueOf(src.substring(startPosWidth, endPosWidth));
    int startPosHeight = src.indexOf("height=\"") + 8;
    int endPosHeight = src.indexOf("\"", startPosHeight);
    int heightSource = Integer.valueOf(src.substring(startPosHeight, endPosHeight));
    int newHeightSource = (int) (rootWidth * heightSource / widthSource);
    // True when the width attribute comes before the height attribute. Each branch rebuilds the
    // string left to right in that attribute order, so offsets taken from the unmodified string
    // remain valid.
    boolean isChangeHeight = endPosHeight - endPosWidth > 0;
    if (isChangeHeight) {
      src = src.substring(0, startPosWidth)

          + rootWidth + src.substring(endPosWidth, startPosHeight) + newHeightSource + src.substring(
          endPosHeight);
    } else {
      src = src.substring(0, startPosHeight)

          + newHeightSource + src.substring(endPosHeight, startPosWidth) + rootWidth + src.substring(
          endPosWidth);
    }
    return src;
  }

  /**
   * Replaces the whole private file on each call, since MODE_PRIVATE overwrites, and writes the
   * bytes in the platform default charset. Errors are only printed, so the caller cannot tell that
   * the write failed.
   */
  public static void writeAuidLog(String contents, Context context) {
    FileOutputStream fOut = null;
    try {
      fOut = context.openFileOutput("auidlog.txt", Context.MODE_PRIVATE);
      fOut.write(contents.getBytes());
      fOut.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void sendQaMail(@NonNull Context context) {
    Util.sendMail(context, context.getString(R.string.qa_addrs),
        context.getString(R.string.qa_subject),
        context.getString(R.string.qa_content_comment));
  }

  /**
   * Opens a chooser for a mailto: intent to the single address given. A null subject or content
   * falls back to the QA strings, and the body is wrapped in qa_content_format together with the
   * device model, OS release and a fixed app version string.
   */
  public static void sendMail(@NonNull Context context, String addres, String subject,
      String content) {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { addres });

    if (subject == null) subject = context.getString(R.string.qa_subject);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    if (content == null) content = context.getString(R.string.qa_content_comment);
    content = context.getString(R.string.qa_content_format, content, Build.MODEL,
        Build.VERSION.RELEASE, "6.3.11.2");
    // The user id line is appended only when a non-empty id is stored under KEY_USER_ID.
    final String userId = AuIdSession.prefs().getString("KEY_USER_ID", "");
    if (!userId.isEmpty()) {
      content += context.getString(R.string.qa_uid_format, userId);
    }
    intent.putExtra(Intent.EXTRA_TEXT, content);

    context.startActivity(Intent.createChooser(intent, context.getString(R.string.qa_intent_chooser)));
  }

  /**
   * The preference defaults to true, so both first-visit events fire once per install; the flag is
   * then cleared with apply(), which writes asynchronously.
   */
  public static void trackFirstVisit() {
    if (AuIdSession.prefs().getBoolean("PREF_COMIC_NEW_USER", true)) {
      AnalyticsLogger.logEvent(null, "comic__first_visit");
      ActionTracker.track(null, "comic__first_visit");
      AuIdSession.prefs().edit().putBoolean("PREF_COMIC_NEW_USER", false).apply();
    }
  }

  /**
   * Appends " fenberex-android" to whatever user agent the WebView already has, so calling this
   * twice on the same settings appends it twice.
   */
  @SuppressLint("SetJavaScriptEnabled") public static void configureWebSettings(
      WebSettings settings) {
    settings.setUserAgentString(
        settings.getUserAgentString() + " fenberex-android");
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    // Compatibility mode lets some HTTP subresources load inside HTTPS pages, and autoplaying
    // media no longer waits for a user gesture.
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    settings.setMediaPlaybackRequiresUserGesture(false);
  }

  /**
   * When logged in, writes auth_token and, if a user id exists, au_user_unique_id as cookies on
   * ".app.example". When logged out, it expires exactly those two cookie names under each of four
   * spellings of the domain.
   */
  public static void syncAuthCookies() {
    if (Util.isLoggedIn()) {
      CookieManager.getInstance()
          .setCookie(".app.example", "auth_token" + "=" + AuIdSession.authToken());
      if (!TextUtils.isEmpty(AuIdSession.userId())) {
        CookieManager.getInstance()
            .setCookie(".app.example", "au_user_unique_id" + "=" + AuIdSession.userId());
      }
    } else {
      final List<String> TO_CLEAR = Arrays.asList("auth_token", "au_user_unique_id");
      final String[] DOMAIN_LIST =
          new String[] { "app.example", ".app.example", "https://app.example",
              "https://.app.example" };
      CookieManager cookieManager = CookieManager.getInstance();
      for (String domain : DOMAIN_LIST) {
        String cookies = cookieManager.getCookie(domain);
        if (cookies != null) {
          String[] cookieArray = cookies.split(";");
          for (String cookie : cookieArray) {
            // Example: a cookie header "auth_token=abc; foo=1" splits into "auth_token=abc" and "
            // foo=1"; the trimmed keys are "auth_token" and "foo", so only auth_token gets
            // rewritten.
            String[] cookieParts = cookie.split("=");
            if (cookieParts.length > 0) {
              String key = cookieParts[0];
              if (TO_CLEAR.contains(key.trim())) {
                // Rewriting the cookie with an expiry date in the past marks it expired, and
                // removeExpiredCookie below then drops it from the store.
                cookieManager.setCookie(domain,
                    key.trim() + "=;expires=Thu, 01 Jan 1970 00:00:01 GMT;");
              }
            }
          }
        }
      }
      cookieManager.removeExpiredCookie();
    }
  }

  /**
   * Shows a banner only when the activity, the status, its user message and its message type are
   * all present. The level is the Banner.Level whose key equals the type, with INFO when none
   * matches.
   */
  public static void showStatus(final Activity activity, Status status) {
    if (activity != null && status != null) {
      String message = status.getUserMessage();
      String type = status.getMessageType();
      if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(type)) {
        Banner.Level level = Banner.Level.INFO;
        if (!TextUtils.isEmpty(type)) {
          for (Banner.Level level1 : Banner.Level.values()) {
            if (type.equals(level1.key)) {
              level = level1;
              break;
            }
          }
        }
        Banner banner = new Banner(level, status.getUserMessage(), activity);
        banner.show();
      }
    }
  }

  public static void openCategory(Context context, String categoryId) {
    context.startActivity(newsIntent(context, categoryId));
  }

  /**
   * Brings the existing news home to the front without resetting categories;
   * FLAG_ACTIVITY_CLEAR_TOP removes screens above it. With finish set, the caller closes itself
   * with a fade transition.
   */
  public static void openNewsActivity(Activity origin, boolean finish) {
    Intent intent = Util.homeIntent(origin, false);
    intent.addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    origin.startActivity(intent);

    if (finish) {
      origin.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
      origin.finish();
    }
  }

  /**
   * Starts NewsActivity with ACTION 261 and the id in EXTRA_ACTION_ID, with no transition
   * animation.
   */
  public static void openNewsAction(Context context, String id) {
    Intent intent = new Intent(context, NewsActivity.class);
    intent.putExtra("ACTION", 261);
    intent.putExtra("EXTRA_ACTION_ID", id);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    context.startActivity(intent);
  }

  /**
   * Prefers this app's notification settings screen; when no activity can handle it, opens the
   * general settings screen, and if that also fails only logs the error.
   */
  public static void showNotificationSettings(Context context) {
    final Intent settings = notificationSettingsIntent(context);

    if (Util.canResolve(context, settings)) {
      context.startActivity(settings);
    } else {
      try {
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
      } catch (ActivityNotFoundException e) {
        dk.a_2.b("showNotificationSettings: " + e.getMessage());
      }
    }
  }

  /**
   * Routing order: links that OpenBrowser matches go to an external viewer; sportsbull links go
   * through resolveDeepLink and resolveSportsbullIntent; any other link goes through resolveUri; a
   * null intent from the last two routes falls back to WebviewActivity.
   */
  public static void openUrl(Context context, String url) {
    // Cookies are synced before the empty-url check, so even an empty url updates the cookie
    // store.
    syncAuthCookies();
    if (TextUtils.isEmpty(url)) return;
    Intent intent;
    if (OpenBrowser.matches(url)) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    } else {
      // resolveSportsbullIntent never returns null for a non-null uri, so a deep link that
      // resolves to a non-empty string reaches at worst the home screen and never WebviewActivity.
      // Only an empty resolution uses the web fallback.
      if (url.startsWith("sportsbull")) {
        String resolved = resolveDeepLink(url);
        intent = resolved.isEmpty() ? null : resolveSportsbullIntent(context, Uri.parse(resolved));
      } else {
        Uri uri = Uri.parse(url);
        intent = resolveUri(context, "app.example", uri);
      }
      if (intent == null) {
        intent = webIntent(context, url, false);
      }
    }
    // The intent starts only if some activity can handle it; otherwise the call silently does
    // nothing.
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(intent);
    }
  }

  /**
   * Appends fragments of html to result in document order: each cms_img block (a div wrapping a
   * link and an image) is added whole, and the text between or after blocks is broken down further
   * by splitContent. A null html adds nothing.
   */
  public static void splitImages(String html, List<String> result) {
    if (html == null) return;

    final Pattern imgCmsPattern =
        Pattern.compile("<div class=\"cms_img\".*?>.*?<a href=\"(.*?)\".*?<img src=\"(" + ".*?)\".*?" + ">.*?</a>" +
            ".*?</div>", Pattern.DOTALL);

    Matcher matcher = imgCmsPattern.matcher(html);
    int startPosition = 0;
    while (matcher.find(startPosition)) {
      // Only a non-empty gap before the block is passed on, so adjacent blocks do not produce
      // empty fragments.
      if (matcher.start() > startPosition) {
        String subContent = html.substring(startPosition, matcher.start());
        splitContent(subContent, result);
      }
      result.add(matcher.group());
      startPosition = matcher.end();
    }
    if (startPosition < html.length()) {
      splitContent(html.substring(startPosition), result);
    }
  }

  /**
   * Converts milliseconds to H:MM:SS when at least one hour, else MM:SS. Example: 3725000 ms gives
   * 3725 s, so hour 1, minute 2, sec 5 and "1:02:05"; 65000 ms gives "01:05".
   */
  public static String formatDuration(int duration) {
    StringBuilder stringBuilder = new StringBuilder();
    Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
    int seconds = duration / 1000;
    int sec = seconds % 60;
    int minute = (seconds / 60) % 60;
    int hour = seconds / 3600;
    stringBuilder.setLength(0);
    if (hour > 0) {
      return formatter.format("%d:%02d:%02d", hour, minute, sec).toString();
    } else {
      return formatter.format("%02d:%02d", minute, sec).toString();
    }
  }

  /**
   * The stored value has the form "<id>_<count>", e.g. "123_5" sends like_count 5 for id 123. A
   * value with no underscore is deleted without sending anything.
   */
  public static void sendPendingLike() {
    if (!TextUtils.isEmpty(AuIdSession.prefs().getString("PREF_COMIC_LIKE", ""))) {
      String infoLike = AuIdSession.prefs().getString("PREF_COMIC_LIKE", "");
      String[] arrInfo = infoLike.split("_");
      // The key is removed synchronously before the request, and both callbacks ignore the
      // outcome, so each stored value is sent at most once.
      AuIdSession.prefs().edit().remove("PREF_COMIC_LIKE").commit();
      if (arrInfo.length > 1) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("like_count", arrInfo[1]);
        Client.api().sendLike(AuIdSession.authToken(), arrInfo[0], params).enqueue(new Callback<Void>() {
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
   * Adds a view to root for each fragment, in order, and returns the WebViews that processMedia
   * registered for embedded media. It returns null for an empty list, and an empty list when no
   * fragment contains an iframe or video.
   */
  public static List<WebView> buildContentViews(Activity activity, LinearLayout root,
      List<String> results, String urlReadMore, boolean isHideReadMore, boolean isShowAdInMiddle) {
    if (results.isEmpty()) return null;
    List<WebView> listWebView = new ArrayList<>();

    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((WindowManager) root.getContext()
        .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
        .getMetrics(displayMetrics);
    // The embed width is in dp: the screen width minus 36 pixels, divided by density and
    // truncated. Example: 1080 px at density 3 gives 1044 / 3 = 348.
    float rootWidth = displayMetrics.widthPixels - 36;
    float width = (int) (rootWidth / displayMetrics.density);

    LayoutInflater inflater;
    StringBuilder webviewContent = new StringBuilder();
    boolean showReadMore = !TextUtils.isEmpty(urlReadMore) && !isHideReadMore;

    final Pattern imgCmsPattern =
        Pattern.compile("<div class=\"cms_img\".*?>.*?<a href=\"(.*?)\".*?<img src=\"(" + ".*?)\".*?" + ">.*?</a>" +
            ".*?</div>", Pattern.DOTALL);
    // positionAds picks the fragment whose view gets the ad_view_add tag. With isShowAdInMiddle
    // off it is size + 1, which the loop never reaches, so no fragment is tagged. Example: 5
    // fragments in middle mode give index 2.
    int positionAds;

    if (isShowAdInMiddle) {
      positionAds = results.size() / 2;
    } else {
      positionAds = results.size() + 1;
    }
    inflater = LayoutInflater.from(root.getContext());

    // Consecutive HTML fragments are gathered in webviewContent and shown together in one WebView;
    // each image fragment becomes its own ImageView, which breaks the run.
    for (int i = 0; i < results.size(); i++) {
      Matcher matcher = imgCmsPattern.matcher(results.get(i));
      // A whole cms_img block: group 2 is the img src loaded into the view, and the click listener
      // receives the matcher so it can read the link.
      if (matcher.matches()) {
        View viewImage = inflater.inflate(R.layout.item_image, null, false);
        ImageView imageView = viewImage.findViewById(com.facebook.R.id.image);
        root.addView(viewImage);
        ((yd.b_2) f1.c_2.f(root)).w(matcher.group(2)).k().g0(v1.c_2.b()).M(imageView);
        imageView.setOnClickListener(new ImageClickListener(activity, matcher));
        if (positionAds == i) {
          // Index 0 is skipped when the read-more text will be shown, because in that case the tag
          // goes on the read-more view instead.
          if (positionAds != 0 || !showReadMore) {
            imageView.setTag(R.id.ad_view_add, 20061394);
          }
        }
      } else if (results.get(i).matches("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:jpeg|jpg|gif|png)")) {
        inflater = LayoutInflater.from(root.getContext());
        View viewImage = inflater.inflate(R.layout.item_image, null, false);
        ImageView imageView = viewImage.findViewById(com.facebook.R.id.image);
        root.addView(viewImage);
        ((yd.b_2) f1.c_2.f(root)).w(results.get(i)).u(R.drawable.img_noimage1).k().g0(v1.c_2.b())
            .M(imageView);
        if (positionAds == i) {
          if (positionAds != 0 || !showReadMore) {
            imageView.setTag(R.id.ad_view_add, 20061394);
          }
        }
      } else {
        webviewContent.append(results.get(i));
        WebView webView = null;
        // The gathered HTML is flushed into a WebView only at the last fragment or just before an
        // image fragment, so text runs never straddle an image.
        if (i == results.size() - 1
            || results.get(i + 1)
            .matches("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:jpeg|jpg|gif|png)") || results.get(i +
            1)
            .matches("<div class=\"cms_img\".*?>.*?<a href=\"(.*?)\".*?<img src=\"(" + ".*?)\"" + ".*?" + ">.*?</a>" +
                ".*?</div>")) {
          syncAuthCookies();
          webView = new WebView(root.getContext());
          LinearLayout.LayoutParams layoutParams =
              new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);
          webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
          webView.getSettings().setJavaScriptEnabled(true);
          webView.getSettings()
              .setUserAgentString("Mozilla/5.0 (Linux; <Android Version>; <Build Tag etc" + "" +
                  ".>) AppleWebKit/<WebKit Rev> (KHTML, like Gecko) Chrome/<Chrome Rev> Mobile " + "Safari/<WebKit Rev>");
          // Links opened from the page are offered to the app's UrlHandler first and, when it
          // declines, to any external activity that can view them.
          webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
              if (AuSendLogUrl.matches(url)) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                  LogSender.send(view.getContext(), title);
                }
              }
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view,
                WebResourceRequest request) {
              String url = request.getUrl().toString();
              dk.a_2.b_2 logger = dk.a_2.b;
              logger.a("Parse URI 1: " + url);
              if (!TextUtils.isEmpty(url) && url.matches("^((http|https)://.*)")) {
                logger.a("Parse URI 2: " + url);
                if (!((UrlHandler) Util.appComponent(activity)).handle(activity, url)) {
                  logger.a("Parse URI 3: " + url);
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                  if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                    view.getContext().startActivity(intent);
                  }
                }
              }
              // Returning true for every request keeps the WebView itself from navigating, so
              // links that are not http or https are simply ignored.
              return true;
            }
          });
          webView.setBackgroundColor(Color.WHITE);
          root.addView(webView, layoutParams);
          // processMedia runs after this client is set and may replace it, so WebViews holding an
          // iframe or video end up with processMedia's client instead, which skips UrlHandler.
          String data = processMedia(webviewContent.toString(), width, webView, listWebView);
          // Loading the HTML as base64 of its UTF-8 bytes keeps non-ASCII text intact and keeps
          // characters in it from being read as URL syntax.
          webView.loadData(Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
          webviewContent = new StringBuilder();
        }
        // An HTML fragment at the ad position is tagged on the WebView that was just flushed; if
        // the run is still open, it is flushed early into a separate WebView that takes the tag.
        if (positionAds == i) {
          if (positionAds != 0 || !showReadMore) {
            if (TextUtils.isEmpty(webviewContent.toString()) && webView != null) {
              webView.setTag(R.id.ad_view_add, 20061394);
            } else {
              syncAuthCookies();
              WebView webView2 = new WebView(root.getContext());
              LinearLayout.LayoutParams layoutParams =
                  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                      LinearLayout.LayoutParams.WRAP_CONTENT);
              webView2.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
              webView2.getSettings().setJavaScriptEnabled(true);
              webView2.getSettings()
                  .setUserAgentString("Mozilla/5.0 (Linux; <Android Version>; <Build Tag etc" + "" +
                      ".>) AppleWebKit/<WebKit Rev> (KHTML, like Gecko) Chrome/<Chrome Rev> Mobile " + "Safari/<WebKit Rev>");
              webView2.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                  super.onPageFinished(view, url);
                  if (AuSendLogUrl.matches(url)) {
                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                      LogSender.send(view.getContext(), title);
                    }
                  }
                }

                @Override public boolean shouldOverrideUrlLoading(WebView view,
                    WebResourceRequest request) {
                  String url = request.getUrl().toString();
                  if (!TextUtils.isEmpty(url) && url.matches("^((http|https)://.*)")) {
                    if (!((UrlHandler) Util.appComponent(activity)).handle(activity, url)) {
                      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                      if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                        view.getContext().startActivity(intent);
                      }
                    }
                  }
                  return true;
                }
              });
              webView2.setBackgroundColor(Color.WHITE);
              root.addView(webView2, layoutParams);
              String data = processMedia(webviewContent.toString(), width, webView2, listWebView);
              webView2.loadData(Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
              webviewContent = new StringBuilder();
              webView2.setTag(R.id.ad_view_add, 20061394);
            }
          }
        }
      }
    }
    // The read-more text is always the last view, after every fragment.
    if (showReadMore) {
      AppBoldTextView readMoreText = new AppBoldTextView(root.getContext());
      int padding = root.getContext()
          .getResources()
          .getDimensionPixelSize(R.dimen.default_padding);
      readMoreText.setPadding(padding, padding, padding, padding);
      readMoreText.setBackgroundColor(ContextCompat.getColor(root.getContext(), R.color.white));
      readMoreText.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorPrimary));
      readMoreText.setText(R.string.text_read_more_detail_article);
      readMoreText.setGravity(Gravity.CENTER);
      readMoreText.setOnClickListener(new ReadMoreClickListener(urlReadMore));
      root.addView(readMoreText,
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
      // This covers the case skipped above: with index 0 chosen and read-more shown, the ad tag
      // sits on the read-more text instead.
      if (positionAds == 0) {
        readMoreText.setTag(R.id.ad_view_add, 20061394);
      }
    }
    return listWebView;
  }

  /**
   * Opens NewsActivity with ACTION 257, clearing screens above it. A caller that is itself a
   * NewsActivity is not finished, since it is the screen being brought forward; any other caller
   * fades out and finishes.
   */
  public static void openNewsHome(Activity activity) {
    Intent intent = new Intent(activity, NewsActivity.class);
    intent.addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    if (activity instanceof NewsActivity) {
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
   * Cancels every notification this app posted and resets the launcher badge to zero. Failures in
   * either step are logged or swallowed, so the call never throws from them.
   */
  public static void dismissAllNotifications(@NonNull final Context context) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    try {
      manager.cancelAll();
    } catch (Exception exception) {
      dk.a_2.d(exception, "dismissAllNotifications get exception " + exception.getMessage());
    }
    //Reset badge of icon app
    int count = PushNotificationReceiver.badgeCount;
    try {
      try {
        ShortcutBadger.applyCountOrThrow(context, 0);
      } catch (ShortcutBadgeException shortcutBadgeException) {
      }
    } catch (Exception exception) {
      exception.getMessage();
      exception.fillInStackTrace();
    }
  }

  /**
   * Breaks an HTML fragment into a flat list in three passes: img tags become their bare image
   * URL, iframes are split out, and the remaining text is cut at each <p>...</p>. The pieces are
   * appended to list in order.
   */
  public static void splitContent(String content, List<String> list) {
    ArrayList<String> stringArray = new ArrayList<>();
    ArrayList<String> spritedArray = new ArrayList<>();
    final Pattern IMAGES =
        Pattern.compile("<img([\\w\\W]+?)>", Pattern.DOTALL);
    final Pattern IMAGE_REGEX =
        Pattern.compile("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:jpeg|jpg|gif|png)");
    // An img tag whose markup has no URL ending in jpeg, jpg, gif or png is dropped entirely,
    // because only the matched URL is kept.
    Matcher mc = IMAGES.matcher(content);
    while (mc.find()) {
      String img = mc.group();
      int pos = content.indexOf(img);
      if (pos > 0) stringArray.add(content.substring(0, pos));
      Matcher mcImg = IMAGE_REGEX.matcher(img);
      if (mcImg.find()) {
        stringArray.add(mcImg.group());
      }
      content = content.substring(pos + img.length());
    }
    if (content.length() > 0) stringArray.add(content);
    // Bare image URLs pass through unchanged; every other piece has each iframe cut out and
    // followed by an empty paragraph.
    for (String item : stringArray) {
      if (item.matches("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:jpeg|jpg|gif|png)")) {
        spritedArray.add(item);
      } else {
        Pattern patternLink = Pattern.compile("(?:<iframe[^>]*)(?:(?:\\/>)|(?:>.*?<\\/iframe>))", Pattern.DOTALL);

        Matcher mcLink = patternLink.matcher(item);
        while (mcLink.find()) {
          String link = mcLink.group();
          int pos = item.indexOf(link);
          if (pos > 0) spritedArray.add(item.substring(0, pos));
          spritedArray.add(link + "<p></p>");
          item = item.substring(pos + link.length());
        }
        if (item.length() > 0) spritedArray.add(item);
      }
    }
    stringArray.clear();
    stringArray.addAll(spritedArray);
    spritedArray.clear();
    // An iframe piece from the previous pass ends with "<p></p>", so it does not match either
    // pattern as a whole; this pass then splits it into the iframe and a separate "<p></p>".
    for (String item : stringArray) {
      Pattern patternImg = Pattern.compile("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:jpeg|jpg|gif|png)");
      Pattern patternLink = Pattern.compile("(?:<iframe[^>]*)(?:(?:\\/>)|(?:>.*?<\\/iframe>))", Pattern.DOTALL);
      Matcher matcherImg = patternImg.matcher(item);
      Matcher matcherLink = patternLink.matcher(item);
      if (!matcherImg.matches() && !matcherLink.matches()) {
        final Pattern sentencePattern = Pattern.compile("<p>.*?</p>", Pattern.DOTALL);
        Matcher mcSentence = sentencePattern.matcher(item);
        while (mcSentence.find()) {
          String sentence = mcSentence.group();
          int pos = item.indexOf(sentence);
          if (pos > 0) spritedArray.add(item.substring(0, pos));
          spritedArray.add(sentence);
          item = item.substring(pos + sentence.length());
        }
        if (item.length() > 0) spritedArray.add(item);
      } else {
        spritedArray.add(item);
      }
    }
    list.addAll(spritedArray);
  }

  /**
   * Base64.DEFAULT adds line breaks to long output, unlike the NO_WRAP encoding buildContentViews
   * uses for loadData.
   */
  public static String encodeBase64(String content) {
    return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
  }

  /**
   * Returns content with its first iframe and its first video resized to width and
   * protocol-relative srcs changed to https. When either is present, the WebView is also added to
   * listWebView, with plugins on and new clients set. Null or empty content comes back unchanged.
   */
  public static String processMedia(String content, float width, WebView webView,
      List<WebView> listWebView) {
    if (!TextUtils.isEmpty(content)) {
      String result = content;
      if (content.contains("<iframe")) {
        try {
          int posStart = content.indexOf("<iframe");
          int posEnded = content.indexOf("</iframe>") + 9;
          String embedSrc = content.substring(posStart, posEnded);
          String resizedSrc;
          try {
            resizedSrc = resizeIframeSrc(embedSrc, width);
          } catch (Exception e) {
            resizedSrc = embedSrc;
          }

          // The iframe is replaced in content, and the video step below replaces in result, so
          // both edits survive when a fragment has both; the WebView is then added to listWebView
          // twice.
          result = content.replace(embedSrc, resizedSrc.replace("src=\"//", "src=\"https://"));
          listWebView.add(webView);
          webView.getSettings().setPluginState(WebSettings.PluginState.ON);
          // This client replaces the one buildContentViews set. Links go straight to an external
          // viewer without asking UrlHandler, and true is returned for every request.
          webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
              if (AuSendLogUrl.matches(url)) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                  LogSender.send(view.getContext(), title);
                }
              }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
              String url = request.getUrl().toString();
              if (!TextUtils.isEmpty(url) && url.matches("^((http|https)://.*)")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                  view.getContext().startActivity(intent);
                }
              }
              return true;
            }
          });
          // For these player hosts the user agent is reset to the WebView default. Entering full
          // screen forces landscape and leaving it forces portrait, which requires the custom
          // view's context to be a ContextWrapper around the Activity.
          if (content.contains("player.vimeo") || content.contains("players.brightcove")) {
            webView.getSettings().setUserAgentString(null);
            webView.setWebChromeClient(new WebChromeClient() {
              private Context context;

              @Override public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                this.context = view.getContext();
                customView = view;
                ((Activity) ((ContextWrapper) context).getBaseContext()).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
              }

              @Override public void onHideCustomView() {
                super.onHideCustomView();
                if (this.context != null) {
                  ((Activity) ((ContextWrapper) this.context).getBaseContext()).setRequestedOrientation(
                      ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
              }
            });
          } else {
            webView.setWebChromeClient(new WebChromeClient());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (content.contains("<video")) {
        try {
          int posStart = content.indexOf("<video");
          int posEnded = content.indexOf("</video>") + 8;
          String embedSrc = content.substring(posStart, posEnded);
          String resizedSrc;
          try {
            resizedSrc = resizeIframeSrc(embedSrc, width);
          } catch (Exception e) {
            resizedSrc = embedSrc;
          }
          // Any exception inside either block is printed and skipped, so result keeps whatever
          // replacement had already succeeded.
          result = result.replace(embedSrc, resizedSrc.replace("src=\"//", "src=\"https://"));
          listWebView.add(webView);
          webView.getSettings().setPluginState(WebSettings.PluginState.ON);
          webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
              if (AuSendLogUrl.matches(url)) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                  LogSender.send(view.getContext(), title);
                }
              }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
              String url = request.getUrl().toString();
              if (!TextUtils.isEmpty(url) && url.matches("^((http|https)://.*)")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                  view.getContext().startActivity(intent);
                }
              }
              return true;
            }
          });
          if (content.contains("player.vimeo") || content.contains("players.brightcove")) {
            webView.getSettings().setUserAgentString(null);
            webView.setWebChromeClient(new WebChromeClient() {
              private Context context;

              @Override public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                this.context = view.getContext();
                customView = view;
                ((Activity) ((ContextWrapper) context).getBaseContext()).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
              }

              @Override public void onHideCustomView() {
                super.onHideCustomView();
                if (this.context != null) {
                  ((Activity) ((ContextWrapper) this.context).getBaseContext()).setRequestedOrientation(
                      ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
              }
            });
          } else {
            webView.setWebChromeClient(new WebChromeClient());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      content = result;
    }
    return content;
  }

  /**
   * Returns the text after the last "/key/" with a trailing slash and the query removed. Example:
   * ".../article/123/?a=1" with key "article" gives "123". Without "/key/" the whole string is
   * processed; key is read as a regex.
   */
  public static String extractPathSegment(String baseUri, String key) {
    // String.split drops trailing empty strings, so "x/key/" yields ["x"] and returns "x", and a
    // baseUri equal to "/key/" yields no elements and returns null.
    String[] arrayStr = baseUri.split("/" + key + "/");
    String url = arrayStr.length == 0 ? null : arrayStr[arrayStr.length - 1];
    if (url != null) {
      if (url.endsWith("/")) {
        url = url.substring(0, url.length() - 1);
      }
      if (url.contains("?")) {
        url = url.substring(0, url.indexOf("?"));
        if (url.endsWith("/")) {
          url = url.substring(0, url.length() - 1);
        }
      }
    }
    return url;
  }

  /**
   * Any exception from DeepLinkResolver, or a null result, becomes "", which openUrl treats as a
   * link that could not be resolved.
   */
  public static String resolveDeepLink(String uri) {
    String result;
    try {
      result = DeepLinkResolver.resolve(Uri.parse(uri));
      if (result == null) result = "";
    } catch (Exception e) {
      result = "";
    }
    return result;
  }

  /**
   * A null category id is passed on as "".
   */
  public static Intent newsIntent(Context context, String categoryId) {
    return NewsActivity.Companion.newsIntent(context, categoryId == null ? "" : categoryId);
  }

  /**
   * Picks black or white text for a background by its YIQ brightness. Example: yellow 0xFFFF00
   * gives (255*299 + 255*587) / 1000 = 225.93, at least 128, so black; blue 0x0000FF gives 29.07,
   * so white. Alpha bits are ignored.
   */
  public static int contrastColor(int color) {
    int red = (0xFF0000 & color) >> 16;
    int green = (0xFF00 & color) >> 8;
    int blue = 0xFF & color;
    double yiq = ((red * 299) + (green * 587) + (blue * 114)) / 1000d;
    return yiq >= 128 ? Color.BLACK : Color.WHITE;
  }

  public static Intent homeIntent(Context context, boolean resetCategories) {
    return NewsActivity.Companion.newsHomeIntent(context, resetCategories);
  }

  /**
   * Returns the wifi or cellular label for the active network, and null when there is no active
   * network or it is of another type.
   */
  public static String networkType(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    if (activeNetwork != null) {
      switch (activeNetwork.getType()) {
        case ConnectivityManager.TYPE_WIFI:
          return context.getString(R.string.network_type_wifi);
        case ConnectivityManager.TYPE_MOBILE:
          return context.getString(R.string.network_type_cellular);
        default:
          return null;
      }
    }
    return null;
  }

  /**
   * The package is put under both the short and the namespaced extra keys, and the uid is added as
   * well.
   */
  public static Intent notificationSettingsIntent(Context context) {
    final Intent settings = new Intent();
    settings.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
    settings.putExtra("app_package", context.getPackageName());
    settings.putExtra("app_uid", context.getApplicationInfo().uid);
    settings.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
    return settings;
  }

  /**
   * Requires the Application object to implement ComponentOwner; otherwise the cast throws
   * ClassCastException.
   */
  public static AppComponent appComponent(Activity activity) {
    return ((ComponentOwner) activity.getApplication()).component();
  }

  public static Intent webIntent(Context context, String url, boolean flagBackToHome) {
    Intent intent = new Intent(context, WebviewActivity.class);
    intent.putExtra("show_url", url);
    intent.putExtra("flagBackToHome", flagBackToHome);
    return intent;
  }

  /**
   * Links UrlHandler declines are opened through openUrl after
   * AuthWebviewClient.appendAppParameter rewrites them; there is no empty check here, unlike
   * openUrlChecked.
   */
  public static void openExternal(Activity origin, String url) {
    if (!((UrlHandler) Util.appComponent(origin)).handle(origin, url)) {
      Util.openUrl(origin, AuthWebviewClient.appendAppParameter(url));
    }
  }

  public static void openUrlChecked(Activity origin, String url) {
    if (TextUtils.isEmpty(url)) return;
    if (!((UrlHandler) Util.appComponent(origin)).handle(origin, url)) {
      openUrl(origin, url);
    }
  }

  /**
   * True when at least one activity matches the intent.
   */
  public static boolean canResolve(Context context, Intent intent) {
    return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
  }

  /**
   * Compares the default data subscription's SIM operator code (MCC followed by MNC) with
   * AuIdSession.simOperators; no telephony service means false.
   */
  public static boolean hasKnownCarrier(Context context) {
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephonyManager == null) return false;
    telephonyManager =
        telephonyManager.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId());
    String carrierMcc = telephonyManager.getSimOperator();
    return Arrays.asList(AuIdSession.simOperators).contains(carrierMcc);
  }

  public static boolean isHttpUrl(String url) {
    return url.startsWith("http://") || url.startsWith("https://");
  }

  public static boolean isLoggedIn() {
    return !TextUtils.isEmpty(AuIdSession.authToken());
  }

  public static boolean isAuLogin() {
    return AuIdSession.prefs().getBoolean("login_auid", false);
  }

  /**
   * A network that is still connecting counts as connected.
   */
  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

  public static boolean notificationsEnabled(Context context) {
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }

  /**
   * Returns the log file's lines joined with no separators, and "" when the file does not exist.
   */
  public static String readAuidLog(Context context) {
    String ret = "";
    FileInputStream inputStream;
    try {
      inputStream = context.openFileInput("auidlog.txt");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return "";
    }
    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    StringBuilder stringBuilder = new StringBuilder();
    String receiveString = null;
    while (true) {
      try {
        if (!((receiveString = bufferedReader.readLine()) != null)) break;
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (receiveString == null) stringBuilder.append("");
      stringBuilder.append(receiveString);
    }
    try {
      bufferedReader.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    ret = stringBuilder.toString();
    return ret;
  }

  /**
   * Each preference is removed with its own asynchronous apply(). Badges and the session flag are
   * reset before the cookie and Facebook steps run.
   */
  public static void clearLoginData() {
    SharedPreferences preferences = AuIdSession.prefs();
    preferences.edit().remove("access_token").apply();
    preferences.edit().remove("is_follow").apply();
    preferences.edit().remove("PREF_LIST_FOLLOWING").apply();
    preferences.edit().remove("PREF_LIST_ARTICLE_ID_NEW").apply();
    preferences.edit().remove("login_auid").apply();
    BadgeHolder.instance().pendingBadge = null;
    BadgeHolder.lastBadge = null;
    AuIdSession.needsReset = true;
    for (String operator : AuIdSession.simOperators) {
    }
    // syncAuthCookies expires the auth cookies only if AuIdSession.authToken() is already empty at
    // this point; otherwise it rewrites them from the current token.
    syncAuthCookies();
    AuIdSession.setLoggedIn(false);
    logOutFacebook();
    clearSessionCookies();
    AnalyticsLogger.analytics.setUserProperty("smart_pass_member_type", "none");
  }
}

/*
 * Static helpers for the video player library: number and boolean parsing with fallbacks, URL
 * building with and without encoding, a blocking HTTP GET, network-type detection, view ordering,
 * dp conversion and a 24-hour timestamp check. Each method stands alone and keeps no state.
 */
package jp.co.zenneno.videoplayerlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
    private final static String TAG = "BCVideoPlayerLib";

    /** URLエンコード用の文字コード */
    private final static String URLENCODE_CHARSET = "UTF-8";

    /**
     * Routes to the two-argument form with the library tag.
     */
    public static void dlog(String message) {
        dlog(TAG, message);
    }

    public static void dlog(String tag, String message) {
    }

    /**
     * int型変換
     * @param str 変換対象の文字列
     * @param defaultResult 失敗したときに返す値
     * @return 変換結果
     */
    public static int toInt(String str, int defaultResult) {
        try {
            // null, "" or text that is not a base-10 integer all throw inside parseInt and give
            // defaultResult; for example, "12" gives 12 and "1.5" gives the default.
            return Integer.parseInt(str, 10);

        } catch (Exception e) {
            return defaultResult;
        }
    }

    public static int toInt(String str, int radix, int defaultResult) {
        try {
            // Same fallback as the base-10 form; for example, "ff" with radix 16 gives 255.
            return Integer.parseInt(str, radix);

        } catch (Exception e) {
            return defaultResult;
        }
    }

    public static boolean toBoolean(String str) {
        return toBoolean(str, false);
    }

    /**
     * bool変換
     * @param str 変換対象の文字列
     * @param defaultResult 失敗したときに返す値
     * @return 変換結果
     */
    public static boolean toBoolean(String str, boolean defaultResult) {

        if (str == null || str.length() == 0) {
            return defaultResult;
        }

        // A non-empty string is true only for "true" in any letter case or for "1"; other text
        // such as "yes" gives false, not defaultResult.
        return Boolean.parseBoolean(str) || str.equals("1");
    }

    public static String trim(String str) {
        if (isEmpty(str)) {
            return str;
        } else {
            return str.trim();
        }
    }

    public static String trimUrl(String url) {
        if (isEmpty(url)) {
            return url;
        } else {
            return url.replaceAll("\"", "").trim();
        }
    }

	public static String getString(final Date date, final String format) {
	    // Locale.JAPAN fixes month and weekday names and digits no matter what the device locale
	    // is.
	    final SimpleDateFormat df = new SimpleDateFormat(format, Locale.JAPAN);
	    return df.format(date);
	}

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isWifiConnect(Context context) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null means there is no active network, so the method reports false.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;	// ネットワークがない場合
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

	/*
     * View関連のメソッド
     */

    /**
     * 画面の一番下に回す
     * @param view　回したいView
     */
    public static void sendViewToBack(View view) {

        ViewGroup parentView = (ViewGroup)view.getParent();

        if (parentView != null) {
            parentView.removeView(view);
            // Removing the view and re-adding it at index 0 makes the parent draw it first,
            // placing it behind its siblings.
            parentView.addView(view, 0);
        }
    }

	/**
	 * 子のURLを追加する
	 * @param base ベースURL
	 * @param page 子のURL
	 */
    public static String appendPageUrl(String base, String page) {

        if (isEmpty(base)) {
            return null;
        }

        if (isEmpty(page)) {
            return base;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(base);

        if (!base.endsWith("/")) {
            sb.append("/");
        }

        sb.append(page);

        return sb.toString();
    }

    /**
     * フォーム用URLパラメータを追加する
     * @param url ベースURL
     * @param param パラメータ
     * @param value パラメータ値
     * @return パラメータ追加結果
     */
    public static String appendUrlParam(String url, String param, String value) {

        if (isEmpty(url)) {
            return null;
        }

        if (isEmpty(param) || isEmpty(value)) {
            return url;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(url);

        try {
            // With no '?', a query is started; with '?' but not ending in '?' or '&', a separator
            // is added. For example, "x?a=1" with b and "c d" gives x?a=1&b=c+d.
            int index = url.lastIndexOf("?");
            if (index < 0) {
                sb.append("?");

            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                sb.append("&");
            }

            // URLEncoder encodes the name and the value separately, so '=' and '&' inside them
            // cannot split the pair.
            sb.append(URLEncoder.encode(param, URLENCODE_CHARSET) + "=" + URLEncoder.encode(value, URLENCODE_CHARSET));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * urlにパラメータを追加（非urlエンコード対応）
     * @param url url
     * @param param パラメータ名
     * @param value リクエストに設定するパラメータ値
     * @return パラメータ追加結果
     */
    public static String appendUrlParameterWithNonUrlEncode(String url, String param, String value) {
        if (!Util.isEmpty(url) && !Util.isEmpty(param)) {
            // Name and value are joined raw with no encoding; an empty url or param returns url
            // unchanged. For example, "x?a=1" with p and v gives x?a=1&p=v.
            if(!url.contains("?")) {
                url += "?";
            } else if (!url.endsWith("&")) {
                url += "&";
            }

            url += param + "=" + value;
        }

        return url;
    }


    public static String httpGet(String urlString) throws IOException {
        return httpGet(urlString, null, null);
    }

    public static String httpGet(String urlString, String user, String pass) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        // Connect and read each time out after 20 seconds, so a stalled server makes this call
        // throw instead of blocking forever.
        con.setConnectTimeout(20000);
        con.setReadTimeout(20000);
        // The Authorization header is sent only when both user and pass are non-empty.
        if (user != null && user.length() > 0 && pass != null && pass.length() > 0) {
            String basic = user + ":" + pass;
            // NO_WRAP keeps the Base64 text on one line, as a header value needs.
            con.setRequestProperty("Authorization", "basic " + Base64.encodeToString(basic.getBytes(), Base64.NO_WRAP));
        }
        con.connect();

        StringBuffer sb = new StringBuffer();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // Reads in 4096-char chunks until read returns -1; the body is decoded with the
            // platform default charset.
            char[] buf = new char[4096];
            while (true) {
                int length = in.read(buf);
                if (length == -1) {
                    break;
                }
                sb.append(buf, 0, length);
            }
        } finally {
            // The finally block closes the reader and disconnects even when reading fails; an HTTP
            // error status surfaces as an IOException from getInputStream.
            if (in != null) {
                in.close();
            }
            con.disconnect();
        }

        return sb.toString();
    }

    public static int dpToPx(Context context, int dp){
        // applyDimension scales by display density and the cast truncates; for example, 10dp at
        // density 1.5 gives 15px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    public static boolean stringEquals(String text, String comText, boolean ignoreCase) {
        // An empty or null text gives false even if comText is also empty.
        if (isEmpty(text)) {
            return false;
        }

        if (ignoreCase) {
            return text.equalsIgnoreCase(comText);
        } else {
            return text.equals(comText);
        }
    }

    /**
     * ネットワークタイプを判定
     *
     * @return 2G/3G/4G/Wifi/none
     */
    public static String getNetworkType(Context context) {
        // Only a connected network counts. Wi-Fi gives "Wifi", mobile subtypes are grouped into
        // 2G, 3G or 4G, and any other type or subtype gives "none".
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            if(info.getType() == ConnectivityManager.TYPE_WIFI){
                return "Wifi";
            } else if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch(info.getSubtype()){
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19: // LTE_CA
                        return "4G";
                    default:
                        return "none";
                }
            } else {
                return "none";
            }
        }
        return "none";
    }

    public static String getAppVersionName(final Context context) {
        try {
            return context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 例外の場合はそのまま
            e.printStackTrace();
        }
        // Reached only when the package lookup fails, so callers get "" instead of null.
        return "";
    }

    public static boolean is24HourPassed(long timeStamp) {
        // 86400000 ms is 24 × 60 × 60 × 1000. timeStamp is epoch milliseconds, and the result
        // becomes true exactly one day after it.
        return System.currentTimeMillis() >= timeStamp + 86400000L;
    }
}

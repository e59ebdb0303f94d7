/*
 * Public facade of a login library whose public methods all forward, directly or through an
 * overload, to the one object from auIdLoginLOLaInternal.getInstance(). That object is held in a
 * static field, so every instance shares its state. Besides forwarding, the class maps
 * DeleteTarget to the internal enum and defines three nested types. ImageButton loads button
 * images from assets or app files; Result and SecureString are value types.
 */
package com.lanretix.android.lola;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;

import com.lanretix.android.lola.client.Constants;
import com.lanretix.android.lola.client.auIdLoginLOLaInternal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class auIdLoginLOLa
{
  /**
   * Static and fetched once when the class loads, so separate auIdLoginLOLa instances all talk to
   * the same internal object.
   */
  private static final auIdLoginLOLaInternal internal = auIdLoginLOLaInternal.getInstance();

  /*
   *   ライブラリバージョンの取得
   */
  public String getVersion(){
    return internal.getVersion();
  }

  /*
   *   ライブラリの初期化処理
   */
  public Result init( Context context, String client_id ){
    // Same as the three-argument init with use_stk set to false.
    return internal.init( context, client_id, false );
  }

  /*
   *   ライブラリの初期化処理
   */
  public Result init( Context context, String client_id, boolean use_stk){
    return internal.init( context, client_id, use_stk );
  }

  /*
   *   リフレッシュトークンの存在確認
   */
  public boolean refreshTokenExists(){
    return internal.refreshTokenExists();
  }

  /*
   *   認証前の準備処理
   */

  public interface PrepareCallback{
    void onFinish( String client_id );
  }

  public Result prepareForAuthentication( OidcParam param , int timeout, PrepareCallback callback ){
    return internal.prepareForAuthentication( param, timeout, callback );
  }



  /*
   *   ログイン画面を呼び出し
   *
   */
  public interface OnForegroundCallback {
    void onChangeStatus(boolean isForeground);
  }

  /**
   * Plain mutable holder: every string starts null, loginHint starts true, and
   * useEphemeralBrowsing and forceWebView start false.
   */
  public static class OidcParam
  {
    public String prompt = null;
    public String cocoaParam = null;
    public String scope = null;
    public String redirectUri = null;
    public String nonce = null;
    public String maxAge = null;
    public boolean loginHint = true;
    public boolean useEphemeralBrowsing = false;
    public boolean forceWebView = false;
  }

  public interface OidcCallback{
    void onSuccess( Uri uri );
    void onFailure( Result result );
  }

  public Result requestAuthentication( Activity activity, OidcParam param, OidcCallback  callback ){
      // Same as the four-argument form with a null OnForegroundCallback; the custom-URL overload
      // below does the same.
      return requestAuthentication(activity, param, callback, null);
  }

    public Result requestAuthentication( Activity activity, OidcParam param, OidcCallback  callback, OnForegroundCallback onForegroundCallback ){
    return internal.requestAuthentication( activity, param, callback, onForegroundCallback );
  }

  public Result requestAuthenticationWithCustomUrl( Activity activity, OidcParam param, String customLoginUrl, OidcCallback callback ){
        return requestAuthenticationWithCustomUrl(activity, param, customLoginUrl, callback, null);
  }

  public Result requestAuthenticationWithCustomUrl( Activity activity, OidcParam param, String customLoginUrl, OidcCallback callback, OnForegroundCallback onForegroundCallback){
    return internal.requestAuthenticationWithCustomUrl( activity, param, customLoginUrl, callback, onForegroundCallback);
  }

  /*
   *   フォアグランドキャンセル
   */
  public Result cancelInForeground(){
    return internal.cancelInForeground();
  }

  /*
   *   認証コードを使用したトークンの取得
   */
  public static class AuthTokenParam
  {
    public String code;
    public String redirectUri;
    public String codeVerifier;
  }

  public interface AuthTokenCallback
  {
    void onSuccess( String id_token, long expires_in, String access_token, String refresh_token, String token_type );
    void onFailure( Result result );
  }

  public Result getAuthToken( AuthTokenParam param, AuthTokenCallback callback ){
    return internal.getAuthToken( param, callback );
  }

  /*
   *   Refresh Tokenによるアクセストークンの更新
   */
  public Result refreshAuthToken( AuthTokenCallback callback ){
    // Takes no token argument, so the refresh token used is left to the shared internal object,
    // the same one refreshTokenExists asks.
    return internal.refreshAuthToken( callback );
  }

  /*
   *   ログイン状態の無効化
   */
  public Result deleteData()
  {
    // Always targets BOTH, so it matches deleteData(DeleteTarget.BOTH), whose name maps straight
    // to InternalDeleteTarget.BOTH.
    return internal.deleteData( Constants.InternalDeleteTarget.BOTH );
  }
  // deleteTargetと合わせること
  public enum DeleteTarget
  {
    LEGACY,
    NEW,
    BOTH,
  };
  // deleteTargetと合わせること エラー発生時はBOTHにフォールバックする
  private Constants.InternalDeleteTarget convertDeleteTarget(DeleteTarget deleteTarget )
  {
    try {
      // Maps by constant name: NEW becomes InternalDeleteTarget.valueOf("NEW"). A name missing
      // there makes valueOf throw IllegalArgumentException, and a null argument throws
      // NullPointerException; both are caught below.
      return Constants.InternalDeleteTarget.valueOf(deleteTarget.name());
    } catch (Exception e) {
      return Constants.InternalDeleteTarget.BOTH;
    }
  }

  public Result deleteData( DeleteTarget deleteTarget )
  {
    return internal.deleteData( convertDeleteTarget(deleteTarget) );
  }

  public static class ImageButton
  {
    public static final int PATH_TYPE_ASSETS = 1;
    public static final int PATH_TYPE_DATA   = 2;
    public String path     = null;
    /**
     * Only 1 selects assets; any other value, including the int default 0, reads from the app's
     * files directory, because the code tests for PATH_TYPE_ASSETS and sends everything else to
     * the else branch.
     */
    public int    pathType;
    public String version;

    /**
     * Returns the names in path, or an empty list when context is null, listing fails or path is
     * not a directory. A successful result is a fixed-size Arrays.asList view, so add and remove
     * throw on it.
     */
    public List<String> getButtonList( Context context ){

      ArrayList<String> ret = new ArrayList<String>();

      if( context != null ) {
        String[] files = null;
        if( pathType == PATH_TYPE_ASSETS ) {
          // An asset listing error is swallowed and leaves files null, which ends in the empty
          // list.
          try {
            files = context.getAssets().list( path );
          } catch (IOException ex) {
          }
        }else {
          File dir = new File( context.getFilesDir(), path );
          if( dir.isDirectory() ){
            files = dir.list();
          }
        }

        if( files != null ) {
          return Arrays.asList( files );
        }
      }

      return ret;
    }

    /**
     * Opens path + "/" + file from assets or from the files directory, decodes it and closes the
     * stream. It returns null for a null context, a null or empty name, an open failure or
     * undecodable data.
     */
    public Bitmap getButtonBitmap( Context context, String file ){
      if( context == null ){
        return null;
      }

      if( file == null || file.equals("") ){
        return null;
      }

      InputStream is = null;

      if( pathType == PATH_TYPE_ASSETS ) {
        try {
          is = context.getAssets().open( path + "/" + file);
        } catch (IOException ex) {
        }
      }else{
        File f = new File( context.getFilesDir(), path + "/" + file );
        try {
          is = new FileInputStream( f );
        } catch (FileNotFoundException ex) {
        }
      }

      if( is == null ){
        return null;
      }

      Bitmap bmp = BitmapFactory.decodeStream(is);

      try {
          is.close();
      } catch (IOException ex) {
      }

      return bmp;
    }
    public Drawable getButtonStateDrawable( Context context, String file ){
      if( context == null ){
        return null;
      }

      if( file == null || file.equals("") ){
        return null;
      }

      final String DARK_LOGIN_BANNER = "_dark.png";
      // Builds the pressed-state name by swapping the last extension for _dark.png. For example,
      // "btn.webp" has its last '.' at 3, giving "btn" + "_dark.png" = "btn_dark.png". The name
      // must contain a '.', since pos -1 makes substring throw.
      int pos = file.lastIndexOf('.');
      String darkFile = file.substring( 0, pos ) + DARK_LOGIN_BANNER;

      Bitmap bmpNormal = getButtonBitmap(context, file );
      Bitmap bmpDark = getButtonBitmap(context, darkFile );
      // Both images are required; if either one is missing, no drawable is built.
      if( bmpNormal == null || bmpDark == null ){
        return null;
      }

      StateListDrawable dr = new StateListDrawable();

      // StateListDrawable picks the first entry whose states match, and the empty set matches
      // every state, so the pressed entry must be added first or the dark image would never show.
      dr.addState(
          new int[]{android.R.attr.state_pressed},
          new BitmapDrawable(context.getResources(), bmpDark ));
      dr.addState(
          new int[]{},
          new BitmapDrawable(context.getResources(), bmpNormal ));

      return dr;
    }
  }
  public ImageButton getImageButton(){
    return internal.getImageButton();
  }

  /**
   * Pairs a string with a Result in one return value; its fields are package-private and set
   * through the constructor.
   */
  public static class SecureString
  {
    String data;
    Result result;

    public SecureString( String data, Result result ){
        this.data = data;
        this.result = result;
    }

    public String getData(){
        return data;
    }

    public Result getResult(){
        return result;
    }

  }

    public Result storeSecureString( String data )
    {
        return internal.storeSecureString( data );
    }

    public SecureString getSecureString()
    {
        return internal.getSecureString();
    }

  /*
   *   Result定義
   */

  public static class Result {
    /**
     * Codes fall in two ranges, 0 to 10 and 51 to 59. The constructor accepts any int, so callers
     * test getCode() against these constants.
     */
    public static final int LOLA_RESULT_NO_ERROR = 0;
    public static final int LOLA_RESULT_ERR_PARAM = 1;
    public static final int LOLA_RESULT_ERR_SETTING = 2;
    public static final int LOLA_RESULT_ERR_OTHER = 3;
    public static final int LOLA_RESULT_ERR_ILLEGAL_FUNCTION_CALL = 4;
    public static final int LOLA_RESULT_ERR_ALREADY_STARTED = 5;
    public static final int LOLA_RESULT_ERR_NO_SUPPORT_ABI = 6;
    public static final int LOLA_RESULT_ERR_OTHER2 = 7;
    public static final int LOLA_RESULT_ERR_LINK = 8;
    public static final int LOLA_RESULT_ERR_STORE_OR_GET_STRING = 9;
    /**
     * Value 10 is distinct from LOLA_ERR_NEED_DELETE_DATA (55) despite the similar name, so a
     * check for one does not catch the other.
     */
    public static final int LOLA_RESULT_ERR_NEED_DELETE_DATA = 10;

    public static final int LOLA_ERR_DISPLAY_TEXT = 51;
    public static final int LOLA_ERR_NEED_RELOGIN = 52;
    public static final int LOLA_ERR_CONNECTION = 53;
    public static final int LOLA_USER_CANCEL = 54;
    public static final int LOLA_ERR_NEED_DELETE_DATA = 55;
    public static final int LOLA_ERR_REFRESH_TOKEN_DOES_NOT_EXIST = 56;
    public static final int LOLA_APP_CANCEL = 57;
    public static final int LOLA_ERR_CONFIG_ONFOREGROUNDCALLBACK_FAILED = 58;
    public static final int LOLA_ERR_CONFIG_EPHEMERAL_BROWSING_FAILED = 59;

    private final int code;
    private final String message;

    public Result( int code, String message ){
      this.code = code;
      this.message = message;
    }

    public int getCode(){
      return code;
    }
    public String getMessage(){
      return message;
    }
  }
}

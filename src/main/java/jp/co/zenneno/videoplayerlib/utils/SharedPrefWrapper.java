/*
 * Thin wrapper over one private SharedPreferences file, named "default" unless a name is given. It
 * reads typed values with fixed fallbacks and writes each value through its own editor, committed
 * with apply(), which returns before the disk write finishes; objects are stored as Gson JSON
 * strings.
 */
package jp.co.zenneno.videoplayerlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences helper class
 */
public class SharedPrefWrapper {

    private static final String DEFAULT_PREFERENCE_NAME = "default";

    private final SharedPreferences mSharedPreferences;

    private String mPreferenceNames = DEFAULT_PREFERENCE_NAME;

    /**
     * for setting default preference name
     */
    public SharedPrefWrapper (Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mSharedPreferences = context.getSharedPreferences(DEFAULT_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public SharedPrefWrapper(Context context, String preferenceName) {
        mSharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.mPreferenceNames = preferenceName;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        // A missing key gives 0, the same as a stored 0; use checkExistKey to tell the two apart.
        return mSharedPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public String getString(String key) {
        // A missing key gives "" rather than null.
        return mSharedPreferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }


    public void putObject(String key, Object object) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Gson gson = new Gson();
        // The object is stored as its Gson JSON text, so getObject must be given a class that Gson
        // can map that JSON to.
        editor.putString(key, gson.toJson(object));
        editor.apply();
    }

    public <T> T getObject(String key, Class<T> classOfT) {
        Gson gson = new Gson();
        // A missing key reads as "", for which Gson returns null; JSON that does not match
        // classOfT makes Gson throw.
        return gson.fromJson(mSharedPreferences.getString(key, ""), classOfT);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public boolean checkExistKey(String key) {
        return mSharedPreferences.contains(key);
    }

    public void removeAllPreferences() {
        // Removes every key in this one preference file only.
        mSharedPreferences.edit().clear().apply();
    }
}

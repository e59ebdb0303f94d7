/*
 * Keeps the app's onboarding progress in a private SharedPreferences file, reached through one
 * shared instance: getStep reads the stored step, nextStep advances it, and isFirstLaunch records
 * the first launch. Steps run STEP_PERMISSION, then STEP_TERM, then STEP_COMPLETE, and never go
 * past the last.
 */
package jp.co.garriren.fenberex.data.local.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppStepConfirm {

    public static final int STEP_PERMISSION = 0;
    public static final int STEP_TERM = 1;
    public static final int STEP_COMPLETE = 2;

    private static final String PREFS_NAME = "AppStepConfirm";
    private static final String VALUE = "value";
    private static final String FIRST_LAUNCH = "first_launch";
    /**
     * Created on first use by getInstance. It holds no state, because every method reads the
     * Context's preferences anew on each call.
     */
    private static volatile AppStepConfirm sInstance;

    private AppStepConfirm() {
    }

    public static AppStepConfirm getInstance() {
        if (sInstance == null) {
            sInstance = new AppStepConfirm();
        }
        return sInstance;
    }

    public int getStep(Context context) {
        return getPrefs(context).getInt(VALUE, STEP_PERMISSION);
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int nextStep(Context context) {
        SharedPreferences prefs = getPrefs(context);
        int currentValue = prefs.getInt(VALUE, STEP_PERMISSION);
        // Clamped so that repeated calls stay at STEP_COMPLETE: from 2, min(3, 2) gives 2; from 0
        // it gives 1.
        int value = Math.min(currentValue + 1, STEP_COMPLETE);
        // apply updates the in-memory preferences at once and writes to disk later, so a getStep
        // right after this already sees the new step.
        prefs.edit().putInt(VALUE, value).apply();
        return value;
    }

    /**
     * 初回起動かを判定する
     * @param context
     * @return true: 初回起動
     */
    public boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = getPrefs(context);
        boolean firstLaunch = prefs.getBoolean(FIRST_LAUNCH, true);
        if (firstLaunch) {
            // The flag is cleared on the first read, so only the first call ever returns true,
            // including for later calls within the same launch.
            prefs.edit().putBoolean(FIRST_LAUNCH, false).apply();
        }
        return firstLaunch;
    }
}

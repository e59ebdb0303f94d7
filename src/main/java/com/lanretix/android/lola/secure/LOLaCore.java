/*
 * Keeps one process-wide entry point that loads three native libraries, prepares a storage
 * directory and starts the native layer before any other call is allowed. Initialization stores
 * the chosen Env and the store path, which together give the directory
 * filesDir/storeDirName/envOrdinal; for example, Env.K1 with the default name gives
 * filesDir/com_lanretix_android_lola_n/1. Every public method except getInstance and the
 * initialize overloads throws NotInitializedException until initialization has finished. The
 * cache-clearing methods wipe native state, the files under the store path or the two preference
 * files, and then recreate the env directory where files are involved.
 */
package com.lanretix.android.lola.secure;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanretix.android.lola.secure.exception.NotInitializedException;
import com.lanretix.android.lola.secure.exception.SecureStorageException;
import com.lanretix.android.lola.secure.exception.UnexpectedException;

import java.io.File;

public class LOLaCore {

    private static final String HOSTNAME_RELEASE = "connect.auone.jp";
    private static final String HOSTNAME_TEST = "test.connect.auone.jp";
    private static final String DEFAULT_PATH = "com_lanretix_android_lola_n";

    /**
     * Created lazily by getInstance and never reset, so every caller shares the same env, path and
     * initialized flag.
     */
    private static LOLaCore sInstance;

    /**
     * Parent of the per-environment directories, set only on the first successful initialize.
     */
    private File storeDir;

    private Env env;

    /**
     * Set only after the libraries load, the directory exists and the native init has returned, so
     * a failure in any of those steps leaves it false.
     */
    private boolean isInitialized;

    private LOLaCore() {
        // prevent instantiation
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LOLaCore getInstance() {
        if (sInstance == null) {
            sInstance = new LOLaCore();
        }

        return sInstance;
    }

    public void initialize(Context context) {
        initialize(context, Env.Release);
    }

    public void initialize(Context context, boolean debugMode) {
        initialize(context, Env.Release, DEFAULT_PATH, debugMode);
    }

    public void initialize(Context context, Env env) {
        initialize(context, env, DEFAULT_PATH);
    }

    public void initialize(Context context, Env env, boolean debugMode) {
        initialize(context, env, DEFAULT_PATH, debugMode);
    }

    public void initialize(Context context, Env env, String storeDirName) {
        initialize(context, env, storeDirName, false);
    }

    /**
     * All other overloads end here: the defaults are Env.Release, DEFAULT_PATH and debugMode
     * false.
     */
    public void initialize(Context context, Env env, String storeDirName, boolean debugMode) {
        // On a repeat call the directory comes from the env and path saved by the first call,
        // while the native layer receives this call's env ordinal and debug flag; this.env and
        // storeDir stay unchanged.
        if (isInitialized) {
            File envDir = buildEnvDir();
            initializeNative(context, env.ordinal(), envDir.getPath(), debugMode);
            return;
        }
        // Assigned before the libraries load because buildEnvDir below reads it.
        this.env = env;

        // The three libraries load in this fixed order, and a missing one is rethrown as
        // UnexpectedException with code 1.
        try {
            System.loadLibrary("LOLaKSL1");
            System.loadLibrary("LOLaKSL2");
            System.loadLibrary("lola");
        } catch (UnsatisfiedLinkError e) {
            throw new UnexpectedException(1, e);
        }

        storeDir = new File(context.getFilesDir(), storeDirName);
        File envDir = buildEnvDir();

        setupDir(envDir);

        initializeNative(context, env.ordinal(), envDir.getPath(), debugMode);

        isInitialized = true;
    }

    /**
     * Uses the enum ordinal as the folder name, so reordering Env would move existing data to a
     * different folder.
     */
    File buildEnvDir() {
        return new File(storeDir, Integer.toString(env.ordinal()));
    }

    /**
     * Fails with code 1 if the path exists but is a regular file, or if it is missing and mkdirs
     * cannot create it; an existing directory passes unchanged.
     */
    private void setupDir(File dir) {
        if (dir.exists() && !dir.isDirectory()
                || !dir.exists() && !dir.mkdirs()) {
            throw new SecureStorageException(1);
        }
    }

    /**
     * Each call returns a new NativeApi, which throws if either argument is null.
     */
    public LOLaApi buildApi(String clientID, String userAgent) {
        if (!isInitialized) {
            throw new NotInitializedException("LOLa is not initialized");
        }

        return new NativeApi(clientID, userAgent);
    }

    public String getVersion() {
        if (!isInitialized) {
            throw new NotInitializedException("LOLa is not initialized");
        }

        return getVersionNative();
    }

    public Env getEnv() {
        if (!isInitialized) {
            throw new NotInitializedException("LOLa is not initialized");
        }

        return env;
    }

    /**
     * Does the same work as the KSL mode of clearAllCache(Context, StorageMode) and does not touch
     * SharedPreferences.
     */
    public void clearAllCache() {
        if (!isInitialized) {
            throw new NotInitializedException("LOLa is not initialized");
        }
        clearAllCacheNative();

        // listFiles returns null when the directory cannot be read, and in that case the env
        // directory is not recreated.
        File[] files = storeDir.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            FileUtil.delete(file);
        }
        // Recreated because the loop above deletes it along with everything else under storeDir.
        File envDir = buildEnvDir();
        setupDir(envDir);
    }

    public void clearAllCache(Context context) {
        clearAllCache(context, StorageMode.BOTH);
    }

    /**
     * With BOTH, clearAllCacheNative runs twice, once in each helper.
     */
    public void clearAllCache(Context context, LOLaCore.StorageMode sm) {
        if (!isInitialized) {
            throw new NotInitializedException("LOLa is not initialized");
        }
        switch (sm) {
            case KSL -> clearKSLCache();
            case SP -> clearSharedPreferenceCache(context);
            case BOTH -> {
                clearKSLCache();
                clearSharedPreferenceCache(context);
            }
        }
    }

    private void clearKSLCache() {
        clearAllCacheNative();

        File[] files = storeDir.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            FileUtil.delete(file);
        }
        File envDir = buildEnvDir();
        setupDir(envDir);
    }

    /**
     * Also clears native state before emptying the two named preference files; apply writes them
     * asynchronously.
     */
    private void clearSharedPreferenceCache(Context context) {
        clearAllCacheNative();
        SharedPreferences prefs = context.getSharedPreferences("LOLaUUID", Context.MODE_PRIVATE);
        SharedPreferences appPrefs = context.getSharedPreferences("LOLaAppInfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
        SharedPreferences.Editor appPrefsEditor = appPrefs.edit();
        appPrefsEditor.clear();
        appPrefsEditor.apply();
    }

    public String getHostName() {
        if (!isInitialized) {
            throw new NotInitializedException("LOLa is not initialized");
        }
        // K1 and K3 use the test host; Release and any other value use the release host.
        return switch (env) {
            case K1, K3 -> HOSTNAME_TEST;
            default -> HOSTNAME_RELEASE;
        };
    }

    /**
     * The env argument is Env.ordinal(), so Release, K1 and K3 arrive as 0, 1 and 2.
     */
    private native void initializeNative(Object context, int env, String storeDir, boolean debugMode);

    private native String getVersionNative();

    private native void clearAllCacheNative();

    /**
     * Declaration order matters because ordinals feed both the directory name and the native
     * layer.
     */
    public enum Env {
        Release,
        K1,
        K3,
    }

    public enum StorageMode {
        KSL,
        SP,
        BOTH
    }
}

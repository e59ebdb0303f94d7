package jp.co.vk.ui;

/**
 * The build constants of the VK screens (once a library module of their own), as the app's BuildConfig has them:
 * a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}

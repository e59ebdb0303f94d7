package jp.co.garriren.fenberex.legacy.utils;

/**
 * What an Application that tracks its own visibility tells the screens. The older app's Application did; where the
 * Application doesn't implement it, the screens take the app as visible and no picture-in-picture as active.
 */
public interface ApplicationVisibilityProvider {
    boolean isInBackground();

    boolean isPictureInPictureActive();

    boolean isApplicationVisible();
}

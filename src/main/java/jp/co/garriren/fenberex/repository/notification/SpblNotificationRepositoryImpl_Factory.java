/*
 * Produces SpblNotificationRepositoryImpl instances for Dagger. Unlike the SpblApi-based
 * repository factories, it depends on a NotificationOverlayLocalDataSource provider, and get()
 * resolves that provider before calling the constructor through newInstance.
 */
package jp.co.garriren.fenberex.repository.notification;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.local.cache.notification.NotificationOverlayLocalDataSource;

public final class SpblNotificationRepositoryImpl_Factory implements Factory<SpblNotificationRepositoryImpl> {
  private final Provider<NotificationOverlayLocalDataSource> localProvider;

  public SpblNotificationRepositoryImpl_Factory(
      Provider<NotificationOverlayLocalDataSource> localProvider) {
    this.localProvider = localProvider;
  }

  @Override
  public SpblNotificationRepositoryImpl get() {
    // A new repository is built on every call, and whether the data source is shared depends only
    // on what the provider returns.
    return newInstance(localProvider.get());
  }

  public static SpblNotificationRepositoryImpl_Factory create(
      Provider<NotificationOverlayLocalDataSource> localProvider) {
    return new SpblNotificationRepositoryImpl_Factory(localProvider);
  }

  public static SpblNotificationRepositoryImpl newInstance(NotificationOverlayLocalDataSource local) {
    return new SpblNotificationRepositoryImpl(local);
  }
}

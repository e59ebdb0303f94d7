/*
 * Supplies IsNotificationOverlayEnabledUseCaseImpl to Dagger from a provider of the notification
 * repository. create() only stores the provider, and get() reads it on each call and passes the
 * repository to newInstance, which calls the constructor.
 */
package jp.co.garriren.fenberex.usecase.notification;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.repository.notification.SpblNotificationRepository;

public final class IsNotificationOverlayEnabledUseCaseImpl_Factory implements Factory<IsNotificationOverlayEnabledUseCaseImpl> {
  private final Provider<SpblNotificationRepository> repoProvider;

  public IsNotificationOverlayEnabledUseCaseImpl_Factory(
      Provider<SpblNotificationRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public IsNotificationOverlayEnabledUseCaseImpl get() {
    return newInstance(repoProvider.get());
  }

  public static IsNotificationOverlayEnabledUseCaseImpl_Factory create(
      Provider<SpblNotificationRepository> repoProvider) {
    return new IsNotificationOverlayEnabledUseCaseImpl_Factory(repoProvider);
  }

  /**
   * Static, so code that already holds a repository can build the use case without a provider or a
   * factory instance.
   */
  public static IsNotificationOverlayEnabledUseCaseImpl newInstance(
      SpblNotificationRepository repo) {
    return new IsNotificationOverlayEnabledUseCaseImpl(repo);
  }
}

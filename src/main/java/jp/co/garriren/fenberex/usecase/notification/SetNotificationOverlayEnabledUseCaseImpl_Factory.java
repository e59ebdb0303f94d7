/*
 * Supplies SetNotificationOverlayEnabledUseCaseImpl to Dagger, built on the same notification
 * repository type as the overlay-enabled check. create() stores the provider, and each get() reads
 * it and passes the result to newInstance for construction.
 */
package jp.co.garriren.fenberex.usecase.notification;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.repository.notification.SpblNotificationRepository;

public final class SetNotificationOverlayEnabledUseCaseImpl_Factory implements Factory<SetNotificationOverlayEnabledUseCaseImpl> {
  private final Provider<SpblNotificationRepository> repoProvider;

  public SetNotificationOverlayEnabledUseCaseImpl_Factory(
      Provider<SpblNotificationRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SetNotificationOverlayEnabledUseCaseImpl get() {
    // A new use case is made per call, and the factory keeps no instance between calls.
    return newInstance(repoProvider.get());
  }

  public static SetNotificationOverlayEnabledUseCaseImpl_Factory create(
      Provider<SpblNotificationRepository> repoProvider) {
    return new SetNotificationOverlayEnabledUseCaseImpl_Factory(repoProvider);
  }

  public static SetNotificationOverlayEnabledUseCaseImpl newInstance(
      SpblNotificationRepository repo) {
    return new SetNotificationOverlayEnabledUseCaseImpl(repo);
  }
}

/*
 * A Dagger factory for NotificationOverlayLocalDataSource that needs no inputs. It calls the
 * provide method on the NotificationLocalDataSourceModule singleton.
 */
package jp.co.garriren.fenberex.data.local.cache.notification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationLocalDataSourceModule_ProvidesNotificationOverlayLocalDataSourceFactory implements Factory<NotificationOverlayLocalDataSource> {
  @Override
  public NotificationOverlayLocalDataSource get() {
    return providesNotificationOverlayLocalDataSource();
  }

  public static NotificationLocalDataSourceModule_ProvidesNotificationOverlayLocalDataSourceFactory create(
      ) {
    // Every create() call returns the same factory object. That object is built once, when
    // InstanceHolder is first initialized, and the JVM's class-initialization rules guard that
    // step.
    return InstanceHolder.INSTANCE;
  }

  public static NotificationOverlayLocalDataSource providesNotificationOverlayLocalDataSource() {
    // A null result from the module throws instead of being handed to callers.
    return Preconditions.checkNotNullFromProvides(NotificationLocalDataSourceModule.INSTANCE.providesNotificationOverlayLocalDataSource());
  }

  private static final class InstanceHolder {
    static final NotificationLocalDataSourceModule_ProvidesNotificationOverlayLocalDataSourceFactory INSTANCE = new NotificationLocalDataSourceModule_ProvidesNotificationOverlayLocalDataSourceFactory();
  }
}

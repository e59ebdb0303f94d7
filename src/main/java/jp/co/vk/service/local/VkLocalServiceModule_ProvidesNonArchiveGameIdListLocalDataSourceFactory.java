/*
 * Dagger factory that yields NonArchiveGameIdListLocalDataSource from the module singleton; since
 * it takes no providers, a single factory object is reused for all requests.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.NonArchiveGameIdListLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesNonArchiveGameIdListLocalDataSourceFactory implements Factory<NonArchiveGameIdListLocalDataSource> {
  @Override
  public NonArchiveGameIdListLocalDataSource get() {
    // Delegates to the static method, so the null check there applies to both paths.
    return providesNonArchiveGameIdListLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesNonArchiveGameIdListLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NonArchiveGameIdListLocalDataSource providesNonArchiveGameIdListLocalDataSource() {
    // A null from the module method ends in a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesNonArchiveGameIdListLocalDataSource());
  }

  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesNonArchiveGameIdListLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesNonArchiveGameIdListLocalDataSourceFactory();
  }
}

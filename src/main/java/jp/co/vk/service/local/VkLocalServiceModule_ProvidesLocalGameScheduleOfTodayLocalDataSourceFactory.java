/*
 * Dagger factory producing the TodayScheduleListLocalDataSource binding from
 * VkLocalServiceModule.INSTANCE; get() delegates to the static method, which callers can also use
 * directly without a factory.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.TodayScheduleListLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesLocalGameScheduleOfTodayLocalDataSourceFactory implements Factory<TodayScheduleListLocalDataSource> {
  @Override
  public TodayScheduleListLocalDataSource get() {
    return providesLocalGameScheduleOfTodayLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesLocalGameScheduleOfTodayLocalDataSourceFactory create(
      ) {
    // The factory has no state, so create() hands out one shared instance.
    return InstanceHolder.INSTANCE;
  }

  public static TodayScheduleListLocalDataSource providesLocalGameScheduleOfTodayLocalDataSource() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // the bound value is never null.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesLocalGameScheduleOfTodayLocalDataSource());
  }

  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesLocalGameScheduleOfTodayLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesLocalGameScheduleOfTodayLocalDataSourceFactory();
  }
}

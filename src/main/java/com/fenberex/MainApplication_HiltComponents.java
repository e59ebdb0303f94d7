/*
 * Declares the Dagger component tree that Hilt uses to inject this Android app. SingletonC is the
 * root and holds the app-wide modules; it reaches ActivityRetainedC and ServiceC.
 * ActivityRetainedC reaches ActivityC and ViewModelC, ActivityC reaches FragmentC and ViewC, and
 * FragmentC reaches ViewWithFragmentC. Each link is a small module whose subcomponents attribute
 * registers the child, plus an @Binds method that hands out the child's Builder under Hilt's
 * generic builder type. Bindings flow only downward, so a module must be installed at or above
 * every component that consumes it. The extra interfaces each component implements are entry
 * points that injectors and Hilt's component managers call on the built component.
 */
package com.fenberex;

import com.fenberex.di.VkModule;
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentViewModel_HiltModules;
import com.fenberex.feature.anyteam.presentation.common.analytics.AnyteamAnalyticsModule;
import com.fenberex.feature.anyteam.service.data.di.LocalDataSourceModule;
import com.fenberex.feature.anyteam.service.data.di.RemoteDataSourceModule;
import com.fenberex.feature.anyteam.service.data.di.RepositoryModule;
import com.fenberex.feature.anyteam.service.data.di.StatefulLocalDataSourceModule;
import com.fenberex.feature.anyteam.service.usecase.UseCaseModule;
import com.fenberex.feature.auid.service.usecase.AudIdLogUseCaseModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import jp.co.garriren.fenberex.data.local.cache.LocalCacheModule;
import jp.co.garriren.fenberex.data.local.cache.notification.NotificationLocalDataSourceModule;
import jp.co.garriren.fenberex.data.local.database.auid.AuIdDatabaseModule;
import jp.co.garriren.fenberex.data.local.persistence.PersistenceModule;
import jp.co.garriren.fenberex.data.remote.api.di.AnyteamApiModule;
import jp.co.garriren.fenberex.data.remote.api.di.ApiModule;
import jp.co.garriren.fenberex.data.remote.resource.anyteam.AnyTeamResourceModule;
import jp.co.garriren.fenberex.data.remote.resource.di.RemoteResourceModule;
import jp.co.garriren.fenberex.data.remote.resource.ponta.PontaPopupResourceModule;
import jp.co.garriren.fenberex.repository.app.AppSettingRepositoryModule;
import jp.co.garriren.fenberex.repository.auth.AuthenticationRepositoryModule;
import jp.co.garriren.fenberex.repository.event.EventRepositoryModule;
import jp.co.garriren.fenberex.repository.live.LiveRepositoryModule;
import jp.co.garriren.fenberex.repository.notification.SpblNotificationRepositoryModule;
import jp.co.garriren.fenberex.repository.ponta.PontaRepositoryModule;
import jp.co.garriren.fenberex.repository.premium.PremiumRepositoryModule;
import jp.co.garriren.fenberex.repository.senbatsu.SenbatsuRepositoryModule;
import jp.co.garriren.fenberex.usecase.analytics.article.ArticleAnalyticsModule;
import jp.co.garriren.fenberex.usecase.analytics.push_notification.PushNotificationAnalyticsModule;
import jp.co.garriren.fenberex.usecase.analytics.schedule.ScheduleAnalyticsModule;
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewAnalyticsModule;
import jp.co.garriren.fenberex.usecase.analytics.top.StatsAnalyticsModule;
import jp.co.garriren.fenberex.usecase.analytics.top.TopAnalyticsModule;
import jp.co.garriren.fenberex.usecase.app.SpblAppUseCaseModule;
import jp.co.garriren.fenberex.usecase.auth.AuthUseCaseModule;
import jp.co.garriren.fenberex.usecase.notification.NotificationUseCaseModule;
import jp.co.vk.di.VkApiModule;
import jp.co.vk.di.VkRepositoryModule;
import jp.co.vk.di.VkUseCaseModule;
import jp.co.vk.service.di.VkAuthEntryPoint;
import jp.co.vk.service.local.VkLocalServiceModule;
import jp.co.vk.service.local.database.VkDataBaseModule;
import jp.co.vk.service.remote.datasource.VkRemoteDataSourceModule;
import jp.co.vk.ui.VkTopActivity_GeneratedInjector;
import jp.co.vk.ui.VkTopViewModel_HiltModules;
import jp.co.vk.ui.ad.VkAdViewModel_HiltModules;
import jp.co.vk.ui.archive_video.ArchiveVideoListViewModel_HiltModules;
import jp.co.vk.ui.area_and_school.AreaAndSchoolViewModel_HiltModules;
import jp.co.vk.ui.bookmark.BookmarkViewModel_HiltModules;
import jp.co.vk.ui.common_compose.app_state.AppStateViewModel_HiltModules;
import jp.co.vk.ui.event.VkEventViewModel_HiltModules;
import jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolViewModel_HiltModules;
import jp.co.vk.ui.home.HomeViewModel_HiltModules;
import jp.co.vk.ui.live_schedule.VkLiveScheduleViewModel_HiltModules;
import jp.co.vk.ui.multi_view.MultiStreamViewViewModel_HiltModules;
import jp.co.vk.ui.news.NewsViewModel_HiltModules;
import jp.co.vk.ui.school.follow.FollowSchoolViewModel_HiltModules;
import jp.co.vk.ui.stats.NationalTournamentStatsViewModel_HiltModules;
import jp.co.vk.ui.tutorial.TutorialViewModel_HiltModules;
import jp.co.vk.ui.util.analytics.VkAnalyticsModule;
import jp.co.vk.ui.video.VkVideoActivity_GeneratedInjector;
import jp.co.vk.ui.video.VkVideoChooserViewModel_HiltModules;
import jp.co.vk.ui.video.VkVideoViewModel_HiltModules;
import jp.co.vk.ui.video.archive.ArchiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.archive.national.NationalTournamentArchiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.extra_live.ExtraLiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.live.LiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.live.jingu.JinguLiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.live.local.LocalLiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.live.national.NationalLiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.vod.VodViewModel_HiltModules;
import jp.co.vk.ui.video.vod.chooser.VodChooserViewModel_HiltModules;
import jp.co.vk.ui.vod.category.VodVideoCategoryViewModel_HiltModules;
import jp.co.vk.ui.vod.group.VodVideoGroupViewModel_HiltModules;
import jp.co.vk.usecase.app.VkAppUseCaseModule;
import jp.co.vk.usecase.archive.VkArchiveVideoUseCaseModule;
import jp.co.vk.usecase.bookmark.VkBookmarkUseCaseModule;
import jp.co.vk.usecase.calendar.VkCalendarUseCaseModule;
import jp.co.vk.usecase.extraLive.VkExtraLiveUseCaseModule;
import jp.co.vk.usecase.jingu.VkJinguUseCaseModule;
import jp.co.vk.usecase.local.VkLocalUseCaseModule;
import jp.co.vk.usecase.national.VkNationalUseCaseModule;
import jp.co.vk.usecase.nowOnLive.VkNowOnLiveListUseCaseModule;
import jp.co.vk.usecase.school.VkSchoolModule;
import jp.co.vk.usecase.session.VkSessionUseCaseModule;
import jp.co.vk.usecase.video_stream.VkVideoStreamUseCaseModule;
import jp.co.vk.usecase.vod.VkVodUseCaseModule;

/**
 * Only a holder for the nested component and module declarations; Dagger reads their annotations
 * and writes the implementations, so changing a modules list here changes which bindings each
 * level of the tree can see.
 */
public final class MainApplication_HiltComponents {
  /**
   * Private so the holder is never instantiated; only its nested types are used.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Installed only in FragmentC's modules, which makes view-with-fragment components children of
   * fragment components. Views built through them can therefore use fragment, activity, retained
   * and singleton bindings.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewWithFragmentC.class
  )
  @SuppressWarnings("RestrictTo")
  interface ViewWithFragmentCBuilderModule {
    /**
     * FragmentC implements ViewWithFragmentComponentBuilderEntryPoint, whose getter asks for the
     * generic ViewWithFragmentComponentBuilder. This binding answers that request with the
     * concrete Builder; without it Dagger would report a missing binding when validating
     * FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * A leaf with no modules of its own. Everything it injects must come from FragmentC or an
   * ancestor, or from what its builder is given.
   */
  @Subcomponent
  @SuppressWarnings("RestrictTo")
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * The empty body is enough: the setter and build methods Dagger implements are all inherited
     * from Hilt's builder interface.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Listed in ActivityC's modules, so each fragment component is created beneath an activity
   * component and inherits that activity's bindings.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.FragmentC.class
  )
  @SuppressWarnings("RestrictTo")
  interface FragmentCBuilderModule {
    /**
     * Supplies the builder that ActivityC exposes through FragmentComponentBuilderEntryPoint,
     * which is how Hilt's fragment component manager obtains a FragmentC for a fragment.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Brings in ViewWithFragmentCBuilderModule to reach its single child. It also implements
   * DefaultViewModelFactories.FragmentEntryPoint, which lets Hilt fetch the fragment's default
   * ViewModel factory from this component.
   */
  @Subcomponent(
      modules = MainApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Same pattern as the other builders: inherited Hilt builder methods, no extra declarations
     * needed.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installed in ActivityC beside FragmentCBuilderModule, so plain view components are siblings of
   * fragment components. A view built through ViewC cannot see fragment bindings, unlike one built
   * through ViewWithFragmentC.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewC.class
  )
  @SuppressWarnings("RestrictTo")
  interface ViewCBuilderModule {
    /**
     * Answers the ViewComponentBuilder request made through ActivityC's
     * ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * A leaf with no modules; it relies entirely on ActivityC and its ancestors.
   */
  @Subcomponent
  @SuppressWarnings("RestrictTo")
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Builder Dagger implements from Hilt's ViewComponentBuilder methods.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Listed in ActivityRetainedC, not ActivityC, so ViewModel components are siblings of activity
   * components. A ViewModel can inject retained and singleton bindings but nothing installed only
   * at activity, fragment or view level.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewModelC.class
  )
  @SuppressWarnings("RestrictTo")
  interface ViewModelCBuilderModule {
    /**
     * Hilt's ViewModel factory asks for ViewModelComponentBuilder to create one ViewModelC for
     * each ViewModel it builds; this binding supplies the concrete Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Each BindsModule here contributes one ViewModel's provider to the map that
   * ViewModelFactoriesEntryPoint exposes to HiltViewModelFactory. The matching KeyModule list in
   * ActivityRetainedC names the same ViewModels; adding or removing a ViewModel means editing both
   * lists, or the factory's key check and this map disagree.
   */
  @Subcomponent(
      modules = {
          AnyteamCommentViewModel_HiltModules.BindsModule.class,
          AppStateViewModel_HiltModules.BindsModule.class,
          ArchiveVideoListViewModel_HiltModules.BindsModule.class,
          ArchiveVideoViewModel_HiltModules.BindsModule.class,
          AreaAndSchoolViewModel_HiltModules.BindsModule.class,
          BookmarkViewModel_HiltModules.BindsModule.class,
          ExtraLiveVideoViewModel_HiltModules.BindsModule.class,
          FollowPrefectureAndSchoolViewModel_HiltModules.BindsModule.class,
          FollowSchoolViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          JinguLiveVideoViewModel_HiltModules.BindsModule.class,
          KokuspoLiveVideoViewModel_HiltModules.BindsModule.class,
          LiveVideoViewModel_HiltModules.BindsModule.class,
          LocalLiveVideoViewModel_HiltModules.BindsModule.class,
          LocalTournamentArchiveVideoViewModel_HiltModules.BindsModule.class,
          MultiStreamViewViewModel_HiltModules.BindsModule.class,
          NationalLiveVideoViewModel_HiltModules.BindsModule.class,
          NationalTournamentArchiveVideoViewModel_HiltModules.BindsModule.class,
          NationalTournamentStatsViewModel_HiltModules.BindsModule.class,
          NewsViewModel_HiltModules.BindsModule.class,
          TutorialViewModel_HiltModules.BindsModule.class,
          VkAdViewModel_HiltModules.BindsModule.class,
          VkEventViewModel_HiltModules.BindsModule.class,
          VkLiveScheduleViewModel_HiltModules.BindsModule.class,
          VkTopViewModel_HiltModules.BindsModule.class,
          VkVideoChooserViewModel_HiltModules.BindsModule.class,
          VkVideoViewModel_HiltModules.BindsModule.class,
          VodChooserViewModel_HiltModules.BindsModule.class,
          VodVideoCategoryViewModel_HiltModules.BindsModule.class,
          VodVideoGroupViewModel_HiltModules.BindsModule.class,
          VodViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Builder Dagger implements from Hilt's ViewModelComponentBuilder methods.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Listed in ActivityRetainedC, so every activity component is created under the retained
   * component for that activity and shares its scoped instances.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ActivityC.class
  )
  @SuppressWarnings("RestrictTo")
  interface ActivityCBuilderModule {
    /**
     * ActivityRetainedC implements ActivityComponentBuilderEntryPoint; Hilt's activity component
     * manager uses this binding to get a builder for each activity instance.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * The injector interfaces at the front and end of the implements list each add a
   * members-injection method for one activity class, so those activities are injected from here.
   * The two builder modules make fragment and view components its children. The
   * DefaultViewModelFactories and HiltViewModelFactory entry points let Hilt build ViewModel
   * factories for the activity.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          MainApplication_HiltComponents.FragmentCBuilderModule.class,
          MainApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements VkWebViewActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      VkTopActivity_GeneratedInjector,
      VkVideoActivity_GeneratedInjector {
    // Builder Dagger implements from Hilt's ActivityComponentBuilder methods.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Listed in SingletonC, so the retained component hangs directly under the application root.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ActivityRetainedC.class
  )
  @SuppressWarnings("RestrictTo")
  interface ActivityRetainedCBuilderModule {
    /**
     * Serves the builder entry point SingletonC implements; Hilt's retained component manager
     * calls it to create an ActivityRetainedC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @Component(
      modules = {
          AnyTeamResourceModule.class,
          AnyteamApiModule.class,
          ApiModule.class,
          ApplicationContextModule.class,
          AuIdDatabaseModule.class,
          AudIdLogUseCaseModule.class,
          AuthUseCaseModule.class,
          AppSettingRepositoryModule.class,
          AuthenticationRepositoryModule.class,
          EventRepositoryModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          LiveRepositoryModule.class,
          LocalCacheModule.class,
          LocalDataSourceModule.class,
          StatefulLocalDataSourceModule.class,
          MainApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          MainApplication_HiltComponents.ServiceCBuilderModule.class,
          NotificationLocalDataSourceModule.class,
          NotificationUseCaseModule.class,
          PersistenceModule.class,
          PontaPopupResourceModule.class,
          PontaRepositoryModule.class,
          PremiumRepositoryModule.class,
          RemoteDataSourceModule.class,
          RemoteResourceModule.class,
          RepositoryModule.class,
          SenbatsuRepositoryModule.class,
          SpblAppUseCaseModule.class,
          SpblNotificationRepositoryModule.class,
          UseCaseModule.class,
          VkApiModule.class,
          VkAppUseCaseModule.class,
          VkArchiveVideoUseCaseModule.class,
          VkBookmarkUseCaseModule.class,
          VkCalendarUseCaseModule.class,
          VkDataBaseModule.class,
          VkExtraLiveUseCaseModule.class,
          VkJinguUseCaseModule.class,
          VkLocalServiceModule.class,
          VkLocalUseCaseModule.class,
          VkModule.class,
          VkNationalUseCaseModule.class,
          VkNowOnLiveListUseCaseModule.class,
          VkRemoteDataSourceModule.class,
          VkRepositoryModule.class,
          VkSchoolModule.class,
          VkSessionUseCaseModule.class,
          VkUseCaseModule.class,
          VkVideoStreamUseCaseModule.class,
          VkVodUseCaseModule.class,
          AnyteamAnalyticsModule.class,
          ArticleAnalyticsModule.class,
          PushNotificationAnalyticsModule.class,
          ScheduleAnalyticsModule.class,
          ScreenViewAnalyticsModule.class,
          StatsAnalyticsModule.class,
          TopAnalyticsModule.class,
          VkAnalyticsModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MainApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent,
      VkAuthEntryPoint {
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          AnyteamCommentViewModel_HiltModules.KeyModule.class,
          AppStateViewModel_HiltModules.KeyModule.class,
          ArchiveVideoListViewModel_HiltModules.KeyModule.class,
          ArchiveVideoViewModel_HiltModules.KeyModule.class,
          AreaAndSchoolViewModel_HiltModules.KeyModule.class,
          BookmarkViewModel_HiltModules.KeyModule.class,
          ExtraLiveVideoViewModel_HiltModules.KeyModule.class,
          FollowPrefectureAndSchoolViewModel_HiltModules.KeyModule.class,
          FollowSchoolViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          JinguLiveVideoViewModel_HiltModules.KeyModule.class,
          KokuspoLiveVideoViewModel_HiltModules.KeyModule.class,
          LiveVideoViewModel_HiltModules.KeyModule.class,
          LocalLiveVideoViewModel_HiltModules.KeyModule.class,
          LocalTournamentArchiveVideoViewModel_HiltModules.KeyModule.class,
          MainApplication_HiltComponents.ActivityCBuilderModule.class,
          MainApplication_HiltComponents.ViewModelCBuilderModule.class,
          MultiStreamViewViewModel_HiltModules.KeyModule.class,
          NationalLiveVideoViewModel_HiltModules.KeyModule.class,
          NationalTournamentArchiveVideoViewModel_HiltModules.KeyModule.class,
          NationalTournamentStatsViewModel_HiltModules.KeyModule.class,
          NewsViewModel_HiltModules.KeyModule.class,
          TutorialViewModel_HiltModules.KeyModule.class,
          VkAdViewModel_HiltModules.KeyModule.class,
          VkEventViewModel_HiltModules.KeyModule.class,
          VkLiveScheduleViewModel_HiltModules.KeyModule.class,
          VkTopViewModel_HiltModules.KeyModule.class,
          VkVideoChooserViewModel_HiltModules.KeyModule.class,
          VkVideoViewModel_HiltModules.KeyModule.class,
          VodChooserViewModel_HiltModules.KeyModule.class,
          VodVideoCategoryViewModel_HiltModules.KeyModule.class,
          VodVideoGroupViewModel_HiltModules.KeyModule.class,
          VodViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Builder Dagger implements from Hilt's ActivityRetainedComponentBuilder methods.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed in SingletonC, so service components sit directly under the root and see only
   * singleton-level bindings, never activity or retained ones.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ServiceC.class
  )
  @SuppressWarnings("RestrictTo")
  interface ServiceCBuilderModule {
    /**
     * Answers the ServiceComponentBuilder request that Hilt's service component manager makes
     * through SingletonC's ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * A leaf with no modules of its own; a service injected here gets only what SingletonC binds,
   * plus what its builder is given.
   */
  @Subcomponent
  @SuppressWarnings("RestrictTo")
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Builder Dagger implements from Hilt's ServiceComponentBuilder methods.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}

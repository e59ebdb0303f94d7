/*
 * Wires the application's object graph for dependency injection: a builder produces one singleton
 * component, which hands out builders for activity-retained, activity, fragment, view,
 * view-with-fragment, service and ViewModel components, each nested one keeping references to its
 * parents. Singleton-scoped objects come from switch-based providers wrapped in DoubleCheck, so
 * each is built on its first get() and then reused. The private factory methods build repositories
 * and use cases anew on every call, on top of those shared objects. ViewModels are created through
 * a class-keyed map of unscoped providers, and activities receive field injection through the
 * activity component.
 */
package com.fenberex;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.AbstractKinesisRecorder;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.fenberex.di.VkModule;
import com.fenberex.di.VkModule_ProvideAnalyticsEventSenderFactory;
import com.fenberex.di.VkModule_ProvideAnyteamApiConfigFactory;
import com.fenberex.di.VkModule_ProvideAppCoroutineScopeFactory;
import com.fenberex.di.VkModule_ProvideAuIdLogRepositoryFactory;
import com.fenberex.di.VkModule_ProvideCommentPathKeyFactory;
import com.fenberex.di.VkModule_ProvideDefaultDispatcherFactory;
import com.fenberex.di.VkModule_ProvideIoDispatcherFactory;
import com.fenberex.di.VkModule_ProvideKinesisRecorderFactory;
import com.fenberex.di.VkModule_ProvideNationalExtraLiveImageUrlFactory;
import com.fenberex.di.VkModule_ProvideSpblNavigatorFactory;
import com.fenberex.di.VkModule_ProvideStaticResourceApiConfigFactory;
import com.fenberex.di.VkModule_ProvideVkAdSettingProviderFactory;
import com.fenberex.di.VkModule_ProvideVkNationalStatsBatterInfoUrlProviderFactory;
import com.fenberex.di.VkModule_ProvideVkSpblApiServiceConfigFactory;
import com.fenberex.di.VkModule_ProvideVkSpblNationalScoreApiConfigFactory;
import com.fenberex.di.VkModule_ProvideVkStatusApiServiceConfigFactory;
import com.fenberex.di.VkModule_ProvideVkStatusApiServiceFactory;
import com.fenberex.di.VkModule_ProvideVodCategoryBottomBannerImageUrlFactory;
import com.fenberex.di.VkModule_ProvideVodCategoryScheduleImageUrlFactory;
import com.fenberex.di.VkModule_ProvideVodCategoryTopBannerImageUrlFactory;
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentViewModel;
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentViewModel_HiltModules;
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fenberex.feature.anyteam.presentation.common.analytics.AnyteamAnalyticsSenderImpl;
import com.fenberex.feature.anyteam.service.data.di.StatefulLocalDataSourceModule_ProvidesAuthLocalDataSourceFactory;
import com.fenberex.feature.anyteam.service.data.di.StatefulLocalDataSourceModule_ProvidesUserLocalDataSourceFactory;
import com.fenberex.feature.anyteam.service.data.local.AuthLocalDataSourceImpl;
import com.fenberex.feature.anyteam.service.data.local.CommentLocalDataSource;
import com.fenberex.feature.anyteam.service.data.local.UserLocalDataSource;
import com.fenberex.feature.anyteam.service.data.local.YellSessionDataSourceImpl;
import com.fenberex.feature.anyteam.service.data.remote.CommentRemoteDataSourceImpl;
import com.fenberex.feature.anyteam.service.data.remote.UserRemoteDataSourceImpl;
import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepositoryImpl;
import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepositoryImpl;
import com.fenberex.feature.anyteam.service.usecase.GetAnyteamCommentListUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.GetAnyteamUserInfoUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.GetNgUserListUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.GetNgWordListUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.LikeCommentUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.ObserveAnyteamUserInfoUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.PostCommentUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.ReportCommentUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.SetAgreeWithCommentTermsOfUseUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.ValidateCommentUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.VerifyAnyteamUserIdUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.VerifyAnyteamUserNameUseCaseImpl;
import com.fenberex.feature.anyteam.service.usecase.VerifyNotIncludeNgWordUseCaseImpl;
import com.fenberex.feature.auid.service.repository.AuIdLogRepository;
import com.fenberex.feature.auid.service.usecase.CommitAuIdLogUseCaseImpl;
import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCaseImpl;
import com.fenberex.feature.auid.service.usecase.SendAuIdLogUseCaseImpl;
import com.fenberex.feature.navigation.SpblNavigator;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;
import jp.co.garriren.fenberex.data.local.cache.AppSettingsCache;
import jp.co.garriren.fenberex.data.local.cache.LocalCacheModule;
import jp.co.garriren.fenberex.data.local.cache.LocalCacheModule_ProvidesAppSettingsCacheFactory;
import jp.co.garriren.fenberex.data.local.cache.notification.NotificationLocalDataSourceModule_ProvidesNotificationOverlayLocalDataSourceFactory;
import jp.co.garriren.fenberex.data.local.cache.notification.NotificationOverlayLocalDataSource;
import jp.co.garriren.fenberex.data.local.database.auid.AuIdDatabaseModule;
import jp.co.garriren.fenberex.data.local.persistence.AnyteamUserInfoPersistence;
import jp.co.garriren.fenberex.data.local.persistence.PersistenceModule_ProvidesAnyteamUserInfoPersistenceFactory;
import jp.co.garriren.fenberex.data.local.persistence.PersistenceModule_ProvidesVkAppStatusPersistenceFactory;
import jp.co.garriren.fenberex.data.local.persistence.PersistenceModule_ProvidesVkAuthPersistenceFactory;
import jp.co.garriren.fenberex.data.local.persistence.PersistenceModule_ProvidesVkStatusPersistenceFactory;
import jp.co.garriren.fenberex.data.local.persistence.VkAppStatusPersistence;
import jp.co.garriren.fenberex.data.local.persistence.VkAuthPersistence;
import jp.co.garriren.fenberex.data.local.persistence.VkStatusPersistence;
import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi;
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApi;
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiConfig;
import jp.co.garriren.fenberex.data.remote.api.config.StaticResourceApiConfig;
import jp.co.garriren.fenberex.data.remote.api.di.AnyteamApiModule_ProvidesApiFactory;
import jp.co.garriren.fenberex.data.remote.api.di.ApiModule_ProvidesStaticResourceApiFactory;
import jp.co.garriren.fenberex.data.remote.resource.AppSettingResourceImpl;
import jp.co.garriren.fenberex.repository.app.AppSettingRepositoryImpl;
import jp.co.garriren.fenberex.repository.notification.SpblNotificationRepositoryImpl;
import jp.co.garriren.fenberex.usecase.app.ObserveAppMaintenanceUseCaseImpl;
import jp.co.garriren.fenberex.usecase.app.ObserveAppSettingUseCaseImpl;
import jp.co.garriren.fenberex.usecase.app.ObserveAppUpdateUseCaseImpl;
import jp.co.garriren.fenberex.usecase.notification.SetNotificationOverlayEnabledUseCaseImpl;
import jp.co.vk.di.VkApiModule_ProvideVkApiProviderFactory;
import jp.co.vk.di.VkApiModule_ProvideVkSpblApiFactory;
import jp.co.vk.di.VkApiModule_ProvidesVkNationalTournamentApiServiceProviderFactory;
import jp.co.vk.di.VkApiModule_ProvidesVkSpblNationalScoreApiFactory;
import jp.co.vk.repository.VkArchiveVideoRepositoryImpl;
import jp.co.vk.repository.VkBookmarkRepositoryImpl;
import jp.co.vk.repository.VkExtraLiveRepositoryImpl;
import jp.co.vk.repository.VkJinguRepositoryImpl;
import jp.co.vk.repository.VkKokuspoRepositoryImpl;
import jp.co.vk.repository.VkRepositoryImpl;
import jp.co.vk.repository.VkSchoolRepositoryImpl;
import jp.co.vk.repository.VkSessionRepositoryImpl;
import jp.co.vk.repository.VkTournamentRepositoryImpl;
import jp.co.vk.repository.VkVideoStreamUrlRepositoryImpl;
import jp.co.vk.repository.VkVodVideoRepositoryImpl;
import jp.co.vk.service.common.TransformNationalTeamIdToSchoolId;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesExtraLiveLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesLocalGameScheduleOfTodayLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesLocalGameScoreLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesNonArchiveGameIdListLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesTransformNationalTeamIdToSchoolIdFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVideoStreamUrlLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkAppStatusLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkArchiveVideoLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkBookmarkLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkCalendarLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkKokuspoGameLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkLocalFilterLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkNationalGameLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkNationalTournamentLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkNewsLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkPrefectureEventLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkPrefectureLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkSchoolEventLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkSchoolLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkSessionLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkStatusLocalDataSourceFactory;
import jp.co.vk.service.local.VkLocalServiceModule_ProvidesVodVideoLocalDataSourceFactory;
import jp.co.vk.service.local.database.VkDataBaseModule_ProvidesVkDatabaseFactory;
import jp.co.vk.service.local.database.VkDatabase;
import jp.co.vk.service.local.datasource.ExtraLiveLocalDataSource;
import jp.co.vk.service.local.datasource.LocalGameScoreLocalDataSource;
import jp.co.vk.service.local.datasource.NonArchiveGameIdListLocalDataSource;
import jp.co.vk.service.local.datasource.TodayScheduleListLocalDataSource;
import jp.co.vk.service.local.datasource.VideoStreamUrlLocalDataSource;
import jp.co.vk.service.local.datasource.VkAppStatusLocalDataSource;
import jp.co.vk.service.local.datasource.VkArchiveVideoLocalDataSource;
import jp.co.vk.service.local.datasource.VkBookmarkLocalDataSource;
import jp.co.vk.service.local.datasource.VkCalendarLocalDataSource;
import jp.co.vk.service.local.datasource.VkKokuspoGameLocalDataSource;
import jp.co.vk.service.local.datasource.VkLocalTournamentLocalDataSource;
import jp.co.vk.service.local.datasource.VkNationalGameLocalDataSource;
import jp.co.vk.service.local.datasource.VkNationalTournamentLocalDataSource;
import jp.co.vk.service.local.datasource.VkNewsLocalDataSource;
import jp.co.vk.service.local.datasource.VkPrefectureEventLocalDataSource;
import jp.co.vk.service.local.datasource.VkPrefectureLocalDataSource;
import jp.co.vk.service.local.datasource.VkSchoolEventLocalDataSource;
import jp.co.vk.service.local.datasource.VkSchoolLocalDataSource;
import jp.co.vk.service.local.datasource.VkSessionLocalDataSource;
import jp.co.vk.service.local.datasource.VkStatusLocalDataSource;
import jp.co.vk.service.local.datasource.VodVideoLocalDataSource;
import jp.co.vk.service.remote.api.VkApiServiceProvider;
import jp.co.vk.service.remote.api.VkNationalStatsBatterInfoUrlProvider;
import jp.co.vk.service.remote.api.VkSpblApi;
import jp.co.vk.service.remote.api.VkSpblApiServiceConfig;
import jp.co.vk.service.remote.api.VkStatusApiService;
import jp.co.vk.service.remote.api.VkStatusApiServiceConfig;
import jp.co.vk.service.remote.api.national.VkNationalTournamentApiServiceProvider;
import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApi;
import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApiConfig;
import jp.co.vk.service.remote.datasource.ExtraLiveRemoteDataSourceImpl;
import jp.co.vk.service.remote.datasource.VideoStreamUrlRemoteDataSourceImpl;
import jp.co.vk.service.remote.datasource.VkArchiveVideoRemoteDataSourceImpl;
import jp.co.vk.service.remote.datasource.VkBookmarkRemoteDataSourceImpl;
import jp.co.vk.service.remote.datasource.VkJinguRemoteDataSourceImpl;
import jp.co.vk.service.remote.datasource.VkKokuspoGameRemoteDataSourceImpl;
import jp.co.vk.service.remote.datasource.VkNationalGameRemoteDataSourceImpl;
import jp.co.vk.service.remote.datasource.VkNationalTournamentRemoteDataSourceImpl;
import jp.co.vk.service.remote.datasource.VkSchoolRemoteDataSourceImpl;
import jp.co.vk.service.remote.datasource.VkStatusRemoteDataSourceImpl;
import jp.co.vk.service.remote.datasource.VodVideoRemoteDataSourceImpl;
import jp.co.vk.ui.VkTopActivity;
import jp.co.vk.ui.VkTopActivity_MembersInjector;
import jp.co.vk.ui.VkTopViewModel;
import jp.co.vk.ui.VkTopViewModel_HiltModules;
import jp.co.vk.ui.VkTopViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.VkTopViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.ad.VkAdSettingProvider;
import jp.co.vk.ui.ad.VkAdViewModel;
import jp.co.vk.ui.ad.VkAdViewModel_HiltModules;
import jp.co.vk.ui.ad.VkAdViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.ad.VkAdViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.archive_video.ArchiveVideoListViewModel;
import jp.co.vk.ui.archive_video.ArchiveVideoListViewModel_HiltModules;
import jp.co.vk.ui.archive_video.ArchiveVideoListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.archive_video.ArchiveVideoListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.area_and_school.AreaAndSchoolViewModel;
import jp.co.vk.ui.area_and_school.AreaAndSchoolViewModel_HiltModules;
import jp.co.vk.ui.area_and_school.AreaAndSchoolViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.area_and_school.AreaAndSchoolViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.bookmark.BookmarkViewModel;
import jp.co.vk.ui.bookmark.BookmarkViewModel_HiltModules;
import jp.co.vk.ui.bookmark.BookmarkViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.bookmark.BookmarkViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.common_compose.app_state.AppStateViewModel;
import jp.co.vk.ui.common_compose.app_state.AppStateViewModel_HiltModules;
import jp.co.vk.ui.common_compose.app_state.AppStateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.common_compose.app_state.AppStateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.event.VkEventViewModel;
import jp.co.vk.ui.event.VkEventViewModel_HiltModules;
import jp.co.vk.ui.event.VkEventViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.event.VkEventViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolViewModel;
import jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolViewModel_HiltModules;
import jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.home.HomeViewModel;
import jp.co.vk.ui.home.HomeViewModel_HiltModules;
import jp.co.vk.ui.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.live_schedule.VkLiveScheduleViewModel;
import jp.co.vk.ui.live_schedule.VkLiveScheduleViewModel_HiltModules;
import jp.co.vk.ui.live_schedule.VkLiveScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.live_schedule.VkLiveScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.multi_view.MultiStreamViewViewModel;
import jp.co.vk.ui.multi_view.MultiStreamViewViewModel_HiltModules;
import jp.co.vk.ui.multi_view.MultiStreamViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.multi_view.MultiStreamViewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.news.NewsViewModel;
import jp.co.vk.ui.news.NewsViewModel_HiltModules;
import jp.co.vk.ui.news.NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.news.NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.school.follow.FollowSchoolViewModel;
import jp.co.vk.ui.school.follow.FollowSchoolViewModel_HiltModules;
import jp.co.vk.ui.school.follow.FollowSchoolViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.school.follow.FollowSchoolViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.stats.NationalTournamentStatsViewModel;
import jp.co.vk.ui.stats.NationalTournamentStatsViewModel_HiltModules;
import jp.co.vk.ui.stats.NationalTournamentStatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.stats.NationalTournamentStatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.tutorial.TutorialViewModel;
import jp.co.vk.ui.tutorial.TutorialViewModel_HiltModules;
import jp.co.vk.ui.tutorial.TutorialViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.tutorial.TutorialViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.util.analytics.VkAnalyticsSenderImpl;
import jp.co.vk.ui.video.VkVideoActivity;
import jp.co.vk.ui.video.VkVideoActivity_MembersInjector;
import jp.co.vk.ui.video.VkVideoChooserViewModel;
import jp.co.vk.ui.video.VkVideoChooserViewModel_HiltModules;
import jp.co.vk.ui.video.VkVideoChooserViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.VkVideoChooserViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.VkVideoViewModel;
import jp.co.vk.ui.video.VkVideoViewModel_HiltModules;
import jp.co.vk.ui.video.VkVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.VkVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.archive.ArchiveVideoViewModel;
import jp.co.vk.ui.video.archive.ArchiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.archive.ArchiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.archive.ArchiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoViewModel;
import jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.archive.national.NationalTournamentArchiveVideoViewModel;
import jp.co.vk.ui.video.archive.national.NationalTournamentArchiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.archive.national.NationalTournamentArchiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.archive.national.NationalTournamentArchiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.extra_live.ExtraLiveVideoViewModel;
import jp.co.vk.ui.video.extra_live.ExtraLiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.extra_live.ExtraLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.extra_live.ExtraLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.live.LiveVideoViewModel;
import jp.co.vk.ui.video.live.LiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.live.LiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.live.LiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.live.jingu.JinguLiveVideoViewModel;
import jp.co.vk.ui.video.live.jingu.JinguLiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.live.jingu.JinguLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.live.jingu.JinguLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideoViewModel;
import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.live.local.LocalLiveVideoViewModel;
import jp.co.vk.ui.video.live.local.LocalLiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.live.local.LocalLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.live.local.LocalLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.live.national.NationalLiveVideoViewModel;
import jp.co.vk.ui.video.live.national.NationalLiveVideoViewModel_HiltModules;
import jp.co.vk.ui.video.live.national.NationalLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.live.national.NationalLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.vod.VodViewModel;
import jp.co.vk.ui.video.vod.VodViewModel_HiltModules;
import jp.co.vk.ui.video.vod.VodViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.vod.VodViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.video.vod.chooser.VodChooserViewModel;
import jp.co.vk.ui.video.vod.chooser.VodChooserViewModel_HiltModules;
import jp.co.vk.ui.video.vod.chooser.VodChooserViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.video.vod.chooser.VodChooserViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.vod.category.VodVideoCategoryViewModel;
import jp.co.vk.ui.vod.category.VodVideoCategoryViewModel_HiltModules;
import jp.co.vk.ui.vod.category.VodVideoCategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.vod.category.VodVideoCategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.ui.vod.group.VodVideoGroupViewModel;
import jp.co.vk.ui.vod.group.VodVideoGroupViewModel_HiltModules;
import jp.co.vk.ui.vod.group.VodVideoGroupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import jp.co.vk.ui.vod.group.VodVideoGroupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCaseImpl;
import jp.co.vk.usecase.GetBannerUseCaseImpl;
import jp.co.vk.usecase.GetCarouselUseCaseImpl;
import jp.co.vk.usecase.GetInformationUseCaseImpl;
import jp.co.vk.usecase.GetLiveDayScheduleListUseCaseImpl;
import jp.co.vk.usecase.GetLiveDayScheduleUseCaseImpl;
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCaseImpl;
import jp.co.vk.usecase.GetPickupUseCaseImpl;
import jp.co.vk.usecase.GetVkNewsArticleUseCaseImpl;
import jp.co.vk.usecase.ObserveGameInningListUseCaseImpl;
import jp.co.vk.usecase.ObserveVkSchoolFollowStateImpl;
import jp.co.vk.usecase.ObserveVkStatusUseCaseImpl;
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCaseImpl;
import jp.co.vk.usecase.ObserveVodVideoCategoryUseCaseImpl;
import jp.co.vk.usecase.SortVkVideoListUseCaseImpl;
import jp.co.vk.usecase.SyncVkDataUseCaseImpl;
import jp.co.vk.usecase.app.ObserveTutorialCompletionStateUseCaseImpl;
import jp.co.vk.usecase.app.SetTutorialCompletionStateUseCaseImpl;
import jp.co.vk.usecase.archive.GetAllLocalVkArchiveVideoListUseCaseImpl;
import jp.co.vk.usecase.archive.GetMostRecommendedVkArchiveVideoUseCaseImpl;
import jp.co.vk.usecase.archive.GetVkArchiveVideoListUseCaseImpl;
import jp.co.vk.usecase.archive.GetVkArchiveVideoUseCaseImpl;
import jp.co.vk.usecase.bookmark.GetBookmarkListUseCaseImpl;
import jp.co.vk.usecase.bookmark.IsAlreadyBookmarkListFetchedInThisSessionUseCaseImpl;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCaseImpl;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameScheduleKeyUseCaseImpl;
import jp.co.vk.usecase.bookmark.ObserveBookmarkEventUseCaseImpl;
import jp.co.vk.usecase.bookmark.ObserveBookmarkListUseCaseImpl;
import jp.co.vk.usecase.bookmark.ObserveVodBookmarkUseCaseImpl;
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCaseImpl;
import jp.co.vk.usecase.bookmark.RegisterVodBookmarkUseCaseImpl;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCaseImpl;
import jp.co.vk.usecase.calendar.GetVkCalendarUseCaseImpl;
import jp.co.vk.usecase.extraLive.GetNationalHalftimeExtraLiveImageUrlUseCaseImpl;
import jp.co.vk.usecase.jingu.GetJinguArchiveListUseCaseImpl;
import jp.co.vk.usecase.local.GetLocalGameScoreUseCaseImpl;
import jp.co.vk.usecase.local.GetMostRecommendedLocalLiveUseCaseImpl;
import jp.co.vk.usecase.local.ObserveScoreVisibilityUseCaseImpl;
import jp.co.vk.usecase.local.SetScoreVisibilityUseCaseImpl;
import jp.co.vk.usecase.national.GetNationalGameScoreHistoryUseCaseImpl;
import jp.co.vk.usecase.national.GetNationalTodayGameScoreUseCaseImpl;
import jp.co.vk.usecase.national.ObserveNationalGameScoreUseCaseImpl;
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCaseImpl;
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCaseImpl;
import jp.co.vk.usecase.school.FollowVkSchoolUseCaseImpl;
import jp.co.vk.usecase.school.GetFollowedPrefectureListUseCaseImpl;
import jp.co.vk.usecase.school.GetFollowedSchoolListUseCaseImpl;
import jp.co.vk.usecase.school.ObservePrefectureEventUseCaseImpl;
import jp.co.vk.usecase.school.ObserveSchoolEventUseCaseImpl;
import jp.co.vk.usecase.school.UnfollowVkSchoolUseCaseImpl;
import jp.co.vk.usecase.session.SetWatchedVkFinalRoundGameUseCaseImpl;
import jp.co.vk.usecase.video_stream.GetMostRecommendedVideoStreamListUseCaseImpl;
import jp.co.vk.usecase.video_stream.GetVideoStreamListUseCaseImpl;
import jp.co.vk.usecase.video_stream.ObserveMostRecommendedVideoStreamListUseCaseImpl;
import jp.co.vk.usecase.vod.GetFirstVodVideoUseCaseImpl;
import jp.co.vk.usecase.vod.GetMostRecommendedVodVideoUseCaseImpl;
import jp.co.vk.usecase.vod.GetVodCategoryBannerImageUrlUseCaseImpl;
import jp.co.vk.usecase.vod.GetVodVideoCategoryListUseCaseImpl;
import jp.co.vk.usecase.vod.GetVodVideoGroupUseCaseImpl;
import jp.co.vk.usecase.vod.GetVodVideoUseCaseImpl;
import jp.co.vk.usecase.vod.ProcessVodVideoCategoriesUseCaseImpl;
import jp.co.vk.usecase.vod.ResolveNationalVodSeriesUseCaseImpl;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Outer holder with a private constructor, so it is never instantiated; builder() is the only way
 * in, and every component and builder type is a nested class of it.
 */
public final class DaggerMainApplication_HiltComponents_SingletonC {
  private DaggerMainApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on each call; nothing is shared between builders, so two separate
   * build() calls give two independent singleton graphs, each with its own cached instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the module instances the singleton component needs: applicationContextModule must be
   * set before build(), while localCacheModule may be left out.
   */
  public static final class Builder {
    /**
     * Supplies the application Context to every provider that takes one; it stays null until set,
     * and build() rejects a null value.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Read only by the AppSettingsCache provider once the component exists; if never set, build()
     * fills it with a default instance.
     */
    private LocalCacheModule localCacheModule;

    private Builder() {
    }

    /**
     * A null argument throws NullPointerException instead of being stored, so a null can't reach
     * build(); calling this again replaces the earlier module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder auIdDatabaseModule(AuIdDatabaseModule auIdDatabaseModule) {
      // The argument is still checked, so passing null throws NullPointerException even though
      // nothing is stored.
      Preconditions.checkNotNull(auIdDatabaseModule);
      return this;
    }

    /**
     * Optional setter; a null throws NullPointerException, while never calling it lets build()
     * create a default module.
     */
    public Builder localCacheModule(LocalCacheModule localCacheModule) {
      this.localCacheModule = Preconditions.checkNotNull(localCacheModule);
      return this;
    }

    /**
     * Validates the collected modules and creates the singleton component; at this point provider
     * objects exist, but none of the provided values has been built yet.
     */
    public MainApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule when
      // applicationContextModule() was never called, because many providers need the Context it
      // supplies.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // A missing LocalCacheModule is replaced by a new default instance. The instance is stored
      // back into the builder, so a second build() on the same builder reuses it.
      if (localCacheModule == null) {
        this.localCacheModule = new LocalCacheModule();
      }
      // The component keeps these same module instances; the builder still holds its own
      // references to them.
      return new SingletonCImpl(applicationContextModule, localCacheModule);
    }
  }

  /**
   * Application-wide component. It holds one memoizing provider per singleton binding and private
   * methods that assemble unscoped repositories and use cases. Child components reach all of these
   * through the singletonCImpl reference they are given.
   */
  private static final class SingletonCImpl extends MainApplication_HiltComponents.SingletonC {
    /**
     * Kept so that ApplicationContextModule_ProvideContextFactory can be called with it whenever a
     * Context is needed, both here and in nested components.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Read by the AppSettingsCache case of SwitchingProvider; Builder.build() always passes a
     * non-null instance.
     */
    private final LocalCacheModule localCacheModule;

    /**
     * Self-reference handed to SwitchingProviders and child builders, so they can reach this
     * component's provider fields and factory methods.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Memoized app version code, held as a boxed Integer; only ObserveAppUpdateUseCaseImpl reads
     * it.
     */
    private Provider<Integer> provideAppVersionCodeProvider;

    /**
     * Backs the public vkAuthPersistence() accessor. It is also read by the VkSpbl API config, the
     * VkSpbl API itself and SyncVkDataUseCaseImpl, so all of them share one instance.
     */
    private Provider<VkAuthPersistence> providesVkAuthPersistenceProvider;

    /**
     * One app-wide CoroutineScope, shared by the three AuId log use cases, the analytics sender
     * and the bookmark local data source.
     */
    private Provider<CoroutineScope> provideAppCoroutineScopeProvider;

    /**
     * Default dispatcher shared by the use cases that take a dispatcher and by the analytics
     * sender.
     */
    private Provider<CoroutineDispatcher> provideDefaultDispatcherProvider;

    /**
     * IO dispatcher passed to the app-setting, Anyteam auth and Anyteam comment repositories and
     * to the AuId log repository.
     */
    private Provider<CoroutineDispatcher> provideIoDispatcherProvider;

    /**
     * Built from the application Context; only the AuId log repository provider consumes it.
     */
    private Provider<AbstractKinesisRecorder> provideKinesisRecorderProvider;

    /**
     * Single AuIdLogRepository shared by the commit, send and send-all AuId log use cases, so
     * every log entry passes through one repository object.
     */
    private Provider<AuIdLogRepository> provideAuIdLogRepositoryProvider;

    /**
     * Shared analytics sender, read by both analytics wrapper classes and by VkWebViewActivity
     * injection. Creating it also builds a SendAuIdLogUseCaseImpl.
     */
    private Provider<AnalyticsEventSender> provideAnalyticsEventSenderProvider;

    /**
     * One VOD local data source; every VkVodVideoRepositoryImpl created below wraps this same
     * instance.
     */
    private Provider<VodVideoLocalDataSource> providesVodVideoLocalDataSourceProvider;

    private Provider<VkStatusPersistence> providesVkStatusPersistenceProvider;

    /**
     * One VkApiServiceProvider, reused by many remote data sources and handed directly to
     * VkTopViewModel; it is created from the VkStatusPersistence singleton.
     */
    private Provider<VkApiServiceProvider> provideVkApiProvider;

    private Provider<SpblNavigator> provideSpblNavigatorProvider;

    /**
     * Persistence behind AuthLocalDataSourceImpl; each new auth local data source wraps this same
     * object.
     */
    private Provider<AnyteamUserInfoPersistence> providesAnyteamUserInfoPersistenceProvider;

    private Provider<AnyteamApiConfig> provideAnyteamApiConfigProvider;

    /**
     * Anyteam API built from the config held in provideAnyteamApiConfigProvider; the comment and
     * user remote data sources share it.
     */
    private Provider<AnyteamApi> providesApiProvider;

    /**
     * Holds the CommentLocalDataSource built by the ProvidesAuthLocalDataSource factory; only
     * AnyteamCommentRepositoryImpl reads it.
     */
    private Provider<CommentLocalDataSource> providesAuthLocalDataSourceProvider;

    /**
     * User local data source singleton; only AnyteamCommentRepositoryImpl receives it.
     */
    private Provider<UserLocalDataSource> providesUserLocalDataSourceProvider;

    /**
     * Cache built from localCacheModule. Each AppSettingRepositoryImpl is new per call but
     * receives this one instance, so cached values carry over between repository instances.
     */
    private Provider<AppSettingsCache> providesAppSettingsCacheProvider;

    private Provider<StaticResourceApiConfig> provideStaticResourceApiConfigProvider;

    /**
     * Static-resource API shared by app settings, VkSpbl API construction, national tournament
     * remote data and status remote data.
     */
    private Provider<SpblStaticResourceApi> providesStaticResourceApiProvider;

    private Provider<VkArchiveVideoLocalDataSource> providesVkArchiveVideoLocalDataSourceProvider;

    private Provider<VkSpblApiServiceConfig> provideVkSpblApiServiceConfigProvider;

    /**
     * VkSpbl API singleton, used by the archive, bookmark and school remote sources and by
     * VkRepositoryImpl.
     */
    private Provider<VkSpblApi> provideVkSpblApiProvider;

    /**
     * Non-archive game id list shared by the archive repository, the bookmark remote source and
     * VkRepositoryImpl, so all three see the same list object.
     */
    private Provider<NonArchiveGameIdListLocalDataSource> providesNonArchiveGameIdListLocalDataSourceProvider;

    /**
     * Single VkDatabase opened from the application Context; the bookmark, local-filter,
     * prefecture and school local data sources all wrap this same instance.
     */
    private Provider<VkDatabase> providesVkDatabaseProvider;

    private Provider<VkBookmarkLocalDataSource> providesVkBookmarkLocalDataSourceProvider;

    private Provider<VkCalendarLocalDataSource> providesVkCalendarLocalDataSourceProvider;

    /**
     * Today's schedule data source, shared by the tournament, Jingu and Kokuspo repositories.
     */
    private Provider<TodayScheduleListLocalDataSource> providesLocalGameScheduleOfTodayLocalDataSourceProvider;

    private Provider<LocalGameScoreLocalDataSource> providesLocalGameScoreLocalDataSourceProvider;

    private Provider<VkNationalTournamentLocalDataSource> providesVkNationalTournamentLocalDataSourceProvider;

    /**
     * Built from the national tournament local data source, so the first request for it also
     * creates that data source.
     */
    private Provider<TransformNationalTeamIdToSchoolId> providesTransformNationalTeamIdToSchoolIdProvider;

    private Provider<VkNationalTournamentApiServiceProvider> providesVkNationalTournamentApiServiceProvider;

    private Provider<VkNationalStatsBatterInfoUrlProvider> provideVkNationalStatsBatterInfoUrlProvider;

    private Provider<VkSpblNationalScoreApiConfig> provideVkSpblNationalScoreApiConfigProvider;

    /**
     * National score API, built from its own config singleton.
     */
    private Provider<VkSpblNationalScoreApi> providesVkSpblNationalScoreApiProvider;

    private Provider<VkNationalGameLocalDataSource> providesVkNationalGameLocalDataSourceProvider;

    private Provider<VkStatusLocalDataSource> providesVkStatusLocalDataSourceProvider;

    private Provider<VkStatusApiServiceConfig> provideVkStatusApiServiceConfigProvider;

    private Provider<VkStatusApiService> provideVkStatusApiServiceProvider;

    /**
     * Persistence wrapped by the app-status local data source singleton.
     */
    private Provider<VkAppStatusPersistence> providesVkAppStatusPersistenceProvider;

    private Provider<VkAppStatusLocalDataSource> providesVkAppStatusLocalDataSourceProvider;

    private Provider<VkNewsLocalDataSource> providesVkNewsLocalDataSourceProvider;

    private Provider<ExtraLiveLocalDataSource> providesExtraLiveLocalDataSourceProvider;

    private Provider<VkKokuspoGameLocalDataSource> providesVkKokuspoGameLocalDataSourceProvider;

    private Provider<VkLocalTournamentLocalDataSource> providesVkLocalFilterLocalDataSourceProvider;

    private Provider<VkPrefectureLocalDataSource> providesVkPrefectureLocalDataSourceProvider;

    private Provider<VkPrefectureEventLocalDataSource> providesVkPrefectureEventLocalDataSourceProvider;

    private Provider<VkSchoolLocalDataSource> providesVkSchoolLocalDataSourceProvider;

    private Provider<VkSchoolEventLocalDataSource> providesVkSchoolEventLocalDataSourceProvider;

    /**
     * One of four String bindings. Each String provider holds its own id (49, 54, 55 or 56), so
     * the values stay apart even though they share a type.
     */
    private Provider<String> provideNationalExtraLiveImageUrlProvider;

    private Provider<VkSessionLocalDataSource> providesVkSessionLocalDataSourceProvider;

    private Provider<VideoStreamUrlLocalDataSource> providesVideoStreamUrlLocalDataSourceProvider;

    /**
     * Ad setting provider; only VkAdViewModel reads it.
     */
    private Provider<VkAdSettingProvider> provideVkAdSettingProvider;

    private Provider<NotificationOverlayLocalDataSource> providesNotificationOverlayLocalDataSourceProvider;

    /**
     * Top banner URL; it is passed first of the three VOD category URLs.
     */
    private Provider<String> provideVodCategoryTopBannerImageUrlProvider;

    private Provider<String> provideVodCategoryBottomBannerImageUrlProvider;

    private Provider<String> provideVodCategoryScheduleImageUrlProvider;

    /**
     * Stores both modules before running the initializers, because SwitchingProvider reads them
     * through this component. The three initialize steps only assign provider objects; none of
     * them builds a dependency.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        LocalCacheModule localCacheModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.localCacheModule = localCacheModuleParam;
      // The order of the three calls doesn't matter: each one only assigns provider fields, and
      // dependencies are looked up through those fields at get() time, after all three have run.
      initialize(applicationContextModuleParam, localCacheModuleParam);
      initialize2(applicationContextModuleParam, localCacheModuleParam);
      initialize3(applicationContextModuleParam, localCacheModuleParam);

    }

    /**
     * Creates a new resource object on each call, wrapping the shared static-resource API.
     */
    private AppSettingResourceImpl appSettingResourceImpl() {
      return new AppSettingResourceImpl(providesStaticResourceApiProvider.get());
    }

    /**
     * Assembles a new repository per call. The IO dispatcher and AppSettingsCache are singletons
     * while the resource wrapper is fresh, so only state kept in the cache or in the API is shared
     * between repositories.
     */
    private AppSettingRepositoryImpl appSettingRepositoryImpl() {
      return new AppSettingRepositoryImpl(provideIoDispatcherProvider.get(), providesAppSettingsCacheProvider.get(), appSettingResourceImpl());
    }

    /**
     * Wraps a freshly built app-setting repository; both the update and the maintenance use cases
     * call this separately.
     */
    private ObserveAppSettingUseCaseImpl observeAppSettingUseCaseImpl() {
      return new ObserveAppSettingUseCaseImpl(appSettingRepositoryImpl());
    }

    /**
     * Pairs the memoized version code with a fresh app-setting chain; the version code is computed
     * once per component, not once per call.
     */
    private ObserveAppUpdateUseCaseImpl observeAppUpdateUseCaseImpl() {
      return new ObserveAppUpdateUseCaseImpl(provideAppVersionCodeProvider.get(), observeAppSettingUseCaseImpl());
    }

    /**
     * Builds its own app-setting chain, separate from the one inside ObserveAppUpdateUseCaseImpl.
     */
    private ObserveAppMaintenanceUseCaseImpl observeAppMaintenanceUseCaseImpl() {
      return new ObserveAppMaintenanceUseCaseImpl(observeAppSettingUseCaseImpl());
    }

    /**
     * Builds a tournament repository from the VkApiServiceProvider singleton, five local data
     * source singletons and two remote data sources created on the spot. Each call gives a
     * distinct repository with fresh remote data sources.
     */
    private VkTournamentRepositoryImpl vkTournamentRepositoryImpl() {
      return new VkTournamentRepositoryImpl(provideVkApiProvider.get(), providesVkCalendarLocalDataSourceProvider.get(), providesLocalGameScheduleOfTodayLocalDataSourceProvider.get(), providesLocalGameScoreLocalDataSourceProvider.get(), vkNationalTournamentRemoteDataSourceImpl(), providesVkNationalTournamentLocalDataSourceProvider.get(), vkNationalGameRemoteDataSourceImpl(), providesVkNationalGameLocalDataSourceProvider.get());
    }

    /**
     * The empty set means this component contributes no value for the fragment getContext flag, so
     * the library's default applies.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Returns a new builder per call; each one produces an independent activity-retained component
     * linked back to this singleton.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Returns a new service builder per call; each service component it makes refers back to this
     * singleton.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Empty body: MainApplication has no injected members for this component to set.
     */
    @Override
    public void injectMainApplication(MainApplication mainApplication) {
    }

    /**
     * Exposes the shared VkAuthPersistence to callers outside the graph; repeated calls return the
     * same instance.
     */
    @Override
    public VkAuthPersistence vkAuthPersistence() {
      return providesVkAuthPersistenceProvider.get();
    }

    /**
     * Called by the analytics sender provider, so building the analytics sender also resolves the
     * scope, the default dispatcher and the AuId log repository singletons.
     */
    private SendAuIdLogUseCaseImpl sendAuIdLogUseCaseImpl() {
      return new SendAuIdLogUseCaseImpl(provideAppCoroutineScopeProvider.get(), provideDefaultDispatcherProvider.get(), provideAuIdLogRepositoryProvider.get());
    }

    /**
     * A new remote data source per call; all of them share the one VkApiServiceProvider.
     */
    private VodVideoRemoteDataSourceImpl vodVideoRemoteDataSourceImpl() {
      return new VodVideoRemoteDataSourceImpl(provideVkApiProvider.get());
    }

    /**
     * Pairs the shared VOD local data source with a freshly built remote source.
     */
    private VkVodVideoRepositoryImpl vkVodVideoRepositoryImpl() {
      return new VkVodVideoRepositoryImpl(providesVodVideoLocalDataSourceProvider.get(), vodVideoRemoteDataSourceImpl());
    }

    /**
     * Wraps a fresh VOD repository. The recommendation, resolver, group, VOD and top screens each
     * build their own copy through this method.
     */
    private GetVodVideoGroupUseCaseImpl getVodVideoGroupUseCaseImpl() {
      return new GetVodVideoGroupUseCaseImpl(vkVodVideoRepositoryImpl());
    }

    /**
     * Wraps a fresh GetVodVideoGroupUseCaseImpl, so VkWebViewActivity, HomeViewModel and
     * VkTopViewModel each get their own chain over the same VOD local data source.
     */
    private ResolveNationalVodSeriesUseCaseImpl resolveNationalVodSeriesUseCaseImpl() {
      return new ResolveNationalVodSeriesUseCaseImpl(getVodVideoGroupUseCaseImpl());
    }

    /**
     * Thin wrapper, built per call, around the shared AnalyticsEventSender; only
     * AnyteamCommentViewModel uses it.
     */
    private AnyteamAnalyticsSenderImpl anyteamAnalyticsSenderImpl() {
      return new AnyteamAnalyticsSenderImpl(provideAnalyticsEventSenderProvider.get());
    }

    /**
     * Wraps the shared AnyteamUserInfoPersistence in a new wrapper per call, so any state that
     * must outlive one wrapper belongs in the persistence object.
     */
    private AuthLocalDataSourceImpl authLocalDataSourceImpl() {
      return new AuthLocalDataSourceImpl(providesAnyteamUserInfoPersistenceProvider.get());
    }

    /**
     * Built directly from the application Context rather than through a singleton provider, so
     * each auth repository gets its own instance.
     */
    private YellSessionDataSourceImpl yellSessionDataSourceImpl() {
      return new YellSessionDataSourceImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Example: AnyteamCommentViewModel needs the observe, get and set-agree user-info use cases,
     * which builds three AnyteamAuthRepositoryImpl objects, three YellSessionDataSourceImpl and
     * three AuthLocalDataSourceImpl, all over one AnyteamUserInfoPersistence.
     */
    private AnyteamAuthRepositoryImpl anyteamAuthRepositoryImpl() {
      return new AnyteamAuthRepositoryImpl(provideIoDispatcherProvider.get(), yellSessionDataSourceImpl(), authLocalDataSourceImpl());
    }

    /**
     * Observes user info through its own auth repository instance.
     */
    private ObserveAnyteamUserInfoUseCaseImpl observeAnyteamUserInfoUseCaseImpl() {
      return new ObserveAnyteamUserInfoUseCaseImpl(anyteamAuthRepositoryImpl());
    }

    /**
     * Adds the default dispatcher to a fresh auth repository.
     */
    private GetAnyteamUserInfoUseCaseImpl getAnyteamUserInfoUseCaseImpl() {
      return new GetAnyteamUserInfoUseCaseImpl(provideDefaultDispatcherProvider.get(), anyteamAuthRepositoryImpl());
    }

    private SetAgreeWithCommentTermsOfUseUseCaseImpl setAgreeWithCommentTermsOfUseUseCaseImpl() {
      return new SetAgreeWithCommentTermsOfUseUseCaseImpl(anyteamAuthRepositoryImpl());
    }

    /**
     * The comment path key comes from a static factory call made on every construction rather than
     * from a memoized provider; the Anyteam API is the shared singleton.
     */
    private CommentRemoteDataSourceImpl commentRemoteDataSourceImpl() {
      return new CommentRemoteDataSourceImpl(VkModule_ProvideCommentPathKeyFactory.provideCommentPathKey(), providesApiProvider.get());
    }

    /**
     * Uses the shared Anyteam API config, together with the API that was built from that same
     * config instance.
     */
    private UserRemoteDataSourceImpl userRemoteDataSourceImpl() {
      return new UserRemoteDataSourceImpl(provideAnyteamApiConfigProvider.get(), providesApiProvider.get());
    }

    /**
     * A new repository per call, made from the IO dispatcher, fresh comment and user remote
     * sources, and the two stateful local data source singletons. Any state shared between the
     * several repository instances the comment screen builds lives in those two singletons.
     */
    private AnyteamCommentRepositoryImpl anyteamCommentRepositoryImpl() {
      return new AnyteamCommentRepositoryImpl(provideIoDispatcherProvider.get(), commentRemoteDataSourceImpl(), providesAuthLocalDataSourceProvider.get(), userRemoteDataSourceImpl(), providesUserLocalDataSourceProvider.get());
    }

    /**
     * Report, like, list, post and both NG-list use cases each get their own
     * AnyteamCommentRepositoryImpl through this chain.
     */
    private ReportCommentUseCaseImpl reportCommentUseCaseImpl() {
      return new ReportCommentUseCaseImpl(anyteamCommentRepositoryImpl());
    }

    private LikeCommentUseCaseImpl likeCommentUseCaseImpl() {
      return new LikeCommentUseCaseImpl(anyteamCommentRepositoryImpl());
    }

    private GetAnyteamCommentListUseCaseImpl getAnyteamCommentListUseCaseImpl() {
      return new GetAnyteamCommentListUseCaseImpl(provideDefaultDispatcherProvider.get(), anyteamCommentRepositoryImpl());
    }

    private PostCommentUseCaseImpl postCommentUseCaseImpl() {
      return new PostCommentUseCaseImpl(provideDefaultDispatcherProvider.get(), anyteamCommentRepositoryImpl());
    }

    /**
     * Each call creates its own comment repository, separate from the one in any other use case.
     */
    private GetNgWordListUseCaseImpl getNgWordListUseCaseImpl() {
      return new GetNgWordListUseCaseImpl(provideDefaultDispatcherProvider.get(), anyteamCommentRepositoryImpl());
    }

    /**
     * Each call builds its own NG-word list use case and comment repository. Both
     * validateCommentUseCaseImpl and verifyAnyteamUserNameUseCaseImpl call this, so they don't
     * share a fetcher instance.
     */
    private VerifyNotIncludeNgWordUseCaseImpl verifyNotIncludeNgWordUseCaseImpl() {
      return new VerifyNotIncludeNgWordUseCaseImpl(provideDefaultDispatcherProvider.get(), getNgWordListUseCaseImpl());
    }

    /**
     * Comment validation goes through a freshly built NG-word check.
     */
    private ValidateCommentUseCaseImpl validateCommentUseCaseImpl() {
      return new ValidateCommentUseCaseImpl(provideDefaultDispatcherProvider.get(), verifyNotIncludeNgWordUseCaseImpl());
    }

    /**
     * User-name verification reuses the NG-word check pattern, with its own instance.
     */
    private VerifyAnyteamUserNameUseCaseImpl verifyAnyteamUserNameUseCaseImpl() {
      return new VerifyAnyteamUserNameUseCaseImpl(provideDefaultDispatcherProvider.get(), verifyNotIncludeNgWordUseCaseImpl());
    }

    /**
     * NG-user lookups read from a fresh comment repository.
     */
    private GetNgUserListUseCaseImpl getNgUserListUseCaseImpl() {
      return new GetNgUserListUseCaseImpl(provideDefaultDispatcherProvider.get(), anyteamCommentRepositoryImpl());
    }

    /**
     * User-id verification is built on top of its own NG-user list use case.
     */
    private VerifyAnyteamUserIdUseCaseImpl verifyAnyteamUserIdUseCaseImpl() {
      return new VerifyAnyteamUserIdUseCaseImpl(provideDefaultDispatcherProvider.get(), getNgUserListUseCaseImpl());
    }

    /**
     * Wrapper over the shared AnalyticsEventSender; each VK ViewModel that takes one gets its own
     * instance.
     */
    private VkAnalyticsSenderImpl vkAnalyticsSenderImpl() {
      return new VkAnalyticsSenderImpl(provideAnalyticsEventSenderProvider.get());
    }

    /**
     * The archive remote source reads from the VkSpbl API singleton, not from
     * VkApiServiceProvider.
     */
    private VkArchiveVideoRemoteDataSourceImpl vkArchiveVideoRemoteDataSourceImpl() {
      return new VkArchiveVideoRemoteDataSourceImpl(provideVkSpblApiProvider.get());
    }

    /**
     * Combines the archive local cache, a fresh remote source and the non-archive game id list
     * singleton.
     */
    private VkArchiveVideoRepositoryImpl vkArchiveVideoRepositoryImpl() {
      return new VkArchiveVideoRepositoryImpl(providesVkArchiveVideoLocalDataSourceProvider.get(), vkArchiveVideoRemoteDataSourceImpl(), providesNonArchiveGameIdListLocalDataSourceProvider.get());
    }

    /**
     * The archive list use case runs on the default dispatcher and uses a fresh archive
     * repository.
     */
    private GetVkArchiveVideoListUseCaseImpl getVkArchiveVideoListUseCaseImpl() {
      return new GetVkArchiveVideoListUseCaseImpl(provideDefaultDispatcherProvider.get(), vkArchiveVideoRepositoryImpl());
    }

    /**
     * Also receives the non-archive game id list singleton, alongside the VkSpbl API.
     */
    private VkBookmarkRemoteDataSourceImpl vkBookmarkRemoteDataSourceImpl() {
      return new VkBookmarkRemoteDataSourceImpl(provideVkSpblApiProvider.get(), providesNonArchiveGameIdListLocalDataSourceProvider.get());
    }

    /**
     * A fresh bookmark repository per call, over the shared bookmark local data source.
     * ArchiveVideoListViewModel alone builds three of these through its register, unregister and
     * observe use cases.
     */
    private VkBookmarkRepositoryImpl vkBookmarkRepositoryImpl() {
      return new VkBookmarkRepositoryImpl(providesVkBookmarkLocalDataSourceProvider.get(), vkBookmarkRemoteDataSourceImpl());
    }

    /**
     * Registering a game bookmark runs on the default dispatcher over its own bookmark repository.
     */
    private RegisterGameBookmarkUseCaseImpl registerGameBookmarkUseCaseImpl() {
      return new RegisterGameBookmarkUseCaseImpl(provideDefaultDispatcherProvider.get(), vkBookmarkRepositoryImpl());
    }

    /**
     * Unregister is shared by game and VOD bookmark screens, but each call still builds a separate
     * repository.
     */
    private UnregisterBookmarkUseCaseImpl unregisterBookmarkUseCaseImpl() {
      return new UnregisterBookmarkUseCaseImpl(provideDefaultDispatcherProvider.get(), vkBookmarkRepositoryImpl());
    }

    /**
     * Observes bookmarks by game id through its own bookmark repository.
     */
    private ObserveBookmarkByGameIdUseCaseImpl observeBookmarkByGameIdUseCaseImpl() {
      return new ObserveBookmarkByGameIdUseCaseImpl(vkBookmarkRepositoryImpl());
    }

    /**
     * Uses VkApiServiceProvider, the team-id transformer and the static resource API, all of them
     * memoized singletons.
     */
    private VkNationalTournamentRemoteDataSourceImpl vkNationalTournamentRemoteDataSourceImpl() {
      return new VkNationalTournamentRemoteDataSourceImpl(provideVkApiProvider.get(), providesTransformNationalTeamIdToSchoolIdProvider.get(), providesStaticResourceApiProvider.get());
    }

    /**
     * Calls provideVkApiProvider.get() twice; both arguments receive the same memoized instance,
     * since DoubleCheck returns the cached value after the first call.
     */
    private VkNationalGameRemoteDataSourceImpl vkNationalGameRemoteDataSourceImpl() {
      return new VkNationalGameRemoteDataSourceImpl(providesVkNationalTournamentApiServiceProvider.get(), provideVkApiProvider.get(), provideVkNationalStatsBatterInfoUrlProvider.get(), providesVkSpblNationalScoreApiProvider.get(), provideVkApiProvider.get());
    }

    /**
     * The status remote source combines the status API config, the status API and the static
     * resource API, all singletons.
     */
    private VkStatusRemoteDataSourceImpl vkStatusRemoteDataSourceImpl() {
      return new VkStatusRemoteDataSourceImpl(provideVkStatusApiServiceConfigProvider.get(), provideVkStatusApiServiceProvider.get(), providesStaticResourceApiProvider.get());
    }

    /**
     * Mixes the VkApiServiceProvider and VkSpbl API singletons with the status, app-status, news
     * and non-archive local data sources and a fresh status remote source. Many use cases below
     * call this, and each gets a separate VkRepositoryImpl.
     */
    private VkRepositoryImpl vkRepositoryImpl() {
      return new VkRepositoryImpl(provideVkApiProvider.get(), providesVkStatusLocalDataSourceProvider.get(), vkStatusRemoteDataSourceImpl(), providesVkAppStatusLocalDataSourceProvider.get(), provideVkSpblApiProvider.get(), providesVkNewsLocalDataSourceProvider.get(), providesNonArchiveGameIdListLocalDataSourceProvider.get());
    }

    /**
     * Observes VK status through its own VkRepositoryImpl; most VK screens take one of these.
     */
    private ObserveVkStatusUseCaseImpl observeVkStatusUseCaseImpl() {
      return new ObserveVkStatusUseCaseImpl(vkRepositoryImpl());
    }

    /**
     * Fetches the bookmark list on the default dispatcher through a fresh repository.
     */
    private GetBookmarkListUseCaseImpl getBookmarkListUseCaseImpl() {
      return new GetBookmarkListUseCaseImpl(provideDefaultDispatcherProvider.get(), vkBookmarkRepositoryImpl());
    }

    private ObserveBookmarkListUseCaseImpl observeBookmarkListUseCaseImpl() {
      return new ObserveBookmarkListUseCaseImpl(vkBookmarkRepositoryImpl());
    }

    /**
     * Checks the session fetch state through a separate bookmark repository, sharing only the
     * local data source with the list use cases.
     */
    private IsAlreadyBookmarkListFetchedInThisSessionUseCaseImpl isAlreadyBookmarkListFetchedInThisSessionUseCaseImpl(
        ) {
      return new IsAlreadyBookmarkListFetchedInThisSessionUseCaseImpl(vkBookmarkRepositoryImpl());
    }

    /**
     * Extra-live remote data comes from the shared VkApiServiceProvider.
     */
    private ExtraLiveRemoteDataSourceImpl extraLiveRemoteDataSourceImpl() {
      return new ExtraLiveRemoteDataSourceImpl(provideVkApiProvider.get());
    }

    /**
     * Pairs the extra-live local data source singleton with a fresh remote source; several
     * ViewModels and SyncVkDataUseCaseImpl receive their own repository.
     */
    private VkExtraLiveRepositoryImpl vkExtraLiveRepositoryImpl() {
      return new VkExtraLiveRepositoryImpl(providesExtraLiveLocalDataSourceProvider.get(), extraLiveRemoteDataSourceImpl());
    }

    /**
     * Reads the ad tag URL through its own VkRepositoryImpl.
     */
    private ObserveVkVideoAdTagUrlUseCaseImpl observeVkVideoAdTagUrlUseCaseImpl() {
      return new ObserveVkVideoAdTagUrlUseCaseImpl(vkRepositoryImpl());
    }

    /**
     * Uses the same three singletons as the send use cases, so commit and send work on one
     * AuIdLogRepository.
     */
    private CommitAuIdLogUseCaseImpl commitAuIdLogUseCaseImpl() {
      return new CommitAuIdLogUseCaseImpl(provideAppCoroutineScopeProvider.get(), provideDefaultDispatcherProvider.get(), provideAuIdLogRepositoryProvider.get());
    }

    /**
     * Wraps a fresh commit use case; the video ViewModels take this together with
     * sendAllAuIdLogUseCaseImpl.
     */
    private CommitVkVideoAuIdLogUseCaseImpl commitVkVideoAuIdLogUseCaseImpl() {
      return new CommitVkVideoAuIdLogUseCaseImpl(commitAuIdLogUseCaseImpl());
    }

    /**
     * Send-all shares the scope, the dispatcher and the repository with commit, so it flushes what
     * commit recorded through the same repository.
     */
    private SendAllAuIdLogUseCaseImpl sendAllAuIdLogUseCaseImpl() {
      return new SendAllAuIdLogUseCaseImpl(provideAppCoroutineScopeProvider.get(), provideDefaultDispatcherProvider.get(), provideAuIdLogRepositoryProvider.get());
    }

    /**
     * Jingu remote data also comes from VkApiServiceProvider.
     */
    private VkJinguRemoteDataSourceImpl vkJinguRemoteDataSourceImpl() {
      return new VkJinguRemoteDataSourceImpl(provideVkApiProvider.get());
    }

    /**
     * The Jingu repository also reads today's schedule singleton, which the tournament and Kokuspo
     * repositories share.
     */
    private VkJinguRepositoryImpl vkJinguRepositoryImpl() {
      return new VkJinguRepositoryImpl(vkJinguRemoteDataSourceImpl(), providesLocalGameScheduleOfTodayLocalDataSourceProvider.get());
    }

    /**
     * Kokuspo remote source built on the shared VK API provider.
     */
    private VkKokuspoGameRemoteDataSourceImpl vkKokuspoGameRemoteDataSourceImpl() {
      return new VkKokuspoGameRemoteDataSourceImpl(provideVkApiProvider.get());
    }

    /**
     * The Kokuspo repository also takes a fresh national game remote source and today's schedule
     * singleton.
     */
    private VkKokuspoRepositoryImpl vkKokuspoRepositoryImpl() {
      return new VkKokuspoRepositoryImpl(vkKokuspoGameRemoteDataSourceImpl(), providesVkKokuspoGameLocalDataSourceProvider.get(), vkNationalGameRemoteDataSourceImpl(), providesLocalGameScheduleOfTodayLocalDataSourceProvider.get());
    }

    /**
     * One of the heaviest constructions: each call builds a VkRepositoryImpl, a
     * VkTournamentRepositoryImpl, and a Kokuspo and a Jingu repository with all their remote data
     * sources, plus a sort use case created with new and no arguments.
     */
    private GetNowOnLiveListUseCaseImpl getNowOnLiveListUseCaseImpl() {
      return new GetNowOnLiveListUseCaseImpl(provideDefaultDispatcherProvider.get(), vkRepositoryImpl(), vkTournamentRepositoryImpl(), vkKokuspoRepositoryImpl(), vkJinguRepositoryImpl(), new SortVkVideoListUseCaseImpl());
    }

    /**
     * The school remote source uses the VkSpbl API singleton.
     */
    private VkSchoolRemoteDataSourceImpl vkSchoolRemoteDataSourceImpl() {
      return new VkSchoolRemoteDataSourceImpl(provideVkSpblApiProvider.get());
    }

    /**
     * The school repository takes six local data source singletons, three of which wrap the shared
     * VkDatabase, plus a fresh remote source.
     */
    private VkSchoolRepositoryImpl vkSchoolRepositoryImpl() {
      return new VkSchoolRepositoryImpl(providesVkAppStatusLocalDataSourceProvider.get(), providesVkLocalFilterLocalDataSourceProvider.get(), providesVkPrefectureLocalDataSourceProvider.get(), providesVkPrefectureEventLocalDataSourceProvider.get(), providesVkSchoolLocalDataSourceProvider.get(), providesVkSchoolEventLocalDataSourceProvider.get(), vkSchoolRemoteDataSourceImpl());
    }

    /**
     * Followed-school lookups each build their own school repository.
     */
    private GetFollowedSchoolListUseCaseImpl getFollowedSchoolListUseCaseImpl() {
      return new GetFollowedSchoolListUseCaseImpl(vkSchoolRepositoryImpl());
    }

    /**
     * Followed-prefecture lookups also build their own school repository.
     */
    private GetFollowedPrefectureListUseCaseImpl getFollowedPrefectureListUseCaseImpl() {
      return new GetFollowedPrefectureListUseCaseImpl(vkSchoolRepositoryImpl());
    }

    /**
     * Combines a full now-on-live chain with followed-school and followed-prefecture lookups, each
     * going through its own school repository.
     */
    private GetMostRecommendedLocalLiveUseCaseImpl getMostRecommendedLocalLiveUseCaseImpl() {
      return new GetMostRecommendedLocalLiveUseCaseImpl(provideDefaultDispatcherProvider.get(), getNowOnLiveListUseCaseImpl(), getFollowedSchoolListUseCaseImpl(), getFollowedPrefectureListUseCaseImpl());
    }

    /**
     * Reads every local archive video through a fresh archive repository.
     */
    private GetAllLocalVkArchiveVideoListUseCaseImpl getAllLocalVkArchiveVideoListUseCaseImpl() {
      return new GetAllLocalVkArchiveVideoListUseCaseImpl(vkArchiveVideoRepositoryImpl());
    }

    /**
     * Ranks archive videos against followed schools and prefectures, creating two more school
     * repositories.
     */
    private GetMostRecommendedVkArchiveVideoUseCaseImpl getMostRecommendedVkArchiveVideoUseCaseImpl(
        ) {
      return new GetMostRecommendedVkArchiveVideoUseCaseImpl(provideDefaultDispatcherProvider.get(), getAllLocalVkArchiveVideoListUseCaseImpl(), getFollowedSchoolListUseCaseImpl(), getFollowedPrefectureListUseCaseImpl());
    }

    /**
     * Reads the first VOD video on the default dispatcher.
     */
    private GetFirstVodVideoUseCaseImpl getFirstVodVideoUseCaseImpl() {
      return new GetFirstVodVideoUseCaseImpl(provideDefaultDispatcherProvider.get(), vkVodVideoRepositoryImpl());
    }

    /**
     * The first-video and group use cases each get a separate VOD repository, so this chain holds
     * two.
     */
    private GetMostRecommendedVodVideoUseCaseImpl getMostRecommendedVodVideoUseCaseImpl() {
      return new GetMostRecommendedVodVideoUseCaseImpl(getFirstVodVideoUseCaseImpl(), getVodVideoGroupUseCaseImpl());
    }

    /**
     * Fan-out example: one call builds the local-live, archive and VOD recommendation chains.
     * Together these create four VkSchoolRepositoryImpl, two VkVodVideoRepositoryImpl and a full
     * set of now-on-live repositories.
     */
    private GetMostRecommendedRelatedVideoUseCaseImpl getMostRecommendedRelatedVideoUseCaseImpl() {
      return new GetMostRecommendedRelatedVideoUseCaseImpl(provideDefaultDispatcherProvider.get(), getMostRecommendedLocalLiveUseCaseImpl(), getMostRecommendedVkArchiveVideoUseCaseImpl(), getMostRecommendedVodVideoUseCaseImpl());
    }

    /**
     * Observes live games through a fresh tournament repository.
     */
    private ObserveNowOnLiveListUseCaseImpl observeNowOnLiveListUseCaseImpl() {
      return new ObserveNowOnLiveListUseCaseImpl(vkTournamentRepositoryImpl());
    }

    /**
     * Follow state, follow and unfollow each get a separate school repository, so
     * FollowSchoolViewModel holds three repositories over the same local data source singletons.
     */
    private ObserveVkSchoolFollowStateImpl observeVkSchoolFollowStateImpl() {
      return new ObserveVkSchoolFollowStateImpl(vkSchoolRepositoryImpl());
    }

    private FollowVkSchoolUseCaseImpl followVkSchoolUseCaseImpl() {
      return new FollowVkSchoolUseCaseImpl(vkSchoolRepositoryImpl());
    }

    private UnfollowVkSchoolUseCaseImpl unfollowVkSchoolUseCaseImpl() {
      return new UnfollowVkSchoolUseCaseImpl(vkSchoolRepositoryImpl());
    }

    /**
     * The information, banner, carousel, pickup and news use cases each wrap their own
     * VkRepositoryImpl; they share only the singletons inside it.
     */
    private GetInformationUseCaseImpl getInformationUseCaseImpl() {
      return new GetInformationUseCaseImpl(vkRepositoryImpl());
    }

    private GetBannerUseCaseImpl getBannerUseCaseImpl() {
      return new GetBannerUseCaseImpl(vkRepositoryImpl());
    }

    private GetCarouselUseCaseImpl getCarouselUseCaseImpl() {
      return new GetCarouselUseCaseImpl(vkRepositoryImpl());
    }

    private GetPickupUseCaseImpl getPickupUseCaseImpl() {
      return new GetPickupUseCaseImpl(vkRepositoryImpl());
    }

    private GetVkNewsArticleUseCaseImpl getVkNewsArticleUseCaseImpl() {
      return new GetVkNewsArticleUseCaseImpl(vkRepositoryImpl());
    }

    /**
     * Observes VOD categories through a fresh VOD repository.
     */
    private ObserveVodVideoCategoryUseCaseImpl observeVodVideoCategoryUseCaseImpl() {
      return new ObserveVodVideoCategoryUseCaseImpl(vkVodVideoRepositoryImpl());
    }

    /**
     * Reads the memoized national extra-live image URL String held by provider id 49.
     */
    private GetNationalHalftimeExtraLiveImageUrlUseCaseImpl getNationalHalftimeExtraLiveImageUrlUseCaseImpl(
        ) {
      return new GetNationalHalftimeExtraLiveImageUrlUseCaseImpl(provideNationalExtraLiveImageUrlProvider.get());
    }

    /**
     * Local game scores come from a fresh tournament repository.
     */
    private GetLocalGameScoreUseCaseImpl getLocalGameScoreUseCaseImpl() {
      return new GetLocalGameScoreUseCaseImpl(vkTournamentRepositoryImpl());
    }

    /**
     * Inning lists are observed on the default dispatcher.
     */
    private ObserveGameInningListUseCaseImpl observeGameInningListUseCaseImpl() {
      return new ObserveGameInningListUseCaseImpl(provideDefaultDispatcherProvider.get(), vkTournamentRepositoryImpl());
    }

    /**
     * The session repository wraps the session local data source singleton.
     */
    private VkSessionRepositoryImpl vkSessionRepositoryImpl() {
      return new VkSessionRepositoryImpl(providesVkSessionLocalDataSourceProvider.get());
    }

    /**
     * Marks a watched final-round game through its own session repository.
     */
    private SetWatchedVkFinalRoundGameUseCaseImpl setWatchedVkFinalRoundGameUseCaseImpl() {
      return new SetWatchedVkFinalRoundGameUseCaseImpl(vkSessionRepositoryImpl());
    }

    /**
     * Builds a fresh sort use case per call, just as getNowOnLiveListUseCaseImpl does.
     */
    private GetLiveDayScheduleUseCaseImpl getLiveDayScheduleUseCaseImpl() {
      return new GetLiveDayScheduleUseCaseImpl(vkTournamentRepositoryImpl(), new SortVkVideoListUseCaseImpl());
    }

    /**
     * Archive video lookup goes through the live-day schedule use case, so it reads from the
     * tournament repository rather than from the archive repository.
     */
    private GetVkArchiveVideoUseCaseImpl getVkArchiveVideoUseCaseImpl() {
      return new GetVkArchiveVideoUseCaseImpl(provideDefaultDispatcherProvider.get(), getLiveDayScheduleUseCaseImpl());
    }

    /**
     * The stream URL remote source uses the VK API provider.
     */
    private VideoStreamUrlRemoteDataSourceImpl videoStreamUrlRemoteDataSourceImpl() {
      return new VideoStreamUrlRemoteDataSourceImpl(provideVkApiProvider.get());
    }

    /**
     * Pairs the stream URL local data source singleton with a fresh remote source.
     */
    private VkVideoStreamUrlRepositoryImpl vkVideoStreamUrlRepositoryImpl() {
      return new VkVideoStreamUrlRepositoryImpl(providesVideoStreamUrlLocalDataSourceProvider.get(), videoStreamUrlRemoteDataSourceImpl());
    }

    private GetVideoStreamListUseCaseImpl getVideoStreamListUseCaseImpl() {
      return new GetVideoStreamListUseCaseImpl(vkVideoStreamUrlRepositoryImpl());
    }

    /**
     * Combines the now-on-live, stream-list and follow lookups; every call rebuilds all of them.
     */
    private GetMostRecommendedVideoStreamListUseCaseImpl getMostRecommendedVideoStreamListUseCaseImpl(
        ) {
      return new GetMostRecommendedVideoStreamListUseCaseImpl(provideDefaultDispatcherProvider.get(), getNowOnLiveListUseCaseImpl(), getVideoStreamListUseCaseImpl(), getFollowedSchoolListUseCaseImpl(), getFollowedPrefectureListUseCaseImpl());
    }

    /**
     * Pairs an observe chain over a fresh tournament repository with a full recommendation chain;
     * MultiStreamViewViewModel is the only caller.
     */
    private ObserveMostRecommendedVideoStreamListUseCaseImpl observeMostRecommendedVideoStreamListUseCaseImpl(
        ) {
      return new ObserveMostRecommendedVideoStreamListUseCaseImpl(observeNowOnLiveListUseCaseImpl(), getMostRecommendedVideoStreamListUseCaseImpl());
    }

    /**
     * Today's national game score is read on the default dispatcher.
     */
    private GetNationalTodayGameScoreUseCaseImpl getNationalTodayGameScoreUseCaseImpl() {
      return new GetNationalTodayGameScoreUseCaseImpl(provideDefaultDispatcherProvider.get(), vkTournamentRepositoryImpl());
    }

    /**
     * National game score observation uses its own tournament repository.
     */
    private ObserveNationalGameScoreUseCaseImpl observeNationalGameScoreUseCaseImpl() {
      return new ObserveNationalGameScoreUseCaseImpl(vkTournamentRepositoryImpl());
    }

    /**
     * Score history reads on the default dispatcher from a fresh tournament repository.
     */
    private GetNationalGameScoreHistoryUseCaseImpl getNationalGameScoreHistoryUseCaseImpl() {
      return new GetNationalGameScoreHistoryUseCaseImpl(provideDefaultDispatcherProvider.get(), vkTournamentRepositoryImpl());
    }

    /**
     * The setter and the observer each get their own VkRepositoryImpl and share only the
     * singletons inside it.
     */
    private SetTutorialCompletionStateUseCaseImpl setTutorialCompletionStateUseCaseImpl() {
      return new SetTutorialCompletionStateUseCaseImpl(vkRepositoryImpl());
    }

    private ObserveTutorialCompletionStateUseCaseImpl observeTutorialCompletionStateUseCaseImpl() {
      return new ObserveTutorialCompletionStateUseCaseImpl(vkRepositoryImpl());
    }

    /**
     * Bookmark events are observed through a fresh bookmark repository.
     */
    private ObserveBookmarkEventUseCaseImpl observeBookmarkEventUseCaseImpl() {
      return new ObserveBookmarkEventUseCaseImpl(vkBookmarkRepositoryImpl());
    }

    /**
     * Prefecture and school events both go through separate school repositories.
     */
    private ObservePrefectureEventUseCaseImpl observePrefectureEventUseCaseImpl() {
      return new ObservePrefectureEventUseCaseImpl(vkSchoolRepositoryImpl());
    }

    private ObserveSchoolEventUseCaseImpl observeSchoolEventUseCaseImpl() {
      return new ObserveSchoolEventUseCaseImpl(vkSchoolRepositoryImpl());
    }

    /**
     * Calendar data is read on the default dispatcher.
     */
    private GetVkCalendarUseCaseImpl getVkCalendarUseCaseImpl() {
      return new GetVkCalendarUseCaseImpl(provideDefaultDispatcherProvider.get(), vkTournamentRepositoryImpl());
    }

    /**
     * The live-day schedule list is read through a fresh tournament repository.
     */
    private GetLiveDayScheduleListUseCaseImpl getLiveDayScheduleListUseCaseImpl() {
      return new GetLiveDayScheduleListUseCaseImpl(vkTournamentRepositoryImpl());
    }

    /**
     * Score visibility is set and observed through two different VkRepositoryImpl objects.
     */
    private SetScoreVisibilityUseCaseImpl setScoreVisibilityUseCaseImpl() {
      return new SetScoreVisibilityUseCaseImpl(vkRepositoryImpl());
    }

    private ObserveScoreVisibilityUseCaseImpl observeScoreVisibilityUseCaseImpl() {
      return new ObserveScoreVisibilityUseCaseImpl(vkRepositoryImpl());
    }

    /**
     * Bookmark lookup by schedule key uses its own bookmark repository.
     */
    private ObserveBookmarkByGameScheduleKeyUseCaseImpl observeBookmarkByGameScheduleKeyUseCaseImpl(
        ) {
      return new ObserveBookmarkByGameScheduleKeyUseCaseImpl(vkBookmarkRepositoryImpl());
    }

    /**
     * The Jingu archive list runs on the default dispatcher over a fresh Jingu repository.
     */
    private GetJinguArchiveListUseCaseImpl getJinguArchiveListUseCaseImpl() {
      return new GetJinguArchiveListUseCaseImpl(provideDefaultDispatcherProvider.get(), vkJinguRepositoryImpl());
    }

    /**
     * The category list uses a fresh VOD repository and a ProcessVodVideoCategoriesUseCaseImpl
     * created with new.
     */
    private GetVodVideoCategoryListUseCaseImpl getVodVideoCategoryListUseCaseImpl() {
      return new GetVodVideoCategoryListUseCaseImpl(vkVodVideoRepositoryImpl(), new ProcessVodVideoCategoriesUseCaseImpl());
    }

    /**
     * Sync touches the VK repository, the VOD category list, the school repository, the extra-live
     * repository and the auth persistence singleton; VkTopViewModel is its only caller.
     */
    private SyncVkDataUseCaseImpl syncVkDataUseCaseImpl() {
      return new SyncVkDataUseCaseImpl(provideDefaultDispatcherProvider.get(), vkRepositoryImpl(), getVodVideoCategoryListUseCaseImpl(), vkSchoolRepositoryImpl(), vkExtraLiveRepositoryImpl(), providesVkAuthPersistenceProvider.get());
    }

    /**
     * The notification repository wraps the overlay local data source singleton.
     */
    private SpblNotificationRepositoryImpl spblNotificationRepositoryImpl() {
      return new SpblNotificationRepositoryImpl(providesNotificationOverlayLocalDataSourceProvider.get());
    }

    /**
     * The overlay toggle use case goes through a fresh notification repository.
     */
    private SetNotificationOverlayEnabledUseCaseImpl setNotificationOverlayEnabledUseCaseImpl() {
      return new SetNotificationOverlayEnabledUseCaseImpl(spblNotificationRepositoryImpl());
    }

    /**
     * Takes the three VOD category image URL Strings in the order top, bottom, schedule, from
     * provider ids 54, 55 and 56. All three are String, so the compiler would not catch swapped
     * arguments.
     */
    private GetVodCategoryBannerImageUrlUseCaseImpl getVodCategoryBannerImageUrlUseCaseImpl() {
      return new GetVodCategoryBannerImageUrlUseCaseImpl(provideVodCategoryTopBannerImageUrlProvider.get(), provideVodCategoryBottomBannerImageUrlProvider.get(), provideVodCategoryScheduleImageUrlProvider.get());
    }

    /**
     * VOD bookmark registration runs on the default dispatcher.
     */
    private RegisterVodBookmarkUseCaseImpl registerVodBookmarkUseCaseImpl() {
      return new RegisterVodBookmarkUseCaseImpl(provideDefaultDispatcherProvider.get(), vkBookmarkRepositoryImpl());
    }

    /**
     * VOD bookmark observation uses its own bookmark repository.
     */
    private ObserveVodBookmarkUseCaseImpl observeVodBookmarkUseCaseImpl() {
      return new ObserveVodBookmarkUseCaseImpl(vkBookmarkRepositoryImpl());
    }

    /**
     * A single VOD video is read on the default dispatcher from a fresh repository.
     */
    private GetVodVideoUseCaseImpl getVodVideoUseCaseImpl() {
      return new GetVodVideoUseCaseImpl(provideDefaultDispatcherProvider.get(), vkVodVideoRepositoryImpl());
    }

    /**
     * Assigns the first group of singleton providers. Each one is a SwitchingProvider wrapped in
     * DoubleCheck, so the first get() runs the matching switch case and later calls return the
     * cached object.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final LocalCacheModule localCacheModuleParam) {
      // The id picks the case in SwitchingProvider.get(). Ids need not follow assignment order:
      // the IO dispatcher is assigned first, with id 5.
      this.provideIoDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, 5));
      this.provideKinesisRecorderProvider = DoubleCheck.provider(new SwitchingProvider<AbstractKinesisRecorder>(singletonCImpl, 6));
      this.provideAuIdLogRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuIdLogRepository>(singletonCImpl, 4));
      // Id 16 maps to the case that boxes VkModule.INSTANCE.provideAppVersionCode().
      this.provideAppVersionCodeProvider = DoubleCheck.provider(new SwitchingProvider<Integer>(singletonCImpl, 16));
      this.providesVkAuthPersistenceProvider = DoubleCheck.provider(new SwitchingProvider<VkAuthPersistence>(singletonCImpl, 0));
      this.provideAppCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 2));
      this.provideDefaultDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, 3));
      this.provideAnalyticsEventSenderProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsEventSender>(singletonCImpl, 1));
      this.providesVodVideoLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VodVideoLocalDataSource>(singletonCImpl, 7));
      this.providesVkStatusPersistenceProvider = DoubleCheck.provider(new SwitchingProvider<VkStatusPersistence>(singletonCImpl, 9));
      // Id 8 backs provideVkApiProvider; its first get() also forces id 9, the
      // VkStatusPersistence.
      this.provideVkApiProvider = DoubleCheck.provider(new SwitchingProvider<VkApiServiceProvider>(singletonCImpl, 8));
      this.provideSpblNavigatorProvider = DoubleCheck.provider(new SwitchingProvider<SpblNavigator>(singletonCImpl, 10));
      this.providesAnyteamUserInfoPersistenceProvider = DoubleCheck.provider(new SwitchingProvider<AnyteamUserInfoPersistence>(singletonCImpl, 11));
      this.provideAnyteamApiConfigProvider = DoubleCheck.provider(new SwitchingProvider<AnyteamApiConfig>(singletonCImpl, 13));
      this.providesApiProvider = DoubleCheck.provider(new SwitchingProvider<AnyteamApi>(singletonCImpl, 12));
      this.providesAuthLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<CommentLocalDataSource>(singletonCImpl, 14));
      this.providesUserLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<UserLocalDataSource>(singletonCImpl, 15));
      this.providesAppSettingsCacheProvider = DoubleCheck.provider(new SwitchingProvider<AppSettingsCache>(singletonCImpl, 17));
      this.provideStaticResourceApiConfigProvider = DoubleCheck.provider(new SwitchingProvider<StaticResourceApiConfig>(singletonCImpl, 19));
      this.providesStaticResourceApiProvider = DoubleCheck.provider(new SwitchingProvider<SpblStaticResourceApi>(singletonCImpl, 18));
      this.providesVkArchiveVideoLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkArchiveVideoLocalDataSource>(singletonCImpl, 20));
      this.provideVkSpblApiServiceConfigProvider = DoubleCheck.provider(new SwitchingProvider<VkSpblApiServiceConfig>(singletonCImpl, 22));
      // Worked chain: the first provideVkSpblApiProvider.get() runs case 21, which needs id 22
      // (its config, which itself needs id 0), id 0 again (already cached) and id 18 (which needs
      // id 19). After that, every caller receives the same VkSpblApi.
      this.provideVkSpblApiProvider = DoubleCheck.provider(new SwitchingProvider<VkSpblApi>(singletonCImpl, 21));
      this.providesNonArchiveGameIdListLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<NonArchiveGameIdListLocalDataSource>(singletonCImpl, 23));
      // The bookmark data source provider, id 24, is assigned on the next line and reads this
      // database at get() time. That is fine because every field is set in the constructor before
      // any get() runs.
      this.providesVkDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<VkDatabase>(singletonCImpl, 25));
      this.providesVkBookmarkLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkBookmarkLocalDataSource>(singletonCImpl, 24));
      this.providesVkCalendarLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkCalendarLocalDataSource>(singletonCImpl, 26));
      this.providesLocalGameScheduleOfTodayLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<TodayScheduleListLocalDataSource>(singletonCImpl, 27));
      this.providesLocalGameScoreLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LocalGameScoreLocalDataSource>(singletonCImpl, 28));
      this.providesVkNationalTournamentLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkNationalTournamentLocalDataSource>(singletonCImpl, 30));
      // Depends on id 30, the national tournament local data source, whose field is assigned on
      // the line above.
      this.providesTransformNationalTeamIdToSchoolIdProvider = DoubleCheck.provider(new SwitchingProvider<TransformNationalTeamIdToSchoolId>(singletonCImpl, 29));
      this.providesVkNationalTournamentApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<VkNationalTournamentApiServiceProvider>(singletonCImpl, 31));
      this.provideVkNationalStatsBatterInfoUrlProvider = DoubleCheck.provider(new SwitchingProvider<VkNationalStatsBatterInfoUrlProvider>(singletonCImpl, 32));
      this.provideVkSpblNationalScoreApiConfigProvider = DoubleCheck.provider(new SwitchingProvider<VkSpblNationalScoreApiConfig>(singletonCImpl, 34));
      this.providesVkSpblNationalScoreApiProvider = DoubleCheck.provider(new SwitchingProvider<VkSpblNationalScoreApi>(singletonCImpl, 33));
      this.providesVkNationalGameLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkNationalGameLocalDataSource>(singletonCImpl, 35));
    }

    /**
     * Second group of singleton providers, ids 36 to 51.
     */
    private void initialize2(final ApplicationContextModule applicationContextModuleParam,
        final LocalCacheModule localCacheModuleParam) {
      this.providesVkStatusLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkStatusLocalDataSource>(singletonCImpl, 36));
      this.provideVkStatusApiServiceConfigProvider = DoubleCheck.provider(new SwitchingProvider<VkStatusApiServiceConfig>(singletonCImpl, 37));
      this.provideVkStatusApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<VkStatusApiService>(singletonCImpl, 38));
      // Id 39 reads providesVkAppStatusPersistenceProvider, which is assigned on the next line;
      // that works because nothing is read until get().
      this.providesVkAppStatusLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkAppStatusLocalDataSource>(singletonCImpl, 39));
      this.providesVkAppStatusPersistenceProvider = DoubleCheck.provider(new SwitchingProvider<VkAppStatusPersistence>(singletonCImpl, 40));
      this.providesVkNewsLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkNewsLocalDataSource>(singletonCImpl, 41));
      this.providesExtraLiveLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<ExtraLiveLocalDataSource>(singletonCImpl, 42));
      this.providesVkKokuspoGameLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkKokuspoGameLocalDataSource>(singletonCImpl, 43));
      this.providesVkLocalFilterLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkLocalTournamentLocalDataSource>(singletonCImpl, 44));
      this.providesVkPrefectureLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkPrefectureLocalDataSource>(singletonCImpl, 45));
      this.providesVkPrefectureEventLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkPrefectureEventLocalDataSource>(singletonCImpl, 46));
      this.providesVkSchoolLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkSchoolLocalDataSource>(singletonCImpl, 47));
      this.providesVkSchoolEventLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkSchoolEventLocalDataSource>(singletonCImpl, 48));
      // The String provider with id 49, the national extra-live image URL.
      this.provideNationalExtraLiveImageUrlProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 49));
      this.providesVkSessionLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VkSessionLocalDataSource>(singletonCImpl, 50));
      this.providesVideoStreamUrlLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<VideoStreamUrlLocalDataSource>(singletonCImpl, 51));
    }

    /**
     * Last group of singleton providers, ids 52 to 56.
     */
    private void initialize3(final ApplicationContextModule applicationContextModuleParam,
        final LocalCacheModule localCacheModuleParam) {
      this.provideVkAdSettingProvider = DoubleCheck.provider(new SwitchingProvider<VkAdSettingProvider>(singletonCImpl, 52));
      this.providesNotificationOverlayLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<NotificationOverlayLocalDataSource>(singletonCImpl, 53));
      // Three String providers that differ only by id: 54 top, 55 bottom, 56 schedule.
      this.provideVodCategoryTopBannerImageUrlProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 54));
      this.provideVodCategoryBottomBannerImageUrlProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 55));
      this.provideVodCategoryScheduleImageUrlProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 56));
    }

    /**
     * One class stands in for every singleton factory: the id fixed at construction selects one
     * switch case. The class keeps no cached value itself; caching comes from the DoubleCheck
     * wrapper around it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed per instance. Valid ids are 0 to 56; any other value makes get() throw
       * AssertionError.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Calls the module factory for its id and fetches each dependency through the component's
       * memoized fields, so shared objects are resolved at most once. The unchecked cast relies on
       * each field pairing its declared type with the matching id.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // jp.co.garriren.fenberex.data.local.persistence.PersistenceModule_ProvidesVkAuthPersistenceFactory
          // A Context is fetched from the module on every call; only the persistence built from it
          // is cached.
          return (T) PersistenceModule_ProvidesVkAuthPersistenceFactory.providesVkAuthPersistence(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.fenberex.di.VkModule_ProvideAnalyticsEventSenderFactory
          // Building the analytics sender resolves the scope and default dispatcher singletons and
          // builds a new SendAuIdLogUseCaseImpl. That use case in turn resolves id 4 and, through
          // it, the IO dispatcher and the Kinesis recorder.
          return (T) VkModule_ProvideAnalyticsEventSenderFactory.provideAnalyticsEventSender(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppCoroutineScopeProvider.get(), singletonCImpl.provideDefaultDispatcherProvider.get(), singletonCImpl.sendAuIdLogUseCaseImpl());

          case 2: // com.fenberex.di.VkModule_ProvideAppCoroutineScopeFactory
          // No-argument factory; DoubleCheck keeps the single scope it returns.
          return (T) VkModule_ProvideAppCoroutineScopeFactory.provideAppCoroutineScope();

          case 3: // com.fenberex.di.VkModule_ProvideDefaultDispatcherFactory
          // No-argument factory for the default dispatcher.
          return (T) VkModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher();

          case 4: // com.fenberex.di.VkModule_ProvideAuIdLogRepositoryFactory
          // Needs ids 5 and 6, so the first AuId repository request also creates the IO dispatcher
          // and the Kinesis recorder.
          return (T) VkModule_ProvideAuIdLogRepositoryFactory.provideAuIdLogRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideIoDispatcherProvider.get(), singletonCImpl.provideKinesisRecorderProvider.get());

          case 5: // com.fenberex.di.VkModule_ProvideIoDispatcherFactory
          return (T) VkModule_ProvideIoDispatcherFactory.provideIoDispatcher();

          case 6: // com.fenberex.di.VkModule_ProvideKinesisRecorderFactory
          // The Kinesis recorder is built from the application Context.
          return (T) VkModule_ProvideKinesisRecorderFactory.provideKinesisRecorder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVodVideoLocalDataSourceFactory
          // Takes no arguments; the single instance comes from DoubleCheck memoizing this call.
          return (T) VkLocalServiceModule_ProvidesVodVideoLocalDataSourceFactory.providesVodVideoLocalDataSource();

          case 8: // jp.co.vk.di.VkApiModule_ProvideVkApiProviderFactory
          // Creates the VK API provider from the status persistence held by id 9.
          return (T) VkApiModule_ProvideVkApiProviderFactory.provideVkApiProvider(singletonCImpl.providesVkStatusPersistenceProvider.get());

          case 9: // jp.co.garriren.fenberex.data.local.persistence.PersistenceModule_ProvidesVkStatusPersistenceFactory
          // Status persistence built from the application Context; ids 8, 31 and 36 read it.
          return (T) PersistenceModule_ProvidesVkStatusPersistenceFactory.providesVkStatusPersistence(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.fenberex.di.VkModule_ProvideSpblNavigatorFactory
          // The navigator is built from the application Context and shared by the VkTopActivity
          // and VkVideoActivity injectors.
          return (T) VkModule_ProvideSpblNavigatorFactory.provideSpblNavigator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // jp.co.garriren.fenberex.data.local.persistence.PersistenceModule_ProvidesAnyteamUserInfoPersistenceFactory
          return (T) PersistenceModule_ProvidesAnyteamUserInfoPersistenceFactory.providesAnyteamUserInfoPersistence(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // jp.co.garriren.fenberex.data.remote.api.di.AnyteamApiModule_ProvidesApiFactory
          // The API and the user remote data source both use the config instance held by id 13.
          return (T) AnyteamApiModule_ProvidesApiFactory.providesApi(singletonCImpl.provideAnyteamApiConfigProvider.get());

          case 13: // com.fenberex.di.VkModule_ProvideAnyteamApiConfigFactory
          return (T) VkModule_ProvideAnyteamApiConfigFactory.provideAnyteamApiConfig();

          case 14: // com.fenberex.feature.anyteam.service.data.di.StatefulLocalDataSourceModule_ProvidesAuthLocalDataSourceFactory
          // No-argument factory; the result is shared as the comment local data source.
          return (T) StatefulLocalDataSourceModule_ProvidesAuthLocalDataSourceFactory.providesAuthLocalDataSource();

          case 15: // com.fenberex.feature.anyteam.service.data.di.StatefulLocalDataSourceModule_ProvidesUserLocalDataSourceFactory
          return (T) StatefulLocalDataSourceModule_ProvidesUserLocalDataSourceFactory.providesUserLocalDataSource();

          case 16: // java.lang.Integer
          // Boxes the primitive result; DoubleCheck then keeps this one Integer for the
          // component's lifetime.
          return (T) Integer.valueOf(VkModule.INSTANCE.provideAppVersionCode());

          case 17: // jp.co.garriren.fenberex.data.local.cache.LocalCacheModule_ProvidesAppSettingsCacheFactory
          // Uses the module instance kept by the component, which is either the one given to the
          // builder or the default created in build().
          return (T) LocalCacheModule_ProvidesAppSettingsCacheFactory.providesAppSettingsCache(singletonCImpl.localCacheModule);

          case 18: // jp.co.garriren.fenberex.data.remote.api.di.ApiModule_ProvidesStaticResourceApiFactory
          // Built from the config held by id 19.
          return (T) ApiModule_ProvidesStaticResourceApiFactory.providesStaticResourceApi(singletonCImpl.provideStaticResourceApiConfigProvider.get());

          case 19: // com.fenberex.di.VkModule_ProvideStaticResourceApiConfigFactory
          return (T) VkModule_ProvideStaticResourceApiConfigFactory.provideStaticResourceApiConfig();

          case 20: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkArchiveVideoLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkArchiveVideoLocalDataSourceFactory.providesVkArchiveVideoLocalDataSource();

          case 21: // jp.co.vk.di.VkApiModule_ProvideVkSpblApiFactory
          // Three dependencies: the config (id 22), the auth persistence (id 0) and the static
          // resource API (id 18).
          return (T) VkApiModule_ProvideVkSpblApiFactory.provideVkSpblApi(singletonCImpl.provideVkSpblApiServiceConfigProvider.get(), singletonCImpl.providesVkAuthPersistenceProvider.get(), singletonCImpl.providesStaticResourceApiProvider.get());

          case 22: // com.fenberex.di.VkModule_ProvideVkSpblApiServiceConfigFactory
          // The config is derived from the same auth persistence instance that the API itself then
          // receives.
          return (T) VkModule_ProvideVkSpblApiServiceConfigFactory.provideVkSpblApiServiceConfig(singletonCImpl.providesVkAuthPersistenceProvider.get());

          case 23: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesNonArchiveGameIdListLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesNonArchiveGameIdListLocalDataSourceFactory.providesNonArchiveGameIdListLocalDataSource();

          case 24: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkBookmarkLocalDataSourceFactory
          // The bookmark local source receives the app coroutine scope and the shared database.
          return (T) VkLocalServiceModule_ProvidesVkBookmarkLocalDataSourceFactory.providesVkBookmarkLocalDataSource(singletonCImpl.provideAppCoroutineScopeProvider.get(), singletonCImpl.providesVkDatabaseProvider.get());

          case 25: // jp.co.vk.service.local.database.VkDataBaseModule_ProvidesVkDatabaseFactory
          // Opens the database from the application Context; ids 24, 44, 45 and 47 all read this
          // one instance.
          return (T) VkDataBaseModule_ProvidesVkDatabaseFactory.providesVkDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkCalendarLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkCalendarLocalDataSourceFactory.providesVkCalendarLocalDataSource();

          case 27: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesLocalGameScheduleOfTodayLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesLocalGameScheduleOfTodayLocalDataSourceFactory.providesLocalGameScheduleOfTodayLocalDataSource();

          case 28: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesLocalGameScoreLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesLocalGameScoreLocalDataSourceFactory.providesLocalGameScoreLocalDataSource();

          case 29: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesTransformNationalTeamIdToSchoolIdFactory
          // Depends on id 30, so it works on the same national tournament local data source that
          // every VkTournamentRepositoryImpl receives.
          return (T) VkLocalServiceModule_ProvidesTransformNationalTeamIdToSchoolIdFactory.providesTransformNationalTeamIdToSchoolId(singletonCImpl.providesVkNationalTournamentLocalDataSourceProvider.get());

          case 30: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkNationalTournamentLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkNationalTournamentLocalDataSourceFactory.providesVkNationalTournamentLocalDataSource();

          case 31: // jp.co.vk.di.VkApiModule_ProvidesVkNationalTournamentApiServiceProviderFactory
          // Also built from VkStatusPersistence (id 9), the same instance the VK API provider
          // uses.
          return (T) VkApiModule_ProvidesVkNationalTournamentApiServiceProviderFactory.providesVkNationalTournamentApiServiceProvider(singletonCImpl.providesVkStatusPersistenceProvider.get());

          case 32: // com.fenberex.di.VkModule_ProvideVkNationalStatsBatterInfoUrlProviderFactory
          return (T) VkModule_ProvideVkNationalStatsBatterInfoUrlProviderFactory.provideVkNationalStatsBatterInfoUrlProvider();

          case 33: // jp.co.vk.di.VkApiModule_ProvidesVkSpblNationalScoreApiFactory
          // National score API built from the config held by id 34.
          return (T) VkApiModule_ProvidesVkSpblNationalScoreApiFactory.providesVkSpblNationalScoreApi(singletonCImpl.provideVkSpblNationalScoreApiConfigProvider.get());

          case 34: // com.fenberex.di.VkModule_ProvideVkSpblNationalScoreApiConfigFactory
          return (T) VkModule_ProvideVkSpblNationalScoreApiConfigFactory.provideVkSpblNationalScoreApiConfig();

          case 35: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkNationalGameLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkNationalGameLocalDataSourceFactory.providesVkNationalGameLocalDataSource();

          case 36: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkStatusLocalDataSourceFactory
          // The status local source wraps the status persistence from id 9.
          return (T) VkLocalServiceModule_ProvidesVkStatusLocalDataSourceFactory.providesVkStatusLocalDataSource(singletonCImpl.providesVkStatusPersistenceProvider.get());

          case 37: // com.fenberex.di.VkModule_ProvideVkStatusApiServiceConfigFactory
          // The status API config is built from the application Context.
          return (T) VkModule_ProvideVkStatusApiServiceConfigFactory.provideVkStatusApiServiceConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 38: // com.fenberex.di.VkModule_ProvideVkStatusApiServiceFactory
          // Built from id 37, the same config instance that vkStatusRemoteDataSourceImpl also
          // receives.
          return (T) VkModule_ProvideVkStatusApiServiceFactory.provideVkStatusApiService(singletonCImpl.provideVkStatusApiServiceConfigProvider.get());

          case 39: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkAppStatusLocalDataSourceFactory
          // The app-status local source wraps the persistence from id 40.
          return (T) VkLocalServiceModule_ProvidesVkAppStatusLocalDataSourceFactory.providesVkAppStatusLocalDataSource(singletonCImpl.providesVkAppStatusPersistenceProvider.get());

          case 40: // jp.co.garriren.fenberex.data.local.persistence.PersistenceModule_ProvidesVkAppStatusPersistenceFactory
          return (T) PersistenceModule_ProvidesVkAppStatusPersistenceFactory.providesVkAppStatusPersistence(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 41: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkNewsLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkNewsLocalDataSourceFactory.providesVkNewsLocalDataSource();

          case 42: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesExtraLiveLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesExtraLiveLocalDataSourceFactory.providesExtraLiveLocalDataSource();

          case 43: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkKokuspoGameLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkKokuspoGameLocalDataSourceFactory.providesVkKokuspoGameLocalDataSource();

          case 44: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkLocalFilterLocalDataSourceFactory
          // The local filter, prefecture and school sources each wrap the shared database from id
          // 25.
          return (T) VkLocalServiceModule_ProvidesVkLocalFilterLocalDataSourceFactory.providesVkLocalFilterLocalDataSource(singletonCImpl.providesVkDatabaseProvider.get());

          case 45: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkPrefectureLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkPrefectureLocalDataSourceFactory.providesVkPrefectureLocalDataSource(singletonCImpl.providesVkDatabaseProvider.get());

          case 46: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkPrefectureEventLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkPrefectureEventLocalDataSourceFactory.providesVkPrefectureEventLocalDataSource();

          case 47: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkSchoolLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkSchoolLocalDataSourceFactory.providesVkSchoolLocalDataSource(singletonCImpl.providesVkDatabaseProvider.get());

          case 48: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkSchoolEventLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkSchoolEventLocalDataSourceFactory.providesVkSchoolEventLocalDataSource();

          case 49: // com.fenberex.di.VkModule_ProvideNationalExtraLiveImageUrlFactory
          // No-argument factory for the national extra-live image URL.
          return (T) VkModule_ProvideNationalExtraLiveImageUrlFactory.provideNationalExtraLiveImageUrl();

          case 50: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVkSessionLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVkSessionLocalDataSourceFactory.providesVkSessionLocalDataSource();

          case 51: // jp.co.vk.service.local.VkLocalServiceModule_ProvidesVideoStreamUrlLocalDataSourceFactory
          return (T) VkLocalServiceModule_ProvidesVideoStreamUrlLocalDataSourceFactory.providesVideoStreamUrlLocalDataSource();

          case 52: // com.fenberex.di.VkModule_ProvideVkAdSettingProviderFactory
          // No-argument factory; VkAdViewModel reads the cached instance.
          return (T) VkModule_ProvideVkAdSettingProviderFactory.provideVkAdSettingProvider();

          case 53: // jp.co.garriren.fenberex.data.local.cache.notification.NotificationLocalDataSourceModule_ProvidesNotificationOverlayLocalDataSourceFactory
          // No-argument factory for the notification overlay local data source.
          return (T) NotificationLocalDataSourceModule_ProvidesNotificationOverlayLocalDataSourceFactory.providesNotificationOverlayLocalDataSource();

          case 54: // com.fenberex.di.VkModule_ProvideVodCategoryTopBannerImageUrlFactory
          // The three banner URL factories take no arguments and are each called at most once.
          return (T) VkModule_ProvideVodCategoryTopBannerImageUrlFactory.provideVodCategoryTopBannerImageUrl();

          case 55: // com.fenberex.di.VkModule_ProvideVodCategoryBottomBannerImageUrlFactory
          return (T) VkModule_ProvideVodCategoryBottomBannerImageUrlFactory.provideVodCategoryBottomBannerImageUrl();

          case 56: // com.fenberex.di.VkModule_ProvideVodCategoryScheduleImageUrlFactory
          return (T) VkModule_ProvideVodCategoryScheduleImageUrlFactory.provideVodCategoryScheduleImageUrl();

          // Reached only when the id is outside 0 to 56; the error carries the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for one ViewModel component; both the SavedStateHandle and the ViewModelLifecycle must
   * be set before build().
   */
  private static final class ViewModelCBuilder implements MainApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Stays null until savedStateHandle() is called; build() rejects it while null.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle throws NullPointerException instead of being stored.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // A null lifecycle throws NullPointerException.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewModelC build() {
      // The two requirements are checked in this order, so a builder missing both reports
      // SavedStateHandle first, with an IllegalStateException.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Holds one unscoped provider per ViewModel class and exposes them in a map keyed by class name;
   * each get() on a provider constructs a new ViewModel with newly built use cases.
   */
  private static final class ViewModelCImpl extends MainApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self-reference passed to every ViewModel SwitchingProvider.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Provider ids run from 0 to 30 in the same order as these fields, starting with
     * AnyteamCommentViewModel.
     */
    private Provider<AnyteamCommentViewModel> anyteamCommentViewModelProvider;

    private Provider<AppStateViewModel> appStateViewModelProvider;

    private Provider<ArchiveVideoListViewModel> archiveVideoListViewModelProvider;

    private Provider<ArchiveVideoViewModel> archiveVideoViewModelProvider;

    private Provider<AreaAndSchoolViewModel> areaAndSchoolViewModelProvider;

    private Provider<BookmarkViewModel> bookmarkViewModelProvider;

    private Provider<ExtraLiveVideoViewModel> extraLiveVideoViewModelProvider;

    private Provider<FollowPrefectureAndSchoolViewModel> followPrefectureAndSchoolViewModelProvider;

    private Provider<FollowSchoolViewModel> followSchoolViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<JinguLiveVideoViewModel> jinguLiveVideoViewModelProvider;

    private Provider<KokuspoLiveVideoViewModel> kokuspoLiveVideoViewModelProvider;

    private Provider<LiveVideoViewModel> liveVideoViewModelProvider;

    private Provider<LocalLiveVideoViewModel> localLiveVideoViewModelProvider;

    private Provider<LocalTournamentArchiveVideoViewModel> localTournamentArchiveVideoViewModelProvider;

    private Provider<MultiStreamViewViewModel> multiStreamViewViewModelProvider;

    private Provider<NationalLiveVideoViewModel> nationalLiveVideoViewModelProvider;

    private Provider<NationalTournamentArchiveVideoViewModel> nationalTournamentArchiveVideoViewModelProvider;

    private Provider<NationalTournamentStatsViewModel> nationalTournamentStatsViewModelProvider;

    private Provider<NewsViewModel> newsViewModelProvider;

    private Provider<TutorialViewModel> tutorialViewModelProvider;

    private Provider<VkAdViewModel> vkAdViewModelProvider;

    private Provider<VkEventViewModel> vkEventViewModelProvider;

    private Provider<VkLiveScheduleViewModel> vkLiveScheduleViewModelProvider;

    private Provider<VkTopViewModel> vkTopViewModelProvider;

    private Provider<VkVideoChooserViewModel> vkVideoChooserViewModelProvider;

    private Provider<VkVideoViewModel> vkVideoViewModelProvider;

    private Provider<VodChooserViewModel> vodChooserViewModelProvider;

    private Provider<VodVideoCategoryViewModel> vodVideoCategoryViewModelProvider;

    private Provider<VodVideoGroupViewModel> vodVideoGroupViewModelProvider;

    private Provider<VodViewModel> vodViewModelProvider;

    /**
     * Stores the parent references first, since every provider created in the initializers keeps
     * them.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Builds a new map on every call from 31 class-name keys to the ViewModel providers;
     * LazyClassKeyMap lets callers look entries up by Class while the keys stay strings. The raw
     * Provider casts widen each typed provider, and a duplicate key would make ImmutableMap's
     * build() throw IllegalArgumentException.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(31).put(AnyteamCommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) anyteamCommentViewModelProvider).put(AppStateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) appStateViewModelProvider).put(ArchiveVideoListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) archiveVideoListViewModelProvider).put(ArchiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) archiveVideoViewModelProvider).put(AreaAndSchoolViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) areaAndSchoolViewModelProvider).put(BookmarkViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) bookmarkViewModelProvider).put(ExtraLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) extraLiveVideoViewModelProvider).put(FollowPrefectureAndSchoolViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) followPrefectureAndSchoolViewModelProvider).put(FollowSchoolViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) followSchoolViewModelProvider).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) homeViewModelProvider).put(JinguLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) jinguLiveVideoViewModelProvider).put(KokuspoLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) kokuspoLiveVideoViewModelProvider).put(LiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) liveVideoViewModelProvider).put(LocalLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) localLiveVideoViewModelProvider).put(LocalTournamentArchiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) localTournamentArchiveVideoViewModelProvider).put(MultiStreamViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) multiStreamViewViewModelProvider).put(NationalLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) nationalLiveVideoViewModelProvider).put(NationalTournamentArchiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) nationalTournamentArchiveVideoViewModelProvider).put(NationalTournamentStatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) nationalTournamentStatsViewModelProvider).put(NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) newsViewModelProvider).put(TutorialViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) tutorialViewModelProvider).put(VkAdViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) vkAdViewModelProvider).put(VkEventViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) vkEventViewModelProvider).put(VkLiveScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) vkLiveScheduleViewModelProvider).put(VkTopViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) vkTopViewModelProvider).put(VkVideoChooserViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) vkVideoChooserViewModelProvider).put(VkVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) vkVideoViewModelProvider).put(VodChooserViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) vodChooserViewModelProvider).put(VodVideoCategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) vodVideoCategoryViewModelProvider).put(VodVideoGroupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) vodVideoGroupViewModelProvider).put(VodViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) vodViewModelProvider).build());
    }

    /**
     * Empty map: no ViewModel here is registered for assisted injection.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Works like the singleton SwitchingProvider, but it is never wrapped in DoubleCheck, so each
     * get() returns a brand-new ViewModel; valid ids are 0 to 30.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Chooses the ViewModel class; it matches the order of the fields above.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case reaches into singletonCImpl for its use cases, so every ViewModel gets freshly
        // built repositories around shared singletons.
        switch (id) {
          case 0: // com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentViewModel 
          // Builds thirteen use cases and wrappers, each with its own comment or auth repository,
          // plus the application Context. The NG-word and NG-user list use cases are passed in
          // directly and also built again inside the validate and verify use cases.
          return (T) new AnyteamCommentViewModel(singletonCImpl.anyteamAnalyticsSenderImpl(), singletonCImpl.observeAnyteamUserInfoUseCaseImpl(), singletonCImpl.getAnyteamUserInfoUseCaseImpl(), singletonCImpl.setAgreeWithCommentTermsOfUseUseCaseImpl(), singletonCImpl.reportCommentUseCaseImpl(), singletonCImpl.likeCommentUseCaseImpl(), singletonCImpl.getAnyteamCommentListUseCaseImpl(), singletonCImpl.postCommentUseCaseImpl(), singletonCImpl.validateCommentUseCaseImpl(), singletonCImpl.verifyAnyteamUserNameUseCaseImpl(), singletonCImpl.verifyAnyteamUserIdUseCaseImpl(), singletonCImpl.getNgWordListUseCaseImpl(), singletonCImpl.getNgUserListUseCaseImpl(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // jp.co.vk.ui.common_compose.app_state.AppStateViewModel 
          // Example: the update and maintenance use cases each build their own
          // ObserveAppSettingUseCaseImpl, giving two AppSettingRepositoryImpl and two
          // AppSettingResourceImpl, both backed by one AppSettingsCache and one
          // SpblStaticResourceApi.
          return (T) new AppStateViewModel(singletonCImpl.observeAppUpdateUseCaseImpl(), singletonCImpl.observeAppMaintenanceUseCaseImpl());

          case 2: // jp.co.vk.ui.archive_video.ArchiveVideoListViewModel 
          // Takes three bookmark use cases, each backed by its own VkBookmarkRepositoryImpl, all
          // over the one bookmark local data source with id 24.
          return (T) new ArchiveVideoListViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.getVkArchiveVideoListUseCaseImpl(), singletonCImpl.registerGameBookmarkUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.observeBookmarkByGameIdUseCaseImpl());

          case 3: // jp.co.vk.ui.video.archive.ArchiveVideoViewModel 
          // Receives the tournament repository directly rather than through a use case.
          return (T) new ArchiveVideoViewModel(singletonCImpl.vkTournamentRepositoryImpl());

          case 4: // jp.co.vk.ui.area_and_school.AreaAndSchoolViewModel 
          // Needs only analytics and VK status.
          return (T) new AreaAndSchoolViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.observeVkStatusUseCaseImpl());

          case 5: // jp.co.vk.ui.bookmark.BookmarkViewModel 
          // Four bookmark use cases, each with its own bookmark repository.
          return (T) new BookmarkViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.getBookmarkListUseCaseImpl(), singletonCImpl.observeBookmarkListUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.isAlreadyBookmarkListFetchedInThisSessionUseCaseImpl());

          case 6: // jp.co.vk.ui.video.extra_live.ExtraLiveVideoViewModel 
          // Constructs the full related-video recommendation chain each time it is created, along
          // with the ad, AuId and extra-live dependencies.
          return (T) new ExtraLiveVideoViewModel(singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.vkExtraLiveRepositoryImpl(), singletonCImpl.observeVkVideoAdTagUrlUseCaseImpl(), singletonCImpl.commitVkVideoAuIdLogUseCaseImpl(), singletonCImpl.sendAllAuIdLogUseCaseImpl(), singletonCImpl.getMostRecommendedRelatedVideoUseCaseImpl(), singletonCImpl.observeNowOnLiveListUseCaseImpl());

          case 7: // jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolViewModel 
          // Takes a school repository directly.
          return (T) new FollowPrefectureAndSchoolViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.vkSchoolRepositoryImpl());

          case 8: // jp.co.vk.ui.school.follow.FollowSchoolViewModel 
          // Follow state, follow and unfollow, each with a separate school repository.
          return (T) new FollowSchoolViewModel(singletonCImpl.observeVkSchoolFollowStateImpl(), singletonCImpl.followVkSchoolUseCaseImpl(), singletonCImpl.unfollowVkSchoolUseCaseImpl());

          case 9: // jp.co.vk.ui.home.HomeViewModel 
          // Its use cases build six separate VkRepositoryImpl objects (status, information,
          // banner, carousel, pickup and news), all sharing the singleton data sources and API
          // providers inside them.
          return (T) new HomeViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.getInformationUseCaseImpl(), singletonCImpl.getBannerUseCaseImpl(), singletonCImpl.getCarouselUseCaseImpl(), singletonCImpl.getPickupUseCaseImpl(), singletonCImpl.getVkNewsArticleUseCaseImpl(), singletonCImpl.observeVodVideoCategoryUseCaseImpl(), singletonCImpl.getVkArchiveVideoListUseCaseImpl(), singletonCImpl.observeNowOnLiveListUseCaseImpl(), singletonCImpl.vkExtraLiveRepositoryImpl(), singletonCImpl.getNationalHalftimeExtraLiveImageUrlUseCaseImpl(), singletonCImpl.resolveNationalVodSeriesUseCaseImpl());

          case 10: // jp.co.vk.ui.video.live.jingu.JinguLiveVideoViewModel 
          // Twelve dependencies, covering live data, score, inning, ad tag, bookmark and AuId log
          // use cases.
          return (T) new JinguLiveVideoViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.getNowOnLiveListUseCaseImpl(), singletonCImpl.observeNowOnLiveListUseCaseImpl(), singletonCImpl.getLocalGameScoreUseCaseImpl(), singletonCImpl.observeGameInningListUseCaseImpl(), singletonCImpl.observeVkVideoAdTagUrlUseCaseImpl(), singletonCImpl.registerGameBookmarkUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.observeBookmarkByGameIdUseCaseImpl(), singletonCImpl.commitVkVideoAuIdLogUseCaseImpl(), singletonCImpl.sendAllAuIdLogUseCaseImpl());

          case 11: // jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideoViewModel 
          // Takes the Kokuspo repository directly, next to its bookmark and AuId use cases.
          return (T) new KokuspoLiveVideoViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.observeNowOnLiveListUseCaseImpl(), singletonCImpl.vkKokuspoRepositoryImpl(), singletonCImpl.commitVkVideoAuIdLogUseCaseImpl(), singletonCImpl.sendAllAuIdLogUseCaseImpl(), singletonCImpl.registerGameBookmarkUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.observeBookmarkByGameIdUseCaseImpl());

          case 12: // jp.co.vk.ui.video.live.LiveVideoViewModel 
          // The smallest live screen: only status and the now-on-live list.
          return (T) new LiveVideoViewModel(singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.getNowOnLiveListUseCaseImpl());

          case 13: // jp.co.vk.ui.video.live.local.LocalLiveVideoViewModel 
          // Fourteen dependencies. Each creation builds getNowOnLiveListUseCaseImpl twice: once
          // directly and once inside the local-live chain of
          // getMostRecommendedRelatedVideoUseCaseImpl.
          return (T) new LocalLiveVideoViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.getNowOnLiveListUseCaseImpl(), singletonCImpl.observeNowOnLiveListUseCaseImpl(), singletonCImpl.getLocalGameScoreUseCaseImpl(), singletonCImpl.observeGameInningListUseCaseImpl(), singletonCImpl.observeVkVideoAdTagUrlUseCaseImpl(), singletonCImpl.registerGameBookmarkUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.observeBookmarkByGameIdUseCaseImpl(), singletonCImpl.commitVkVideoAuIdLogUseCaseImpl(), singletonCImpl.sendAllAuIdLogUseCaseImpl(), singletonCImpl.getMostRecommendedRelatedVideoUseCaseImpl(), singletonCImpl.setWatchedVkFinalRoundGameUseCaseImpl());

          case 14: // jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoViewModel 
          // The archive lookup here goes through the live-day schedule use case, which builds its
          // own tournament repository.
          return (T) new LocalTournamentArchiveVideoViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.observeVkVideoAdTagUrlUseCaseImpl(), singletonCImpl.commitVkVideoAuIdLogUseCaseImpl(), singletonCImpl.sendAllAuIdLogUseCaseImpl(), singletonCImpl.getVkArchiveVideoUseCaseImpl(), singletonCImpl.getMostRecommendedRelatedVideoUseCaseImpl(), singletonCImpl.registerGameBookmarkUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.observeBookmarkByGameIdUseCaseImpl());

          case 15: // jp.co.vk.ui.multi_view.MultiStreamViewViewModel 
          // Receives the application Context first, then analytics and the stream recommendation
          // observer.
          return (T) new MultiStreamViewViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.observeMostRecommendedVideoStreamListUseCaseImpl());

          case 16: // jp.co.vk.ui.video.live.national.NationalLiveVideoViewModel 
          // Fifteen dependencies; it also gets the archive and extra-live repositories directly,
          // next to the score and bookmark use cases.
          return (T) new NationalLiveVideoViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.getNowOnLiveListUseCaseImpl(), singletonCImpl.observeNowOnLiveListUseCaseImpl(), singletonCImpl.getNationalTodayGameScoreUseCaseImpl(), singletonCImpl.observeNationalGameScoreUseCaseImpl(), singletonCImpl.observeVkVideoAdTagUrlUseCaseImpl(), singletonCImpl.registerGameBookmarkUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.observeBookmarkByGameIdUseCaseImpl(), singletonCImpl.commitVkVideoAuIdLogUseCaseImpl(), singletonCImpl.sendAllAuIdLogUseCaseImpl(), singletonCImpl.setWatchedVkFinalRoundGameUseCaseImpl(), singletonCImpl.vkArchiveVideoRepositoryImpl(), singletonCImpl.vkExtraLiveRepositoryImpl());

          case 17: // jp.co.vk.ui.video.archive.national.NationalTournamentArchiveVideoViewModel 
          // Thirteen dependencies, combining the schedule, score history, bookmark, AuId and
          // recommendation chains.
          return (T) new NationalTournamentArchiveVideoViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.observeVkVideoAdTagUrlUseCaseImpl(), singletonCImpl.getLiveDayScheduleUseCaseImpl(), singletonCImpl.getNationalGameScoreHistoryUseCaseImpl(), singletonCImpl.registerGameBookmarkUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.observeBookmarkByGameIdUseCaseImpl(), singletonCImpl.commitVkVideoAuIdLogUseCaseImpl(), singletonCImpl.sendAllAuIdLogUseCaseImpl(), singletonCImpl.getNowOnLiveListUseCaseImpl(), singletonCImpl.observeNowOnLiveListUseCaseImpl(), singletonCImpl.getMostRecommendedRelatedVideoUseCaseImpl());

          case 18: // jp.co.vk.ui.stats.NationalTournamentStatsViewModel 
          // Stats read straight from a fresh tournament repository.
          return (T) new NationalTournamentStatsViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.vkTournamentRepositoryImpl());

          case 19: // jp.co.vk.ui.news.NewsViewModel 
          // News articles through its own VkRepositoryImpl.
          return (T) new NewsViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.getVkNewsArticleUseCaseImpl());

          case 20: // jp.co.vk.ui.tutorial.TutorialViewModel 
          // The setter and the observer each carry a separate VkRepositoryImpl.
          return (T) new TutorialViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.setTutorialCompletionStateUseCaseImpl(), singletonCImpl.observeTutorialCompletionStateUseCaseImpl());

          case 21: // jp.co.vk.ui.ad.VkAdViewModel 
          // Reads the cached ad setting provider with id 52 directly.
          return (T) new VkAdViewModel(singletonCImpl.provideVkAdSettingProvider.get());

          case 22: // jp.co.vk.ui.event.VkEventViewModel 
          // Bookmark, prefecture and school event streams, each over its own repository.
          return (T) new VkEventViewModel(singletonCImpl.observeBookmarkEventUseCaseImpl(), singletonCImpl.observePrefectureEventUseCaseImpl(), singletonCImpl.observeSchoolEventUseCaseImpl());

          case 23: // jp.co.vk.ui.live_schedule.VkLiveScheduleViewModel 
          // Sixteen dependencies. A tournament repository reaches it five times: directly, and
          // through the now-on-live, calendar and both live-day schedule use cases.
          return (T) new VkLiveScheduleViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.getNowOnLiveListUseCaseImpl(), singletonCImpl.getVkCalendarUseCaseImpl(), singletonCImpl.getLiveDayScheduleListUseCaseImpl(), singletonCImpl.getLiveDayScheduleUseCaseImpl(), singletonCImpl.setScoreVisibilityUseCaseImpl(), singletonCImpl.observeScoreVisibilityUseCaseImpl(), singletonCImpl.registerGameBookmarkUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.observeBookmarkByGameIdUseCaseImpl(), singletonCImpl.observeBookmarkByGameScheduleKeyUseCaseImpl(), singletonCImpl.vkSchoolRepositoryImpl(), singletonCImpl.vkTournamentRepositoryImpl(), singletonCImpl.vkArchiveVideoRepositoryImpl(), singletonCImpl.getJinguArchiveListUseCaseImpl());

          case 24: // jp.co.vk.ui.VkTopViewModel 
          // Receives the shared VkApiServiceProvider directly, alongside the sync use case.
          return (T) new VkTopViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.syncVkDataUseCaseImpl(), singletonCImpl.observeVkStatusUseCaseImpl(), singletonCImpl.getVodVideoGroupUseCaseImpl(), singletonCImpl.provideVkApiProvider.get(), singletonCImpl.resolveNationalVodSeriesUseCaseImpl());

          case 25: // jp.co.vk.ui.video.VkVideoChooserViewModel 
          // Needs only the analytics wrapper.
          return (T) new VkVideoChooserViewModel(singletonCImpl.vkAnalyticsSenderImpl());

          case 26: // jp.co.vk.ui.video.VkVideoViewModel 
          // Takes the overlay toggle use case.
          return (T) new VkVideoViewModel(singletonCImpl.setNotificationOverlayEnabledUseCaseImpl());

          case 27: // jp.co.vk.ui.video.vod.chooser.VodChooserViewModel 
          // Takes a fresh tournament repository directly.
          return (T) new VodChooserViewModel(singletonCImpl.vkTournamentRepositoryImpl());

          case 28: // jp.co.vk.ui.vod.category.VodVideoCategoryViewModel 
          // The category list plus the three banner URLs.
          return (T) new VodVideoCategoryViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.getVodVideoCategoryListUseCaseImpl(), singletonCImpl.getVodCategoryBannerImageUrlUseCaseImpl());

          case 29: // jp.co.vk.ui.vod.group.VodVideoGroupViewModel 
          // The VOD group chain plus VOD bookmark use cases.
          return (T) new VodVideoGroupViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.getVodVideoGroupUseCaseImpl(), singletonCImpl.registerVodBookmarkUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.observeVodBookmarkUseCaseImpl());

          case 30: // jp.co.vk.ui.video.vod.VodViewModel 
          // Ten dependencies, including its own related-video recommendation chain.
          return (T) new VodViewModel(singletonCImpl.vkAnalyticsSenderImpl(), singletonCImpl.getVodVideoUseCaseImpl(), singletonCImpl.getVodVideoGroupUseCaseImpl(), singletonCImpl.observeVkVideoAdTagUrlUseCaseImpl(), singletonCImpl.registerVodBookmarkUseCaseImpl(), singletonCImpl.unregisterBookmarkUseCaseImpl(), singletonCImpl.observeVodBookmarkUseCaseImpl(), singletonCImpl.commitVkVideoAuIdLogUseCaseImpl(), singletonCImpl.sendAllAuIdLogUseCaseImpl(), singletonCImpl.getMostRecommendedRelatedVideoUseCaseImpl());

          // Thrown for any id outside 0 to 30.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Creates the first 25 ViewModel providers, ids 0 to 24; none of them is wrapped in
     * DoubleCheck.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.anyteamCommentViewModelProvider = new SwitchingProvider<AnyteamCommentViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.appStateViewModelProvider = new SwitchingProvider<AppStateViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.archiveVideoListViewModelProvider = new SwitchingProvider<ArchiveVideoListViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.archiveVideoViewModelProvider = new SwitchingProvider<ArchiveVideoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.areaAndSchoolViewModelProvider = new SwitchingProvider<AreaAndSchoolViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.bookmarkViewModelProvider = new SwitchingProvider<BookmarkViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.extraLiveVideoViewModelProvider = new SwitchingProvider<ExtraLiveVideoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.followPrefectureAndSchoolViewModelProvider = new SwitchingProvider<FollowPrefectureAndSchoolViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.followSchoolViewModelProvider = new SwitchingProvider<FollowSchoolViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.jinguLiveVideoViewModelProvider = new SwitchingProvider<JinguLiveVideoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.kokuspoLiveVideoViewModelProvider = new SwitchingProvider<KokuspoLiveVideoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.liveVideoViewModelProvider = new SwitchingProvider<LiveVideoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.localLiveVideoViewModelProvider = new SwitchingProvider<LocalLiveVideoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.localTournamentArchiveVideoViewModelProvider = new SwitchingProvider<LocalTournamentArchiveVideoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.multiStreamViewViewModelProvider = new SwitchingProvider<MultiStreamViewViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.nationalLiveVideoViewModelProvider = new SwitchingProvider<NationalLiveVideoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.nationalTournamentArchiveVideoViewModelProvider = new SwitchingProvider<NationalTournamentArchiveVideoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.nationalTournamentStatsViewModelProvider = new SwitchingProvider<NationalTournamentStatsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.newsViewModelProvider = new SwitchingProvider<NewsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.tutorialViewModelProvider = new SwitchingProvider<TutorialViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.vkAdViewModelProvider = new SwitchingProvider<VkAdViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.vkEventViewModelProvider = new SwitchingProvider<VkEventViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.vkLiveScheduleViewModelProvider = new SwitchingProvider<VkLiveScheduleViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.vkTopViewModelProvider = new SwitchingProvider<VkTopViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * The remaining six providers, ids 25 to 30.
     */
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.vkVideoChooserViewModelProvider = new SwitchingProvider<VkVideoChooserViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.vkVideoViewModelProvider = new SwitchingProvider<VkVideoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.vodChooserViewModelProvider = new SwitchingProvider<VodChooserViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.vodVideoCategoryViewModelProvider = new SwitchingProvider<VodVideoCategoryViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.vodVideoGroupViewModelProvider = new SwitchingProvider<VodVideoGroupViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.vodViewModelProvider = new SwitchingProvider<VodViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
    }
  }

  /**
   * Needs a SavedStateHandleHolder before build(); each build() call yields a new
   * activity-retained component.
   */
  private static final class ActivityRetainedCBuilder implements MainApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder throws NullPointerException.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder() was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Component that keeps the memoized lifecycle and hands out activity component builders; it
   * links only to the singleton.
   */
  private static final class ActivityRetainedCImpl extends MainApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Self-reference shared with its SwitchingProvider and the activity builders.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Only the lifecycle provider is created; DoubleCheck makes every caller of
      // getActivityRetainedLifecycle share one lifecycle object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // New builder per call; each activity component it makes links to this retained component
      // and to the singleton.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the same lifecycle instance on every call for this component.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case provider: 0 is the only valid id.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // No-argument factory; the result is cached by the DoubleCheck wrapper.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Needs the Activity before build().
   */
  private static final class ActivityCBuilder implements MainApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity throws NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Per-activity component: it supplies the ViewModel factory inputs and the child builders, and
   * injects fields into three activity types.
   */
  private static final class ActivityCImpl extends MainApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds the key map and a fresh ViewModelCBuilder and hands both to
      // DefaultViewModelFactories, so ViewModels for the listed classes come from this graph.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Rebuilt on every call: 31 class-name keys, each paired with the Boolean its KeyModule
      // provides; these keys name the same classes as those in getHiltViewModelMap.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(31).put(AnyteamCommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AnyteamCommentViewModel_HiltModules.KeyModule.provide()).put(AppStateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppStateViewModel_HiltModules.KeyModule.provide()).put(ArchiveVideoListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArchiveVideoListViewModel_HiltModules.KeyModule.provide()).put(ArchiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArchiveVideoViewModel_HiltModules.KeyModule.provide()).put(AreaAndSchoolViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AreaAndSchoolViewModel_HiltModules.KeyModule.provide()).put(BookmarkViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BookmarkViewModel_HiltModules.KeyModule.provide()).put(ExtraLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExtraLiveVideoViewModel_HiltModules.KeyModule.provide()).put(FollowPrefectureAndSchoolViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FollowPrefectureAndSchoolViewModel_HiltModules.KeyModule.provide()).put(FollowSchoolViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FollowSchoolViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(JinguLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, JinguLiveVideoViewModel_HiltModules.KeyModule.provide()).put(KokuspoLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, KokuspoLiveVideoViewModel_HiltModules.KeyModule.provide()).put(LiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LiveVideoViewModel_HiltModules.KeyModule.provide()).put(LocalLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LocalLiveVideoViewModel_HiltModules.KeyModule.provide()).put(LocalTournamentArchiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LocalTournamentArchiveVideoViewModel_HiltModules.KeyModule.provide()).put(MultiStreamViewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MultiStreamViewViewModel_HiltModules.KeyModule.provide()).put(NationalLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NationalLiveVideoViewModel_HiltModules.KeyModule.provide()).put(NationalTournamentArchiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NationalTournamentArchiveVideoViewModel_HiltModules.KeyModule.provide()).put(NationalTournamentStatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NationalTournamentStatsViewModel_HiltModules.KeyModule.provide()).put(NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewsViewModel_HiltModules.KeyModule.provide()).put(TutorialViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TutorialViewModel_HiltModules.KeyModule.provide()).put(VkAdViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VkAdViewModel_HiltModules.KeyModule.provide()).put(VkEventViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VkEventViewModel_HiltModules.KeyModule.provide()).put(VkLiveScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VkLiveScheduleViewModel_HiltModules.KeyModule.provide()).put(VkTopViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VkTopViewModel_HiltModules.KeyModule.provide()).put(VkVideoChooserViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VkVideoChooserViewModel_HiltModules.KeyModule.provide()).put(VkVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VkVideoViewModel_HiltModules.KeyModule.provide()).put(VodChooserViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VodChooserViewModel_HiltModules.KeyModule.provide()).put(VodVideoCategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VodVideoCategoryViewModel_HiltModules.KeyModule.provide()).put(VodVideoGroupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VodVideoGroupViewModel_HiltModules.KeyModule.provide()).put(VodViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VodViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // New ViewModel builder per call, sharing the singleton and retained parents.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment builder links to this activity component.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Each view builder links to this activity component.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectVkTopActivity(VkTopActivity arg0) {
      // Delegates to the private helper; the instance it returns is not needed here.
      injectVkTopActivity2(arg0);
    }

    @Override
    public void injectVkVideoActivity(VkVideoActivity arg0) {
      injectVkVideoActivity2(arg0);
    }

    @Override
    public void injectVkWebViewActivity(VkWebViewActivity arg0) {
      injectVkWebViewActivity2(arg0);
    }

    private VkTopActivity injectVkTopActivity2(VkTopActivity instance) {
      // Sets the shared SpblNavigator with id 10; every VkTopActivity instance receives the same
      // navigator.
      VkTopActivity_MembersInjector.injectSpblNavigator(instance, singletonCImpl.provideSpblNavigatorProvider.get());
      return instance;
    }

    private VkVideoActivity injectVkVideoActivity2(VkVideoActivity instance) {
      // VkVideoActivity receives the same navigator instance as VkTopActivity.
      VkVideoActivity_MembersInjector.injectSpblNavigator(instance, singletonCImpl.provideSpblNavigatorProvider.get());
      return instance;
    }

    private VkWebViewActivity injectVkWebViewActivity2(VkWebViewActivity instance) {
      // The analytics sender is the shared singleton, while the VOD series resolver is built fresh
      // for each injected activity.
      VkWebViewActivity_MembersInjector.injectAnalyticsEventSender(instance, singletonCImpl.provideAnalyticsEventSenderProvider.get());
      VkWebViewActivity_MembersInjector.injectResolveNationalVodSeries(instance, singletonCImpl.resolveNationalVodSeriesUseCaseImpl());
      return instance;
    }
  }

  /**
   * Needs the Fragment before build().
   */
  private static final class FragmentCBuilder implements MainApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment throws NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment() was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment component holding its three parent references and itself; it adds no bindings of its
   * own.
   */
  private static final class FragmentCImpl extends MainApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Uses the enclosing activity's factory inputs, so a fragment and its activity resolve
      // ViewModels from the same class list; each call still builds new objects.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // New builder per call, tied to this fragment and its parents.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Needs the View before build(); it links the view to its fragment's component.
   */
  private static final class ViewWithFragmentCBuilder implements MainApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null view throws NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if view() was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Needs the View before build(); it links the view to the activity component only.
   */
  private static final class ViewCBuilder implements MainApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // A null view throws NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewC build() {
      // Throws IllegalStateException if view() was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Holds only parent references; it provides no bindings of its own.
   */
  private static final class ViewCImpl extends MainApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Like ViewCImpl, but it also keeps the fragment component; it provides no bindings of its own.
   */
  private static final class ViewWithFragmentCImpl extends MainApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Needs the Service before build().
   */
  private static final class ServiceCBuilder implements MainApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service throws NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service() was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Service component linked only to the singleton; it adds no bindings.
   */
  private static final class ServiceCImpl extends MainApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }
}

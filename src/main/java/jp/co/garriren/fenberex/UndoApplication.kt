/*
 * Sets up the app process: onCreate wires crash keys, logging, preferences, a device ID, an
 * au-device flag, the Repro and Adjust SDKs, activity-lifecycle callbacks and a player-info load,
 * in that order. The application object also acts as a lazy dependency container.
 * getUseCaseProvider builds AppUseCases from the ServiceComponent and a DataRepository, which is
 * made from LocalDataSource, RemoteDataSource and a dispatcher. Each of these is created once on
 * first use and cached in a nullable field. Two foreground signals are kept: lifecycleState,
 * updated on each activity resume and pause, and inBackground, updated by a process-level
 * observer.
 */
package jp.co.garriren.fenberex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.util.DebugLogger
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnDeeplinkResponseListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.metrics.AddTrace
import com.jakewharton.threetenabp.AndroidThreeTen
import io.repro.android.Repro
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSenders
import jp.co.garriren.fenberex.core.ui.CoreUiPreferences
import jp.co.garriren.fenberex.data.local.persistence.LocalPersistence
import jp.co.garriren.fenberex.debug.DebugTree
import jp.co.garriren.fenberex.di.local.LocalDataSource
import jp.co.garriren.fenberex.di.remote.RemoteDataSource
import jp.co.garriren.fenberex.di.repository.DataRepository
import jp.co.garriren.fenberex.di.service.ServiceComponent
import jp.co.garriren.fenberex.di.usecase.AppUseCases
import jp.co.garriren.fenberex.feature.common_di.DiComponentOwner
import jp.co.garriren.fenberex.feature.common_navigation.NavigationDefaults
import jp.co.garriren.fenberex.feature.common_navigation.NavigationHelper
import jp.co.garriren.fenberex.feature.common_navigation.NavigationTab
import jp.co.garriren.fenberex.feature.section.cache.SectionCache
import jp.co.garriren.fenberex.feature.section.cache.SectionCacheProvider
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.api.StaticApiService
import jp.co.garriren.fenberex.legacy.data.AuSendLogUrl
import jp.co.garriren.fenberex.legacy.data.LiveConfig
import jp.co.garriren.fenberex.legacy.data.OpenBrowser
import jp.co.garriren.fenberex.legacy.data.OpenWebView
import jp.co.garriren.fenberex.legacy.data.TargetingPushLiveUrl
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.redirect.RedirectHandler2
import jp.co.garriren.fenberex.legacy.redirect.RedirectOwner
import jp.co.garriren.fenberex.legacy.utils.DeviceIdentityProvider
import jp.co.garriren.fenberex.legacy.utils.ApplicationVisibilityProvider
import jp.co.garriren.fenberex.legacy.utils.FirebaseAnalyticsSource
import jp.co.garriren.fenberex.legacy.utils.ForegroundProvider
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsEventLogger
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import jp.co.garriren.fenberex.usecase.analytics.push_notification.AnalyticsSpec
import jp.co.garriren.fenberex.usecase.analytics.push_notification.PushNotificationApprovedEvent
import jp.co.garriren.fenberex.usecase.notification.NotificationSettings
import jp.co.garriren.fenberex.usecase.notification.NotificationUseCase
import jp.co.zenneno.videoplayerlib.data.repository.PlayerInfoRepository
import jp.co.zenneno.videoplayerlib.manager.PlayerInfoCallback
import jp.co.vk.usecase.VkUseCase
import kotlinx.coroutines.P
import timber.log.Timber

class UndoApplication : BaseApplication(), ForegroundProvider, FirebaseAnalyticsSource, ApplicationVisibilityProvider, AnalyticsEventLogger, RedirectOwner, SectionCacheProvider, DeviceIdentityProvider, DiComponentOwner, ImageLoaderFactory {

    @Inject
    lateinit var vkUseCase: VkUseCase

    @Inject
    lateinit var localPersistence: LocalPersistence

    @Inject
    lateinit var notificationSettings: NotificationSettings

    @Inject
    lateinit var notificationUseCase: NotificationUseCase

    @Inject
    lateinit var analyticsEventSenders: AnalyticsEventSenders

    /**
     * Backing caches for the lazy getters below; each stays null until its getter first runs and
     * is then reused for the life of the process.
     */
    private var localDataSource: LocalDataSource? = null
    private var cachedRemoteDataSource: RemoteDataSource? = null
    private var dataRepository: DataRepository? = null
    private var cachedServiceComponent: ServiceComponent? = null
    private var useCaseProvider: AppUseCases? = null

    // Bit 1: an activity is resumed, bit 2: paused while the screen was off
    private var lifecycleState = STATE_NONE
    /**
     * Set by lifecycleObserver from process-level resume and pause, separately from
     * lifecycleState; isInBackground reports it.
     */
    private var inBackground = false

    /**
     * Starts at NavigationDefaults.defaultTab on each process start and changes only through
     * setNavigationTab.
     */
    private var navigationTab = NavigationDefaults.defaultTab

    /**
     * Fetched from FirebaseAnalytics.getInstance on every read instead of being stored in a field.
     */
    override val firebaseAnalytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(this)

    /**
     * Registered with ProcessLifecycleOwner at the end of onCreate. Each return to the foreground
     * also calls the analytics tracker, which builds the use-case graph through getUseCaseProvider
     * if it does not exist yet.
     */
    private val lifecycleObserver = ForegroundObserver(
        onForeground = {
            Timber.a("onResume - Application is Foreground")
            inBackground = false
            getUseCaseProvider().analyticsTracker.value.track()
        },
        onBackground = {
            Timber.a("onPause - Application is Background")
            inBackground = true
        },
    )

    /**
     * RedirectHandler2 and SectionCache are created once per Application instance and handed out
     * unchanged by their getters.
     */
    private val redirectHandler = RedirectHandler2(true)
    private val sectionCache: SectionCache = SectionCache()

    /**
     * Created on first read with the injected analyticsEventSenders, so it must not be read before
     * injection has set that field.
     */
    override val serviceComponent: ServiceComponent
        get() {
            if (cachedServiceComponent == null) {
                cachedServiceComponent = ServiceComponent(analyticsEventSenders)
            }
            return cachedServiceComponent!!
        }

    override fun setAnalyticsEnabled(isAnalyticsEnabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(isAnalyticsEnabled)
    }

    override fun getNavigationTab() = navigationTab

    override fun getRedirectHandler(): RedirectHandler2 = redirectHandler

    /**
     * Shares this object's monitor with the reset in onCreate. Any nonzero state counts as
     * foreground: the value 2, left after a pause with the screen off, still returns true.
     */
    @Synchronized
    override fun isForeground() = lifecycleState != STATE_NONE

    override fun getSectionCache(): SectionCache = sectionCache

    /**
     * A tab not found in NavigationHelper.tabs is ignored, and the current tab is kept.
     */
    override fun setNavigationTab(tab: NavigationTab) {
        NavigationHelper.tabs.find { it == tab } ?: return
        navigationTab = tab
    }

    override fun isNotificationEnabled(): Boolean {
        return notificationSettings.source.provider.isEnabled
    }

    /**
     * Builds the chain only once. It takes the ServiceComponent first and, if no repository
     * exists, combines a once-created LocalDataSource, remoteDataSource and the P.b_4 dispatcher
     * into a DataRepository. Finally it builds AppUseCases from the two. Later calls return the
     * cached instance, so every caller shares the same pieces.
     */
    override fun getUseCaseProvider(): AppUseCases {
        if (useCaseProvider == null) {
            val serviceComponent: ServiceComponent = this.serviceComponent
            if (dataRepository == null) {
                val dispatcher = P.b_4
                if (localDataSource == null) {
                    localDataSource = LocalDataSource(this)
                }
                val localDataSource = this.localDataSource!!
                val remoteDataSource = this.remoteDataSource
                dataRepository = DataRepository(localDataSource, remoteDataSource, dispatcher)
            }
            val dataRepository = this.dataRepository!!
            useCaseProvider = AppUseCases(serviceComponent, dataRepository)
        }
        return useCaseProvider!!
    }

    override fun isInBackground() = inBackground

    /**
     * Lazily created with this Application as its argument and shared with the DataRepository
     * built in getUseCaseProvider.
     */
    val remoteDataSource: RemoteDataSource
        get() {
            if (cachedRemoteDataSource == null) {
                cachedRemoteDataSource = RemoteDataSource(this)
            }
            return cachedRemoteDataSource!!
        }

    @AddTrace(name = "UndoApplication.onCreate")
    override fun onCreate() {
        super.onCreate()

        val forest = DebugTree()
        // The Crashlytics key is true only for ConnectionResult.SUCCESS; any other availability
        // code, such as a missing or outdated services install, records false.
        val googleAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this@UndoApplication)
        val customKeysAndValues = CustomKeysAndValues.Builder()
            .putBoolean("isGooglePlayServicesAvailable", googleAvailability == ConnectionResult.SUCCESS)
            .apply {
                // getInstallSourceInfo exists only from API 30 (R). On older devices, or when no
                // initiating package is reported, the installSource key is left out.
                val installSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    this@UndoApplication.packageManager.getInstallSourceInfo(this@UndoApplication.packageName).initiatingPackageName
                } else null
                if (installSource != null) {
                    putString("installSource", installSource)
                }
            }.build()
        // Set before Timber is planted and the other SDKs start, so crashes during the rest of
        // onCreate already carry these keys.
        FirebaseCrashlytics.getInstance().setCustomKeys(customKeysAndValues)

        Timber.plant(forest)

        AndroidThreeTen.init(this@UndoApplication)

        // AnalyticsLogger and AppPreferences hold static references. AppPreferences.context is
        // assigned here ahead of every AppPreferences read and write later in this method and in
        // the callbacks registered below.
        AnalyticsLogger.firebaseAnalytics = FirebaseAnalytics.getInstance(this@UndoApplication)

        AppPreferences.context = this@UndoApplication

        // The UI preferences are reset on every launch
        CoreUiPreferences.getInstance(this@UndoApplication).storage.preferences.run {
            // apply writes the cleared values asynchronously, while the in-memory preferences are
            // empty at once.
            edit().clear().apply()
        }

        // Held under the same lock as isForeground, so a reader on another thread sees the reset.
        synchronized(this) {
            lifecycleState = STATE_NONE
        }
        initialize(this@UndoApplication)

        // A missing key also reads as the empty default. So a UUID is generated only on the first
        // launch or after the value is cleared, and it is kept across later launches.
        if (AppPreferences.getPreferences().getString("KEY_UUID", "") == "") {
            val uuid = UUID.randomUUID().toString()
            AppPreferences.getPreferences().edit().run {
                putString("KEY_UUID", uuid)
                apply()
            }
        }

        // An au device has the au Market app installed
        val pm = packageManager
        // Starts true and becomes false only when the package lookup throws NameNotFoundException.
        // The flag is rewritten on every launch, so it follows installs and removals of that app.
        var isAuDevice = true
        try {
            pm.getPackageInfo("com.lanretix.market", PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            Timber.a("CheckAuDevice: Device is not Au device")
            isAuDevice = false
        }

        AppPreferences.getPreferences().edit().run {
            putBoolean("PREF_AU_DEVICE", isAuDevice)
            apply()
        }

        // In-app messages on foreground transition are turned off before setup. The user ID is
        // attached only when localPersistence returns a non-empty unique ID; a null or empty ID
        // leaves Repro without one.
        Repro.disableInAppMessagesOnForegroundTransition()
        Repro.setup(this@UndoApplication, "YOUR_REPRO_SDK_TOKEN")

        val uniqueId = localPersistence.getUniqueId()
        if (!uniqueId.isNullOrEmpty()) {
            Repro.setUserID(uniqueId)
            Timber.a("Repro UserID - %s", uniqueId)
        }
        Repro.enablePushNotification()

        // Uses the production environment. Both listeners are attached to the config before
        // Adjust.onCreate, so attribution and deferred deep link results reach them.
        val config = AdjustConfig(this@UndoApplication, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)
        config.setOnDeeplinkResponseListener(DeeplinkListener())
        config.setOnAttributionChangedListener(AttributionListener())
        Adjust.onCreate(config)

        // Runs for every activity in the process; EmptyActivityCallbacks leaves only the resume
        // and pause hooks for this object to implement.
        registerActivityLifecycleCallbacks(object : EmptyActivityCallbacks() {
            override fun onActivityResumed(activity: Activity) {
                // 1. Adjust のセッション再開
                Adjust.onResume()
                // Evaluates as (state and ~2) or 1, clearing bit 2 and setting bit 1: from 2
                // (paused with the screen off) this gives 1, and from 0 it also gives 1.
                lifecycleState = lifecycleState and 2.inv() or 1

                // 2. 各種Liveリソースの非同期ロード
                if (OpenBrowser.isLoaded()) {
                    Timber.a("loadOpenBrowser already done")
                } else {
                    // Reached only while OpenBrowser reports not loaded. The same check guards the
                    // three loads below, so any resource that has not loaded yet is requested
                    // again on the next activity resume.
                    loadOpenBrowser(this@UndoApplication)
                }

                if (OpenWebView.isLoaded()) {
                    Timber.a("loadOpenWebView already done")
                } else {
                    loadOpenWebView(this@UndoApplication)
                }

                if (TargetingPushLiveUrl.isLoaded()) {
                    Timber.a("TargetingPushLiveUrl already done")
                } else {
                    loadTargetingPushLiveResourceFile(this@UndoApplication)
                }

                if (LiveConfig.isLoaded()) {
                    Timber.a("LiveConfig already done")
                } else {
                    loadLiveConfigFile(this@UndoApplication)
                }

                // 3. 通知許可状態のアナリティクス送信（1日1回）
                val ctx = applicationContext
                // Nothing is sent while notifications are disabled, and the stored date is left
                // unchanged, so the first resume after they are enabled sends the event.
                if (NotificationManagerCompat.from(ctx).areNotificationsEnabled()) {
                    val now = LocalDateTime.now()
                    val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                    val intDate = DateTimeFormatter.ofPattern("yyyyMMdd")
                        .format(now).toInt()

                    // The yyyyMMdd integer grows with each calendar day, so a plain greater-than
                    // check allows one send per day, and the default 0 makes the first check pass.
                    // The date is saved before sending, so a send that fails is not repeated that
                    // day.
                    if (intDate > AppPreferences.getPreferences().getInt("PREF_SEND_DATE_APPROVED_NOTIFICATION", 0)) {
                        AppPreferences.getPreferences().edit()
                            .run { putInt("PREF_SEND_DATE_APPROVED_NOTIFICATION", intDate); apply() }

                        // The event carries the local time to the minute under "date" and goes to
                        // the providers listed in AnalyticsSpec.
                        serviceComponent.analyticsSender.send(
                            PushNotificationApprovedEvent(
                                AnalyticsSpec.providers,
                                mutableMapOf("date" to now.format(fmt)),
                                event = "push_notification_approved",
                            )
                        )
                    }
                }

                // 4. AU Send-Log URL の初回取得
                if (!AuSendLogUrl.isLoaded()) {
                    // The request is enqueued asynchronously and repeated on each resume until
                    // AuSendLogUrl reports loaded, which depends on AuSendLogCallback.
                    Client.createRetrofit(
                        "https://img.static-content.example", "StaticApiHelper", false
                    ).create(StaticApiService::class.java)
                        .call().enqueue(AuSendLogCallback())
                }
            }

            override fun onActivityPaused(activity: Activity) {
                Adjust.onPause()

                // isInteractive is false when the screen is off, such as a pause caused by locking
                // the device.
                val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                Timber.a("isScreenActive -> isInteractive ${powerManager.isInteractive}")
                if (!powerManager.isInteractive) {
                    lifecycleState = lifecycleState or 2
                }
                // Bit 1 is cleared after bit 2 may be set. A pause from state 1 with the screen
                // off gives 3 and then 2, so isForeground stays true; with the screen on it gives
                // 0. Between one activity's pause and the next one's resume, the state can briefly
                // be 0.
                lifecycleState = lifecycleState and 1.inv()
            }
        })

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        // 初期化：ブライトコート・プレイヤーライブラリ
        val repo = PlayerInfoRepository.getInstance()
        val callback: PlayerInfoCallback? = PlayerInfoCallback(androidx.appcompat.view.a())
        val bcurl = "https://s3-android.live-player.example/99/player_info.xml"
        // Started last in onCreate, after the activity callbacks and the process observer are
        // registered.
        repo.load(bcurl, callback)
    }

    /**
     * Coil calls this through ImageLoaderFactory to build its shared loader. Disk entries go under
     * cacheDir/image_cache, and respectCacheHeaders(false) makes the disk cache keep responses
     * regardless of HTTP cache headers. DebugLogger is attached unconditionally.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .memoryCache { MemoryCache.Builder(this).build() }
            .diskCache { DiskCache.Builder().directory(cacheDir.resolve("image_cache")).build() }
            .logger(DebugLogger())
            .respectCacheHeaders(false)
            .build()
    }

    /**
     * Receives process-wide resume and pause from ProcessLifecycleOwner, which reports the pause
     * with a short delay after the last activity pauses, so quick switches between activities do
     * not fire onBackground.
     */
    class ForegroundObserver(
        val onForeground: () -> Unit,
        val onBackground: () -> Unit,
    ) : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            onForeground()
        }

        override fun onPause(owner: LifecycleOwner) {
            onBackground()
        }
    }

    class DeeplinkListener : OnDeeplinkResponseListener {
        /**
         * Returning false tells Adjust not to open the deferred deep link itself; the link is only
         * logged.
         */
        override fun launchReceivedDeeplink(deeplink: Uri): Boolean {
            Timber.a("launchReceivedDeeplink: $deeplink")
            return false
        }
    }

    companion object {
        /**
         * Value of lifecycleState when no flag is set, meaning no activity is resumed and no
         * screen-off pause is recorded.
         */
        const val STATE_NONE = 0
    }

    class AttributionListener : OnAttributionChangedListener {
        /**
         * trackerToken goes only to preferences, network and campaign go to both preferences and
         * the Repro user profile, and adgroup and creative go only to Repro. Each field that is
         * null is skipped.
         */
        override fun onAttributionChanged(adJustAttribution: AdjustAttribution?) {
            adJustAttribution!!.let {
                it.trackerToken?.let { token ->
                    AppPreferences.getPreferences().edit()
                        .putString("PREF_ADJUST_TRACKER_TOKEN", token).apply()
                }
                it.network?.let { network ->
                    AppPreferences.getPreferences().edit()
                        .putString("PREF_ADJUST_NETWORK_NAME", network).apply()
                    Repro.setStringUserProfile(
                        "[Adjust]Network", adJustAttribution.network
                    )
                }
                it.campaign?.let { campaign ->
                    AppPreferences.getPreferences().edit()
                        .putString("PREF_ADJUST_CAMPAIGN_NAME", campaign).apply()
                    Repro.setStringUserProfile(
                        "[Adjust]Campaign", adJustAttribution.campaign
                    )
                }
                it.adgroup?.let { adgroup ->
                    Repro.setStringUserProfile("[Adjust]Adgroup", adgroup)
                }
                it.creative?.let { creative ->
                    Repro.setStringUserProfile("[Adjust]Creative", creative)
                }
            }
        }
    }

    /**
     * Gives empty bodies to five of the callbacks; onActivityResumed and onActivityPaused stay
     * abstract, so every subclass must implement them.
     */
    abstract class EmptyActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}

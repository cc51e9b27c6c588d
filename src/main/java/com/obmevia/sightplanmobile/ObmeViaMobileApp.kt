/*
 * The Application class sets up process-wide libraries at startup and holds the cached dependency
 * components and the voice service holder. onCreate runs in every process. It first sets the
 * static appContext, configures Couchbase Lite logging and error messages once, picks the night
 * mode and registers for process lifecycle events. It then branches on whether the current process
 * is the one running ObmeViaSerialService. Only the main process goes on to Crashlytics, the
 * security provider, the Rx main scheduler, Mapbox, Fresco with SVG support, Joda time, Intercom,
 * the voice holder, and session and push setup. Process lifecycle events are reposted to EventBus,
 * and onTerminate unbinds a connected voice service.
 */
package com.obmevia.sightplanmobile

import app.di2.AppComponentImpl
import app.di2.AppSession
import app.support.MiscUtils
import app.sync.StorageComponentImpl
import app.bindings.ActivityLifecycleHandler
import app.bindings.EventBusSubscriberIndex
import app.bindings.EventBusSubscriberIndex2
import app.bindings.PushNotificationManager
import app.bindings.ObmeViaMobileAppLifecycleEvents as AppLifecycleEvent
import app.bindings.CrashlyticsTree
import app.network.RestApiClient
import com.couchbase.lite.internal.support.Log as DomainLog
import com.couchbase.lite.internal.fleece.MValue as NativeHooks
import app.buildinfo.IntercomBuildKeys
import com.obmevia.sightplanlib.util.VoiceService
import com.obmevia.sightplanlib.util.services.ObmeViaSerialService
import android.app.ActivityManager
import android.app.Application
import android.app.UiModeManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Looper
import android.os.Process
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.couchbase.lite.LogDomain
import com.couchbase.lite.LogLevel
import com.couchbase.lite.internal.core.C4Base
import com.couchbase.lite.internal.core.C4Log
import com.couchbase.lite.internal.utils.d_2
import com.facebook.drawee.backends.pipeline.DraweeConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.decoder.ImageDecoderConfig
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.mapboxsdk.Mapbox
import com.obmevia.sightplanlib.model.imageDecoders.FrescoSvgDecoder
import com.obmevia.sightplanlib.model.imageDecoders.FrescoSvgDrawableFactory
import com.obmevia.sightplanlib.model.imageDecoders.FrescoSvgImageFormatChecker
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanlib.util.logging.ObmeViaLoggerUtils
import io.intercom.android.sdk.Intercom
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.Collections
import java.util.Scanner
import org.greenrobot.eventbus.EventBus
import net.danlew.android.joda.JodaTimeAndroid
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The class implements LifecycleEventObserver so that ProcessLifecycleOwner can deliver app-wide
 * lifecycle events to onStateChanged.
 */
class ObmeViaMobileApp : Application(), LifecycleEventObserver {

    /**
     * This cache is filled by AppAccess.getAppComponent on the first request and is null until
     * then.
     */
    @JvmField
    var appComponent: AppComponentImpl? = null
    /**
     * This cache is filled by AppAccess.getDataStorageComponent on the first request and is null
     * until then.
     */
    @JvmField
    var dataStorageComponent: StorageComponentImpl? = null

    /** The data storage component of [context]'s application, built on first use (AppAccess). */
    fun getDataStorageComponent(context: Context): StorageComponentImpl =
        AppAccess.getDataStorageComponent(context) as StorageComponentImpl
    /**
     * The holder is set near the end of onCreate in the main process and stays null in the service
     * process, so the !! in dispatchVoiceTask fails there.
     */
    @JvmField
    var voiceServiceHolder: VoiceServiceHolder? = null

    /**
     * Runs in every process of the app, including the one hosting ObmeViaSerialService. Only the
     * steps up to the Crashlytics branch run in that process.
     */
    override fun onCreate() {
        super.onCreate()
        AppSession.getInstance()
        // appContext must be set before anything reads AppAccess.appContext, which happens
        // immediately below, because reading the lateinit property earlier throws.
        appContext = applicationContext

        // Couchbase initialization
        val context = AppAccess.appContext
        val nativeHandler = MiscUtils(6)
        d_2.a(context, "context")
        // The block runs only when getAndSet(true) returns false, so its setup is not repeated
        // once that value has been set.
        if (!com.couchbase.lite.internal.n.d.getAndSet(true)) {
            com.couchbase.lite.internal.n.a.set(SoftReference(context.applicationContext))
            com.couchbase.lite.internal.n.c(null)
            // The vendor's native LiteCore library is not loaded: the Couchbase stand-in
            // (stubs/com/couchbase) does its work in Java.
            C4Base.debug()
            synchronized(com.couchbase.lite.internal.n.e) {
                C4Base.setTempDir(com.couchbase.lite.internal.n.f)
            }
            NativeHooks.handler = nativeHandler

            // Error messages are read from a JSON raw resource
            val errorMessages = HashMap<String, String>()
            try {
                // Scanner with the \\A delimiter returns the whole stream as one token, so the
                // file is parsed as a single JSON object, and each top-level key with its string
                // value becomes one map entry.
                context.resources.openRawResource(R.raw.obme_via_mobile_app_open_raw_resource).use { stream ->
                    val json = JSONObject(Scanner(stream, "UTF-8").useDelimiter("\\A").next())
                    val keys = json.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        errorMessages[key] = json.getString(key)
                    }
                }
            } catch (e: IOException) {
                // A read or parse failure is only logged. The map keeps whatever entries were
                // added before the failure, possibly none, and is still installed below.
                DomainLog.error(LogDomain.DATABASE, "Failed to load error messages!", e)
            } catch (e: JSONException) {
                DomainLog.error(LogDomain.DATABASE, "Failed to load error messages!", e)
            }

            val logSettings = com.couchbase.lite.c.o
            com.couchbase.lite.internal.n.e("Console logging not initialized")
            C4Log.forceCallbackLevel(logSettings.console.level)
            val debugLevel = LogLevel.DEBUG.value
            // For each known domain, the listed log channels are set to DEBUG; any other domain
            // only produces a warning.
            for (domain in LogDomain.ALL_DOMAINS) {
                when (domain) {
                    LogDomain.DATABASE -> C4Log.setLevels(debugLevel, "DB")
                    LogDomain.LISTENER -> C4Log.setLevels(debugLevel, "Listener")
                    LogDomain.QUERY -> C4Log.setLevels(debugLevel, "Query", "SQL")
                    LogDomain.REPLICATOR -> C4Log.setLevels(debugLevel, "Sync", "SyncBusy")
                    LogDomain.NETWORK -> C4Log.setLevels(debugLevel, "BLIP", "WS", "TLS")
                    else -> DomainLog.warn(LogDomain.DATABASE, "unexepcted log domain: $domain")
                }
            }
            // The map is installed as an unmodifiable view once the loop has finished.
            DomainLog.errorMessages = Collections.unmodifiableMap(errorMessages)

            val consoleSettings = com.couchbase.lite.c.o
            com.couchbase.lite.internal.n.e("Console logging not initialized")
            val console = consoleSettings.console
            val infoLevel = LogLevel.INFO
            d_2.a(infoLevel, "level")
            // The level is changed on the console and the callback together, and only when it
            // differs. It is set to INFO so the initialization message is logged, then to WARNING,
            // which is where the console is left.
            if (console.level != infoLevel) {
                console.level = infoLevel
                C4Log.setCallbackLevel(infoLevel)
            }
            DomainLog.info(
                LogDomain.DATABASE,
                "CBL-ANDROID Initialized: " + com.couchbase.lite.internal.core.a_2.c()
            )
            val warningLevel = LogLevel.WARNING
            d_2.a(warningLevel, "level")
            if (console.level != warningLevel) {
                console.level = warningLevel
                C4Log.setCallbackLevel(warningLevel)
            }
        }

        // Before Android 10 (Q), night mode is forced off through UiModeManager; from Q on,
        // AppCompat follows the system setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            AppAccess.appContext.getSystemService(UI_MODE_SERVICE).let {
                (it as UiModeManager).setNightMode(UiModeManager.MODE_NIGHT_NO)
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }

        // From here on, process-wide lifecycle events reach onStateChanged.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // This is true in every process except the one running ObmeViaSerialService. Any failure
        // inside isServiceProcess yields false, so such a process is treated as the main one.
        val shouldUseCrashlytics = isServiceProcess(this, ObmeViaSerialService::class.java).not()

        when(shouldUseCrashlytics) {
            true -> {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
                Timber.plant(CrashlyticsTree())

                ObmeViaLoggerUtils.initializeAllLoggers(this)
                // Non-fatal exceptions reported through SPNonFatalExceptionLogger are passed on to
                // MiscUtils.sPNonFatalExceptionLogger.
                SPNonFatalExceptionLogger.init { exception ->
                    MiscUtils.sPNonFatalExceptionLogger(exception)
                }
                Timber.v("Main application context is alive and logging. Welcome to ObmeVia Mobile for Android 4.45.2 v1783.")
            }
            false -> {
                // The service process logs through Timber's DebugTree instead of the Crashlytics
                // tree.
                Timber.plant(Timber.DebugTree())
                Timber.v("Service process is alive and logging. -- spspid=%s --", Process.myPid())
                // The service process does not run the rest of the initialization
                return
            }
        }

        Timber.v("-- sppid=%s --", Process.myPid())

        // The same ActivityLifecycleHandler singleton later gets RestApiClient added to its
        // displayContextListeners.
        registerActivityLifecycleCallbacks(ActivityLifecycleHandler.getInstance())
        // Assigned only in the main process, so dispatchVoiceTask throws when called from the
        // service process.
        instance = this
        // ProviderInstaller updates the security provider through Google Play services and runs
        // synchronously here. A repairable failure posts the system error notification, an
        // unavailable one is only logged, and startup continues in both cases.
        try {
            Timber.v("Attempting call to ProviderInstaller...")
            ProviderInstaller.installIfNeeded(this)
            Timber.v("Call completed.")
        } catch (paneErr: GooglePlayServicesRepairableException) {
            GoogleApiAvailability.getInstance().showErrorNotification(this, paneErr.connectionStatusCode)
        } catch (com: GooglePlayServicesNotAvailableException) {
            Timber.e(com, "Google Play Services not available.")
        }

        // The scheduler is built with async set to true, so its messages are posted as
        // asynchronous. Both handlers return this one instance, replacing the default main-thread
        // scheduler.
        val mainThread: Scheduler = AndroidSchedulers.from(Looper.getMainLooper(), true)
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { mainThread }
        RxAndroidPlugins.setMainThreadSchedulerHandler { mainThread }

        Mapbox.getInstance(this, "YOUR_MAPBOX_ACCESS_TOKEN")

        // Fresco Initialization (Images)
        // SVG support: the SVG format checker and decoder are added to the pipeline's decoder
        // config, and the SVG drawable factory is the only custom drawable factory of the drawee
        // views. Fresco.initialize sets up the native loader, the pipeline factory and the drawee
        // supplier; a second call only logs a warning.
        val svgFormat = FrescoSvgImageFormatChecker.svgFormat
        val imageDecoderConfig = ImageDecoderConfig.newBuilder()
            .addDecodingCapability(svgFormat, FrescoSvgImageFormatChecker(), FrescoSvgDecoder())
            .build()
        // With downsampling enabled, the pipeline can decode images at a reduced size to fit their
        // targets.
        val imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
            .setImageDecoderConfig(imageDecoderConfig)
            .setDownsampleEnabled(true)
            .build()
        val draweeConfig = DraweeConfig.newBuilder()
            .addCustomDrawableFactory(FrescoSvgDrawableFactory(this))
            .build()
        Fresco.initialize(this, imagePipelineConfig, draweeConfig)

        // Joda time zones come from the bundled zone resources; the provider is set once per
        // process and a receiver keeps the default zone in step with system time-zone changes.
        // An unreadable ZoneInfoMap throws and aborts onCreate.
        JodaTimeAndroid.init(this)

        initializeIntercom()
        // The holder is created only here, after instance is assigned, so dispatchVoiceTask calls
        // made earlier in onCreate fail on the null holder.
        voiceServiceHolder = VoiceServiceHolder(this)

        // AppSession.app must be set before initDependencies runs and before it is read back with
        // !! below.
        AppSession.app = this
        // Any exception in the session, REST client or push setup is only logged, so onCreate
        // still completes, but the steps after the failing one are skipped.
        try {
            AppSession.initDependencies()
            ActivityLifecycleHandler.getInstance().displayContextListeners.add(RestApiClient.getInstance())
            val pushNotificationManager = PushNotificationManager.getInstance()
            val sessionApp = AppSession.app!!
            pushNotificationManager.application = sessionApp
            pushNotificationManager.resources = sessionApp.resources
            pushNotificationManager.preferences =
                PreferenceManager.getDefaultSharedPreferences(pushNotificationManager.application)
            PushNotificationManager.getInstance().projectId = "YOUR_FCM_SENDER_ID"
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize the AppEngine PushNotifications or Lib!")
        }

        AppSession.getInstance()
    }

    /**
     * Unbinding happens only when a service is connected. Android calls onTerminate only in
     * emulated process environments, never on production devices.
     */
    override fun onTerminate() {
        voiceServiceHolder?.let {
            if (it.voiceService != null) {
                it.app.unbindService(it.connection)
            }
        }

        super.onTerminate()
    }

    /**
     * Each event is wrapped in AppLifecycleEvent and posted to the default bus. The companion's
     * eventBus is installed as the default when this class is initialized, so getDefault() returns
     * that indexed bus.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Timber.d("ObmeViaMobileApp LifeCycleEvent $event")
        EventBus.getDefault().post(AppLifecycleEvent(event))
    }

    // True only when this process is the one that runs the given service
    private fun isServiceProcess(context: Context, serviceClass: Class<*>): Boolean {
        val packageManager = context.packageManager
        val packageInfo: PackageInfo = try {
            packageManager.getPackageInfo(context.packageName, PackageManager.GET_SERVICES)
        } catch (e: Exception) {
            Timber.d(e, "Could not get package info for %s", context.packageName)
            return false
        }
        // This is the app's main process name, compared below with the service's process name to
        // tell whether the service runs in its own process.
        val mainProcessName = packageInfo.applicationInfo?.processName
        val serviceInfo: ServiceInfo = try {
            packageManager.getServiceInfo(ComponentName(context, serviceClass), 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // A service declared without its own process shares the main process name, so no process
        // counts as the service process and the method returns false.
        if (serviceInfo.processName == mainProcessName) {
            Timber.d("Did not expect service %s to run in main process %s", serviceClass, mainProcessName)
            return false
        }
        val myPid = Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The current process is found by its PID among the running app processes; a null list or
        // no match yields false.
        val runningProcess = activityManager.runningAppProcesses?.firstOrNull { it.pid == myPid }
        if (runningProcess == null) {
            Timber.d("Could not find running process for %d", myPid)
            return false
        }
        // If the service is declared in a separate process, only the process whose name equals
        // that process name returns true.
        return runningProcess.processName == serviceInfo.processName
    }

    /**
     * Intercom is initialized with the app's key and ID, and its launcher button is hidden.
     */
    private fun initializeIntercom() {
        val intercomBuildKeys = IntercomBuildKeys()
        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID")
        Intercom.client().setLauncherVisibility(Intercom.GONE)
    }

    /**
     * A task of this type is run by AppAccess.dispatchVoiceTask against the bound VoiceService,
     * either at once under the holder's lock or after being queued on the holder when no service
     * is set.
     */
    interface VoiceServiceTask {
        fun execute(service: VoiceService?)
    }

    companion object {
        /**
         * Assigned in onCreate of the main process only; reading it in the service process
         * throws.
         */
        lateinit var instance: ObmeViaMobileApp

        /**
         * The function is renamed to requireInstance on the JVM because instance's own getter
         * already takes the name getInstance; it throws the same way when instance is unset.
         */
        @JvmStatic
        @JvmName("requireInstance")
        fun getInstance(): ObmeViaMobileApp = instance
        /**
         * appContext is set first thing in onCreate in every process, and the AppAccess context
         * accessors read it.
         */
        lateinit var appContext: Context

        /**
         * The bus uses the generated subscriber indexes and has event inheritance turned off, so
         * an event reaches only subscribers of its exact class. installDefaultEventBus makes it
         * the bus that EventBus.getDefault() returns and throws if a default already exists.
         */
        @JvmField
        val eventBus: EventBus = EventBus.builder()
            .addIndex(EventBusSubscriberIndex())
            .addIndex(EventBusSubscriberIndex2())
            .eventInheritance(false)
            .installDefaultEventBus()

        /**
         * This lets Java callers reach AppAccess.dispatchVoiceTask through this class as well.
         */
        @JvmStatic
        fun dispatchVoiceTask(task: VoiceServiceTask?) =
            AppAccess.dispatchVoiceTask(task)
    }
}

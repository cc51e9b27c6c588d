/*
 * Gives static access to the application context, the application object and the two dependency
 * components, and dispatches voice tasks. getAppComponent and getDataStorageComponent cast the
 * given context's application context to ObmeViaMobileApp. On the first call each builds its
 * component and caches it in a field of that object, so later calls return the same instance. The
 * data storage component is built on top of the app component, creating that one first if needed.
 * The many alias methods all forward to these few getters. dispatchVoiceTask either runs a task on
 * the bound VoiceService or queues it and binds the service.
 */
package com.obmevia.sightplanmobile

import app.di2.AppComponentImpl
import app.di2.AppModule
import app.support.FileOperations as EnvironmentModule
import app.support.MiscUtils
import app.sync.StorageComponentImpl
import sync.SyncModule
import sync.SyncBindingsModule
import obmevia.util.adapter.TypedHandler as MapboxServiceModule
import app.network2.AssetFeatureMetricsPayloadGenerator as AnalyticsModule
import analytics.TrackingModule
import providers.ProviderModule
import factories.FactoryModule
import services.ServiceModule
import repository.RepositoryModule
import helpers.HelperModule
import data.DataModule
import remote.RemoteModule
import work.WorkModule
import wiring.WiringModule
import presentation.PresentationModule
import ui.UiModule
import com.obmevia.sightplanlib.util.VoiceService
import com.obmevia.sightplanmobile.application.AppComponent
import com.obmevia.sightplanmobile.application.sync.DataStorageComponent
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule
import com.mapbox.mapboxsdk.offline.OfflineManager
import android.content.Context
import android.content.Intent
import android.os.Looper

abstract class AppAccess {
    companion object {

        @JvmStatic
        val appContext: Context
            /**
             * The getter is renamed on the JVM because its default name, getAppContext, would
             * clash with the getAppContext() function declared next.
             */
            @JvmName("appContextValue") get() = ObmeViaMobileApp.appContext

        // The other forms in which callers ask for the application context.
        @JvmStatic
        fun getAppContext(): Context = ObmeViaMobileApp.appContext

        @JvmStatic
        fun appContext(): Context = ObmeViaMobileApp.appContext

        @JvmStatic
        fun context(): Context = ObmeViaMobileApp.appContext

        @JvmStatic
        fun getContext(): Context = ObmeViaMobileApp.appContext

        // The application object, under the names its callers use.
        @JvmStatic
        fun app(): ObmeViaMobileApp = ObmeViaMobileApp.appContext as ObmeViaMobileApp

        @JvmStatic
        fun application(): ObmeViaMobileApp = app()

        @JvmStatic
        fun getInstance(): ObmeViaMobileApp = app()

        // The data storage component, under the names its callers use.
        @JvmStatic
        fun component(context: Context): StorageComponentImpl =
            getDataStorageComponent(context) as StorageComponentImpl

        @JvmStatic
        fun getComponent(context: Context): StorageComponentImpl = component(context)

        @JvmStatic
        fun appComponent(context: Context): StorageComponentImpl = component(context)

        @JvmStatic
        fun storageComponent(context: Context): StorageComponentImpl = component(context)

        @JvmStatic
        fun getStorageComponent(context: Context): StorageComponentImpl = component(context)

        @JvmStatic
        fun dataStorageComponent(context: Context): StorageComponentImpl = component(context)

        /**
         * Resolves to the application context, which must be a ObmeViaMobileApp, or the cast
         * throws ClassCastException.
         */
        @JvmStatic
        fun getAppComponent(context: Context): AppComponent {
            val applicationContext = context.applicationContext as ObmeViaMobileApp
            var appComponent = applicationContext.appComponent
            // The component is built once and cached on the application object, so calls from any
            // context of the same app share it.
            if (appComponent == null) {
                val appModule = AppModule(applicationContext)
                val mapboxServiceModule = MapboxServiceModule(OfflineManager.getInstance(context), 12)
                val environmentModule = EnvironmentModule(8)
                val analyticsModule = AnalyticsModule()
                val endpointsModule = EnvironmentModule(2)
                appComponent = AppComponentImpl(
                    appModule,
                    environmentModule,
                    analyticsModule,
                    mapboxServiceModule,
                    endpointsModule
                )
                // Storing the component here is what makes the null check above pass on later
                // calls.
                applicationContext.appComponent = appComponent
            }
            return appComponent
        }

        @JvmStatic
        fun getDataStorageComponent(context: Context): DataStorageComponent {
            val applicationContext = context.applicationContext as ObmeViaMobileApp
            var dataStorageComponent = applicationContext.dataStorageComponent
            if (dataStorageComponent == null) {
                // The app component is fetched, or built if absent, before the storage component,
                // so the storage component always receives a ready AppComponent as its last
                // argument.
                val component = getAppComponent(applicationContext)
                dataStorageComponent = StorageComponentImpl(
                    SyncModule(),
                    SyncModule(),
                    SyncBindingsModule(),
                    ProviderModule(2),
                    FactoryModule(0),
                    EnvironmentModule(1),
                    PeopleSectionModule(),
                    ServiceModule(),
                    FactoryModule(0),
                    RepositoryModule(),
                    HelperModule(),
                    DataModule(),
                    AnalyticsModule(),
                    RemoteModule(),
                    MiscUtils(1),
                    MiscUtils(9),
                    WorkModule(),
                    WiringModule(),
                    PresentationModule(),
                    TrackingModule(3),
                    UiModule(),
                    MiscUtils(8),
                    EnvironmentModule(5),
                    component
                )
                // Caching the component here lets later calls skip the whole construction above.
                applicationContext.dataStorageComponent = dataStorageComponent
            }
            return dataStorageComponent
        }

        @JvmStatic
        fun dispatchVoiceTask(task: ObmeViaMobileApp.VoiceServiceTask?) {
            // The !! throws NullPointerException while the holder is unset, for example between
            // the instance assignment and the holder creation in onCreate. Reading the lateinit
            // instance throws even earlier in a process where it was never assigned.
            val voiceServiceHolder = ObmeViaMobileApp.instance.voiceServiceHolder!!
            // A null task fails here, before anything is queued or bound.
            val voiceTask = task!!
            if (voiceServiceHolder.voiceService != null) {
                // Main-thread comparison; its result is not used
                Looper.myLooper() == Looper.getMainLooper()
                // Locking on the holder means tasks dispatched through this method run one at a
                // time against the shared service.
                synchronized(voiceServiceHolder) {
                    voiceTask.execute(voiceServiceHolder.voiceService)
                }
            } else {
                // Queue the task until the voice service is bound
                voiceServiceHolder.pendingTasks.add(voiceTask)
                val intent = Intent(voiceServiceHolder.app, VoiceService::class.java)
                intent.putExtra("ACCESS_TOKEN", "")
                // BIND_AUTO_CREATE creates the service if it is not running, and the binding
                // result is delivered to the holder's connection. Each call made while no service
                // is set queues its task and issues another bind.
                voiceServiceHolder.app.bindService(intent, voiceServiceHolder.connection, Context.BIND_AUTO_CREATE)
            }
        }
    }

}

/**
 * The data storage component of this context's application.
 */
fun Context.getDataStorageComponent(): DataStorageComponent = AppAccess.getDataStorageComponent(this)

/**
 * The data storage component, asked for through the application object.
 */
fun ObmeViaMobileApp.getObmeViaMobileComponent(context: Context): StorageComponentImpl = AppAccess.component(context)

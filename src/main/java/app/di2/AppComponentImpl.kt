/*
 * Wires the application-wide object graph by hand. The constructor turns modules and
 * selector-based factories into provider fields, and each later factory is handed the providers
 * built before it. The getters return provider results cast to the types the AppComponent
 * interface declares. The selector number, not the factory class, decides what a factory builds,
 * so each getter's cast depends on the matching selector. A mismatch only shows up as a
 * ClassCastException when that getter runs. SiteChooserComponentImpl reads several provider fields
 * directly, so renaming or retyping them affects that component too.
 */
package app.di2

import android.app.Application
import android.content.Context
import app.cost.ProviderSwitchFactory
import app.di.ProviderFactory
import app.network.NetworkMonitor
import app.network.NetworkStateStream
import app.modes.ApiClient
import app.credentials.migration.UserCredentialsSourceWrapper
import app.editor.panels.Preconditions
import app.filetransfer.AnalyticsTracker
import app.filetransfer.store.FileCacheRepository
import app.buildinfo.AppBuildConfig
import app.inject.DaggerProviderUtil
import linkredirect.RedirectLinkHandler
import app.session2.DelegatingAppSessionSource
import app.support.FileOperations
import app.sync.ModuleProviderFactory
import app.network2.AssetFeatureMetricsPayloadGenerator
import com.obmevia.sightplanlib.useCases.UseCaseHandler
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanlib.useCases.mapping.offline.OfflineMapManager
import com.obmevia.sightplanmobile.application.AppComponent
import com.obmevia.sightplanmobile.application.linkHandling.RedirectLinkService
import com.squareup.moshi.Moshi
import files.FileExtensions
import files.FileProviderConfig
import files.StreamUtils
import files.TempFileDeleter
import factories.DataStoreFactory
import factories.FileHelperFactory
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import javax.inject.Provider
import obmevia.util.adapter.TypedHandler

class AppComponentImpl : AppComponent {

    val self: AppComponentImpl = this
    @JvmField
    val serviceFactory: ProviderSwitchFactory
    @JvmField
    val biometricsStateFactory: ServiceFactory2
    /** The biometrics preferences data source factory (ServiceFactory2 kind 18); the authentication component reads it. */
    @JvmField
    val locationSyncProvider: ServiceFactory2
    @JvmField
    val authHandlerProvider: Provider<*>
    @JvmField
    val userSettingsRepositoryProvider: Provider<*>
    @JvmField
    val accountRepositoryProvider: Provider<*>
    @JvmField
    val syncManagerProvider: Provider<*>
    @JvmField
    val syncStateProvider: Provider<*>
    @JvmField
    val dataStore: DataStoreFactory
    @JvmField
    val connectivityMonitorProvider: Provider<*>
    @JvmField
    val appSessionTrackerProvider: Provider<*>
    @JvmField
    val okHttpClientProvider: Provider<*>
    @JvmField
    val activeUserSessionProvider: Provider<*>
    @JvmField
    val retrofitProvider: Provider<*>
    @JvmField
    val apiClientWrapperProvider: Provider<*>
    @JvmField
    val localUserRepositoryProvider: Provider<*>
    @JvmField
    val moshiProvider: Provider<*>
    @JvmField
    val offlineMapManagerProvider: Provider<*>
    @JvmField
    val useCaseHandlerProvider: Provider<*>
    @JvmField
    val schedulerProvider: Provider<*>
    @JvmField
    val sessionSourceProvider: Provider<*>
    @JvmField
    val clientWrapperProvider: Provider<*>
    @JvmField
    val documentStoreProvider: Provider<*>
    @JvmField
    val userRepositoryProvider: Provider<*>
    @JvmField
    val userCredentialsProvider: Provider<*>
    @JvmField
    val preferencesModule: PreferencesFactory
    @JvmField
    val sharedPreferencesProvider: Provider<*>
    @JvmField
    val contextModule: ContextFactory
    @JvmField
    val eventBusProvider: Provider<*>
    @JvmField
    val sessionRepositoryProvider: Provider<*>
    @JvmField
    val clockProvider: Provider<*>
    @JvmField
    val appModule: AppModule
    @JvmField
    val networkModule: FileOperations
    @JvmField
    val utilityModule: FileOperations

    /**
     * The assignments below follow the dependency order. Kotlin rejects reading a val before it is
     * assigned, so a provider can only be passed to factories created after it. Moving a line
     * above its inputs stops compilation.
     */
    constructor (
        appModule: AppModule,
        utilityModule: FileOperations,
        metricsPayloadGenerator: AssetFeatureMetricsPayloadGenerator,
        typedHandler: TypedHandler,
        networkModule: FileOperations
    ) {
        this.appModule = appModule
        this.networkModule = networkModule
        this.utilityModule = utilityModule

        // Constant factories (provide constants from dagger module)
        clockProvider = DaggerProviderUtil.provider(
            ConstantFactory(appModule, 1)
        )
        // ConstantFactory selector 2 returns the application's existing EventBus rather than a new
        // one.
        eventBusProvider = DaggerProviderUtil.provider(
            ConstantFactory(appModule, 2)
        )
        // Raw ContextFactory shared by most of the preference, file and repository factories
        // below.
        contextModule = ContextFactory(appModule, 0)
        // DependencyFactory selector 1 over the context and the event bus provider. getCacheStore
        // and authHandlerProvider both read it.
        sessionRepositoryProvider = DaggerProviderUtil.provider(
            DependencyFactory(appModule, contextModule, eventBusProvider, 1)
        )
        // PreferencesFactory selector 0 falls to its default branch, the encrypted "sp_user_creds"
        // preferences file.
        sharedPreferencesProvider = DaggerProviderUtil.provider(
            PreferencesFactory(contextModule, 0)
        )
        // Selector 3 builds a new UserCredentialsMigrator per get(). It is only used inside the
        // switch factory below.
        val credentialsMigratorFactory =
            PreferencesFactory(contextModule, 3)
        // The AppModule constructor fixes selector 1, so this yields the default
        // SharedPreferences.
        preferencesModule = PreferencesFactory(appModule, contextModule)
        // Combines the encrypted credentials preferences with a selector-2 ProviderSwitchFactory
        // over the migrator, the default preferences and the encrypted preferences. The result
        // must be a UserCredentialsSource, because userRepositoryProvider casts it to one.
        userCredentialsProvider = DaggerProviderUtil.provider(
            ProviderFactory(
                sharedPreferencesProvider,
                ProviderSwitchFactory(
                    credentialsMigratorFactory,
                    preferencesModule,
                    sharedPreferencesProvider,
                    2,
                    false
                ),
                5
            )
        )
        // MultiProviderFactory selector 3 wraps that source in a UserCredentialsSourceWrapper.
        // getDatabase, the cookie jar, the active session and SiteChooserComponentImpl all read
        // this provider.
        userRepositoryProvider = DaggerProviderUtil.provider(
            MultiProviderFactory(userCredentialsProvider, 3)
        )
        documentStoreProvider = DaggerProviderUtil.provider(
            ProviderFactory(
                appModule,
                contextModule,
                preferencesModule
            )
        )
        // Whatever this yields is cast to AppSessionSource by the MultiProviderFactory selector 0
        // in sessionSourceProvider.
        clientWrapperProvider = DaggerProviderUtil.provider(
            SessionDependencyFactory(documentStoreProvider, clockProvider, 1)
        )
        // Selector 0 wraps the session source in a DelegatingAppSessionSource, which
        // getSessionStore returns.
        sessionSourceProvider = DaggerProviderUtil.provider(
            MultiProviderFactory(clientWrapperProvider, 0)
        )
        // ServiceFactory2 selector 0 ignores metricsPayloadGenerator. It builds a
        // UseCaseThreadPoolScheduler and logs a verbose Timber line each time it runs.
        schedulerProvider = DaggerProviderUtil.provider(
            ServiceFactory2(metricsPayloadGenerator, 0)
        )
        useCaseHandlerProvider = DaggerProviderUtil.provider(
            ProviderFactory(metricsPayloadGenerator, schedulerProvider, 8, false)
        )
        // ModuleProviderFactory selector 13 over typedHandler and the context.
        // getOfflineMapManager casts its result to OfflineMapManager.
        offlineMapManagerProvider = DaggerProviderUtil.provider(
            ModuleProviderFactory(typedHandler, contextModule, 13)
        )
        moshiProvider =
            DaggerProviderUtil.provider(ContextFactory(appModule, 1))
        // MultiProviderFactory selector 2 yields a PersistentCookieJar built around the
        // UserCredentialsSourceWrapper from userRepositoryProvider.
        localUserRepositoryProvider = DaggerProviderUtil.provider(
            MultiProviderFactory(userRepositoryProvider, 2)
        )
        // Takes the cookie jar, the document store, the credentials wrapper and the
        // ConstantFactory selector-0 string. getRequestFactory, okHttpClientProvider and
        // retrofitProvider all read the result as an ApiClient.
        apiClientWrapperProvider = DaggerProviderUtil.provider(
            ProviderSwitchFactory(
                localUserRepositoryProvider,
                documentStoreProvider,
                userRepositoryProvider,
                ConstantFactory(appModule, 0)
            )
        )
        // Built from the app module, the ApiClient and the Moshi provider. getLinkHandler and
        // SiteChooserComponentImpl create service interfaces from this Retrofit.
        retrofitProvider = DaggerProviderUtil.provider(
            SessionDependencyFactory(
                appModule,
                apiClientWrapperProvider,
                moshiProvider
            )
        )
        // Needs both the credentials wrapper and the delegating session source, so it is created
        // after both.
        activeUserSessionProvider = DaggerProviderUtil.provider(
            SessionDependencyFactory(userRepositoryProvider, sessionSourceProvider, 0)
        )
        // Selector 1 returns the ApiClient's own httpClient after a null check, so getOkHttpClient
        // hands out that client rather than a new one.
        okHttpClientProvider = DaggerProviderUtil.provider(
            MultiProviderFactory(apiClientWrapperProvider, 1)
        )
        appSessionTrackerProvider = DaggerProviderUtil.provider(
            DataStoreFactory(utilityModule, 2)
        )
        connectivityMonitorProvider = DaggerProviderUtil.provider(
            DataStoreFactory(utilityModule, 3)
        )
        dataStore =
            DataStoreFactory(utilityModule, 1)
        // syncStateProvider takes connectivityMonitorProvider and dataStore, and
        // syncManagerProvider below takes syncStateProvider. These three must therefore be created
        // in this order.
        syncStateProvider = DaggerProviderUtil.provider(
            FileHelperFactory(
                utilityModule,
                contextModule,
                connectivityMonitorProvider,
                dataStore,
                1
            )
        )
        syncManagerProvider = DaggerProviderUtil.provider(
            FileHelperFactory(
                utilityModule,
                contextModule,
                syncStateProvider,
                dataStore,
                0
            )
        )
        accountRepositoryProvider = DaggerProviderUtil.provider(
            DependencyFactory(appModule, contextModule, clockProvider, 0)
        )
        userSettingsRepositoryProvider = DaggerProviderUtil.provider(
            DataStoreFactory(utilityModule, 0)
        )
        // ProviderFactory selector 6 over sessionRepositoryProvider. getNetworkStatus casts its
        // result to NetworkStateStream.
        authHandlerProvider = DaggerProviderUtil.provider(
            ProviderFactory(appModule, sessionRepositoryProvider, 6, false)
        )
        // Raw ServiceFactory2 selector 18. Every get() creates a new PreferencesDataSource over
        // the encrypted "user_biometrics" file that PreferencesFactory selector 2 opens.
        locationSyncProvider =
            ServiceFactory2(PreferencesFactory(contextModule, 2), 18)
        serviceFactory = ProviderSwitchFactory(
            locationSyncProvider,
            preferencesModule,
            contextModule,
            23
        )
        biometricsStateFactory = ServiceFactory2(
            locationSyncProvider,
            19
        )
    }

    /**
     * Returns the DataStoreFactory selector-0 product. Only the cast fixes its type, so that
     * selector must build a FileCacheRepository.
     */
    override fun getAnalytics(): FileCacheRepository {
        return userSettingsRepositoryProvider.get() as FileCacheRepository
    }

    override fun getAppSettings(): StreamUtils {
        return syncManagerProvider.get() as StreamUtils
    }

    override fun getApplication(): Application {
        return appModule.app
    }


    override fun getCacheStore(): NetworkMonitor {
        return sessionRepositoryProvider.get() as NetworkMonitor
    }

    /**
     * Returns the same object as getApplication.
     */
    override fun getContext(): Context? {
        return appModule.app
    }

    override fun getDatabase(): UserCredentialsSourceWrapper {
        return userRepositoryProvider.get() as UserCredentialsSourceWrapper
    }

    override fun getEventBus(): EventBus {
        return eventBusProvider.get() as EventBus
    }

    /**
     * Each call creates a new RedirectLinkService proxy from the shared Retrofit and a new
     * RedirectLinkHandler around it.
     */
    override fun getLinkHandler(): RedirectLinkHandler {
        return RedirectLinkHandler(
            Preconditions.checkNotNull<RedirectLinkService>(getRetrofit().create(
                RedirectLinkService::class.java
            ))
        )
    }

    override fun getLocationProvider(): FileExtensions {
        return connectivityMonitorProvider.get() as FileExtensions
    }

    override fun getMoshi(): Moshi {
        return moshiProvider.get() as Moshi
    }

    override fun getNetworkStatus(): NetworkStateStream {
        return authHandlerProvider.get() as NetworkStateStream
    }

    override fun getOfflineMapManager(): OfflineMapManager {
        return offlineMapManagerProvider.get() as OfflineMapManager
    }

    /**
     * Returns a new AnalyticsTracker on every call. It is not part of the provider graph.
     */
    override fun getPermissions(): AnalyticsTracker {
        return AnalyticsTracker()
    }


    override fun getReminderStore(): FileProviderConfig {
        return accountRepositoryProvider.get() as FileProviderConfig
    }

    override fun getRequestFactory(): ApiClient {
        return apiClientWrapperProvider.get() as ApiClient
    }

    /**
     * Wraps the active session in a new UserSessionHolder on every call. getActiveUserSession
     * returns the same session unwrapped.
     */
    override fun getResourceLoader(): UserSessionHolder {
        return UserSessionHolder(activeUserSessionProvider.get() as ActiveUserSession)
    }

    override fun getRetrofit(): Retrofit {
        return retrofitProvider.get() as Retrofit
    }

    override fun getSessionStore(): DelegatingAppSessionSource {
        return sessionSourceProvider.get() as DelegatingAppSessionSource
    }

    /**
     * Returns the ConstantFactory selector-1 product, an AppBuildConfig.
     */
    override fun getSyncHelper(): AppBuildConfig {
        return clockProvider.get() as AppBuildConfig
    }

    override fun getSyncDataStore(): TempFileDeleter {
        return appSessionTrackerProvider.get() as TempFileDeleter
    }

    override fun getUseCaseHandler(): UseCaseHandler {
        return useCaseHandlerProvider.get() as UseCaseHandler
    }

    override fun getActiveUserSession(): ActiveUserSession {
        return activeUserSessionProvider.get() as ActiveUserSession
    }

    /**
     * Not an AppComponent override. The client returned is the ApiClient's httpClient, taken
     * through MultiProviderFactory selector 1.
     */
    fun getOkHttpClient(): OkHttpClient {
        return okHttpClientProvider.get() as OkHttpClient
    }

    override fun inject() {

    }

    override fun injectApp() {

    }

}

package app.sync

import androidx.lifecycle.ViewModelProvider
import app.attachments.AttachmentIdParser
import app.cost.ProviderSwitchFactory
import app.di2.AppComponentImpl
import app.di2.MultiProviderFactory
import app.di2.ServiceFactory2
import app.di2.ViewModelFactoryModule
import app.di2.ViewModelProviderFactory
import app.display.ClientDeploymentIdRetriever
import app.inject.DaggerProviderUtil
import app.session.SessionViewModel
import com.google.common.collect.ImmutableMap
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.obmevia.sightplanmobile.application.AppComponent
import com.obmevia.sightplanmobile.authentication.components.AuthenticationNetworkingModule_Companion_ProvideAuthenticationServiceFactory
import com.obmevia.sightplanmobile.authentication.domain.BuildSessionHeartbeatRequestBodyUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.CheckUserSessionValidityUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.ForceUserReAuthUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.PersistSessionHeartbeatResponseUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.SendSessionHeartbeatUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.VerifySessionForAbsoluteTimeoutUseCaseImpl_Factory
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer_Factory
import factories.SessionUseCaseFactory
import javax.inject.Provider
import com.obmevia.sightplanmobile.application.sync.DataStorageComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ApplyTimeZoneToDateTime
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateMillisToDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateMillisToDateForLocation
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentDateTime
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentDateTimeForLocation
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetDateTimeZoneForLocationId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetSyncDocumentForId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateRelativeTimeFrameHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DefaultPendingScheduleRetriever
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DueDateValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPDateToScheduleGroupConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPOpenScheduleGroupToDateConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.StartDateValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher

/**
 * The data storage component: the objects that work on the local store, built from its modules
 * and the app component. AppAccess builds one per application; the modules are kept as given.
 * Its providers are built from the app component's providers, in dependency order, as the other
 * components do; the scoped ones (DaggerProviderUtil.provider) live as long as this component.
 */
class StorageComponentImpl(
    val syncModule: Any,
    val syncModule2: Any,
    val syncBindingsModule: Any,
    val providerModule: Any,
    val factoryModule: Any,
    val environmentModule: Any,
    val peopleSectionModule: Any,
    val serviceModule: Any,
    val factoryModule2: Any,
    val repositoryModule: Any,
    val helperModule: Any,
    val dataModule: Any,
    val analyticsModule: Any,
    val remoteModule: Any,
    val utilityModule: Any,
    val utilityModule2: Any,
    val workModule: Any,
    val wiringModule: Any,
    val presentationModule: Any,
    val trackingModule: Any,
    val uiModule: Any,
    val utilityModule3: Any,
    val environmentModule2: Any,
    val appComponent: AppComponent
) : DataStorageComponent {

    val parent: AppComponentImpl = appComponent as AppComponentImpl

    /** One local database manager per component, over the signed-in user's credentials. */
    val localDatabaseManagerProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderSwitchFactory(parent.appModule, parent.contextModule, parent.userRepositoryProvider, 6)
    )

    val authenticationServiceProvider: Provider<*> = DaggerProviderUtil.provider(
        AuthenticationNetworkingModule_Companion_ProvideAuthenticationServiceFactory.create(cast(parent.retrofitProvider))
    )

    /** The session checks: the absolute timeout first, then the heartbeat. */
    val checkUserSessionValidityUseCase: CheckUserSessionValidityUseCaseImpl_Factory =
        CheckUserSessionValidityUseCaseImpl_Factory.create(
            cast(
                VerifySessionForAbsoluteTimeoutUseCaseImpl_Factory.create(
                    cast(DateTimeComparer_Factory.create()),
                    cast(parent.activeUserSessionProvider)
                )
            ),
            cast(
                SendSessionHeartbeatUseCaseImpl_Factory.create(
                    cast(
                        BuildSessionHeartbeatRequestBodyUseCaseImpl_Factory.create(
                            cast(parent.biometricsStateFactory),
                            cast(parent.activeUserSessionProvider),
                            Provider { ClientDeploymentIdRetriever() }
                        )
                    ),
                    cast(PersistSessionHeartbeatResponseUseCaseImpl_Factory.create(cast(parent.userRepositoryProvider))),
                    cast(authenticationServiceProvider),
                    cast(RestartSyncSessionUseCaseImpl_Factory.create())
                )
            )
        )

    /** The sync state shown in the drawer: work manager, network and push replication. */
    val syncStatusForDisplay: ServiceFactory2 = ServiceFactory2(
        ProviderSwitchFactory(
            MultiProviderFactory(parent.contextModule, 7) as Any,
            parent.authHandlerProvider,
            MultiProviderFactory(parent.contextModule, 6),
            19
        ),
        11
    )

    /** SessionViewModel (SessionUseCaseFactory's view model kind). */
    val sessionViewModelFactory: SessionUseCaseFactory = SessionUseCaseFactory(
        parent.biometricsStateFactory,
        parent.serviceFactory,
        parent.activeUserSessionProvider,
        checkUserSessionValidityUseCase,
        ForceUserReAuthUseCaseImpl_Factory.create(cast(parent.apiClientWrapperProvider), cast(parent.activeUserSessionProvider)),
        syncStatusForDisplay,
        2
    )

    /**
     * The view models this component hands out, by their exact class. Each get() builds a new
     * view model; the ViewModelStore of the asking screen keeps it.
     */
    val viewModelMap: ImmutableMap<Class<*>, Provider<*>> = ImmutableMap.of<Class<*>, Provider<*>>(
        SessionViewModel::class.java, sessionViewModelFactory
    )

    fun localDatabaseManager(): LocalDatabaseManager? = localDatabaseManagerProvider.get() as LocalDatabaseManager

    fun getLocalDatabaseManager(): LocalDatabaseManager? = localDatabaseManager()

    /** The view model factory of the screens, under the three names its callers use. */
    fun createViewModelMap(): ViewModelProviderFactory =
        ViewModelFactoryModule.createViewModelFactory(AttachmentIdParser(), viewModelMap)

    fun viewModelFactory(): ViewModelProviderFactory = createViewModelMap()

    fun viewModelProviderFactory(): ViewModelProvider.Factory = createViewModelMap()

    fun createSPOpenScheduleGroupToDateConverter(): SPOpenScheduleGroupToDateConverter =
        Companion.createSPOpenScheduleGroupToDateConverter()

    fun createSelectedDateTimeFetcher(): SelectedDateTimeFetcher = Companion.createSelectedDateTimeFetcher()

    fun createStartDateValidator(): StartDateValidator = Companion.createStartDateValidator()

    fun createSPDateToScheduleGroupConverter(): SPDateToScheduleGroupConverter =
        Companion.createSPDateToScheduleGroupConverter()

    fun createDueDateValidator(): DueDateValidator = Companion.createDueDateValidator()

    fun createAdvancedOpenScheduleGroupHelper(): AdvancedOpenScheduleGroupHelper =
        Companion.createAdvancedOpenScheduleGroupHelper()

    fun createDefaultPendingScheduleRetriever(): DefaultPendingScheduleRetriever =
        Companion.createDefaultPendingScheduleRetriever()

    fun createGetCurrentDateTimeForLocation(): GetCurrentDateTimeForLocation =
        Companion.createGetCurrentDateTimeForLocation()

    fun createConvertDateMillisToDateForLocation(): ConvertDateMillisToDateForLocation =
        Companion.createConvertDateMillisToDateForLocation()

    /**
     * Each call builds a new object with new collaborators; none of them holds state of its own.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun <T> cast(provider: Provider<*>): Provider<T> = provider as Provider<T>

        fun createSelectedDateTimeFetcher(): SelectedDateTimeFetcher =
            SelectedDateTimeFetcher(SPTimeProvider(), SPTimeZoneConverter())

        fun createSPOpenScheduleGroupToDateConverter(): SPOpenScheduleGroupToDateConverter =
            SPOpenScheduleGroupToDateConverter(
                DateRelativeTimeFrameHelper(),
                SPTimeProvider(),
                createSelectedDateTimeFetcher(),
                DateTimeComparer()
            )

        fun createSPDateToScheduleGroupConverter(): SPDateToScheduleGroupConverter =
            SPDateToScheduleGroupConverter(SPTimeZoneConverter(), DateRelativeTimeFrameHelper(), SPTimeProvider())

        fun createStartDateValidator(): StartDateValidator =
            StartDateValidator(createSPOpenScheduleGroupToDateConverter(), SPTimeZoneConverter(), SPTimeProvider())

        fun createDueDateValidator(): DueDateValidator =
            DueDateValidator(createSPOpenScheduleGroupToDateConverter(), SPTimeZoneConverter(), SPTimeProvider())

        fun createAdvancedOpenScheduleGroupHelper(): AdvancedOpenScheduleGroupHelper =
            AdvancedOpenScheduleGroupHelper(createSPDateToScheduleGroupConverter())

        fun createDefaultPendingScheduleRetriever(): DefaultPendingScheduleRetriever =
            DefaultPendingScheduleRetriever(
                createAdvancedOpenScheduleGroupHelper(),
                createSPOpenScheduleGroupToDateConverter(),
                SPTimeZoneConverter()
            )

        private fun createGetDateTimeZoneForLocationId(): GetDateTimeZoneForLocationId =
            GetDateTimeZoneForLocationId(GetSyncDocumentForId(), SPTimeZoneConverter())

        fun createGetCurrentDateTimeForLocation(): GetCurrentDateTimeForLocation =
            GetCurrentDateTimeForLocation(
                createGetDateTimeZoneForLocationId(),
                GetCurrentDateTime(),
                ApplyTimeZoneToDateTime()
            )

        fun createConvertDateMillisToDateForLocation(): ConvertDateMillisToDateForLocation =
            ConvertDateMillisToDateForLocation(createGetDateTimeZoneForLocationId(), ConvertDateMillisToDate())
    }
}

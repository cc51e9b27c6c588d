/*
 * Builds one of thirty kinds of object on demand, choosing which by the integer id fixed at
 * construction. A constructor stores the id plus two untyped slots, first and second. get then
 * casts whichever slot the chosen branch needs to a provider or factory type, pulls the dependency
 * from it and hands it to a constructor or to Retrofit. Instances can nest: ids 15 and 26 expect
 * second to be another ProviderFactory, so a factory with id 26 needs one with id 27 behind it to
 * yield its LocalStore. Nothing is cached here, so branches that call a constructor build a new
 * object on every get call.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.args.RatingRepository
import app.args.RatingViewModel
import app.meltelix.MelteLixViewModel
import app.assets3.GetLocationAssetForScanCodeInteractor
import app.click.CostRepository
import app.click.CostViewModel
import app.completion.ui.RatingViewModel as CompletionRatingViewModel
import app.cost.CostHelperFactory
import app.cost.DependencyFactory
import app.cost.DetailDependencyFactory
import app.cost.ProviderSwitchFactory
import app.costedit.CostEditRepository
import app.costedit.CostEditViewModel
import app.costlist.ui.CostListRepository
import app.costlist.ui.CostListViewModel
import app.costs.list.CompletionCostEntryConverter
import app.credentials.migration.CredentialsMigrationHandler
import app.credentials.migration.SharedPreferencesCredentialsSource
import app.di2.AppModule
import app.di2.ContextFactory
import app.di2.MultiProviderFactory
import app.di2.PreferencesFactory
import app.di2.ServiceFactory
import app.di2.ServiceFactory2
import app.editor.panels.Preconditions
import app.emitters.DelegatingFactory
import app.emitters.SharedPrefsHolder
import app.emitters.TaskDetailRepository
import app.emitters.TaskListViewModel
import app.map.MapUpdateObserver
import app.map.PinSources
import app.media2.PrefsStore
import app.mediapreview.CostPreviewViewModel2 as CostEntryPreviewViewModel
import app.mediapreview.CostPreviewRepository
import app.mediapreview.CostPreviewViewModel
import app.mediapreview.MediaPreviewViewModel
import app.mediapreview.PreviewRepository
import app.network.NetworkMonitor
import app.network.NetworkStateStream
import app.query4.LiveQueryListener
import app.melnevel.MelneVelViewModel
import app.scan.AssetListItemViewModel
import app.scan.GetSingleAssetListItemUseCaseImpl
import app.scan.LocationScanViewModel
import app.sync2.GetSyncStatusForDisplay
import app.sync2.SyncStatusViewModel
import app.timetracking.RepositoryHolder
import app.timetracking.TimeTrackingManager
import app.timetracking3.LocalStore
import app.voice.VoiceStatusUseCase
import asset.media.RetrofitServiceFactory
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.obmevia.sightplanlib.network.service.TaskResourcesService
import com.obmevia.sightplanlib.network.service.TimeTrackingService
import com.obmevia.sightplanlib.useCases.UseCaseHandler
import com.obmevia.sightplanlib.useCases.UseCaseScheduler
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.MelteLixIntegrationService
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelResourceCoordinator
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_ProvidePeopleDetailRepositoryFactory
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_ProvidePeopleDetailTaskListRepositoryFactory
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_ProvidePeopleListRepositoryFactory
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleDetailRepository
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleDetailTaskListRepository
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleListRepository
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailTaskListViewModel
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailViewModel
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleListViewModel
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit
import timber.log.Timber

// Switching factory that creates the dependency selected by [id].
class ProviderFactory : Factory<Any> {
    /**
     * Selects the branch in get; values 0 through 28 have their own branch, and every other value
     * falls through to the TimeTrackingService branch.
     */
    val id: Int
    /**
     * Untyped slot read only by ids 0, 3, 5, 6, 7, 8 and 27; its runtime type must match the cast
     * in that branch, or get throws ClassCastException.
     */
    val first: Any
    /**
     * Untyped slot read by every id except 3, 6, 8 and 27; for example id 9 needs a
     * CostHelperFactory here and id 1 a Provider yielding Retrofit.
     */
    val second: Any

    /**
     * Puts the provider into second, so this form fits ids whose branch reads its main dependency
     * from second; first may be any object, but it must itself be a Provider if the chosen id
     * reads first.
     */
    constructor(first: Any, provider: Provider<*>, id: Int) {
        this.id = id
        this.first = first
        second = provider
    }

    // Same as the three-argument form, but with the two dependencies swapped.
    constructor(second: Any, provider: Provider<*>, id: Int, swapped: Boolean) {
        // Because the provider lands in first, this form fits ids 3, 6, 8 and 27, which cast only
        // first; second then holds the other argument.
        this.id = id
        this.second = second
        first = provider
    }

    constructor(appModule: AppModule, contextFactory: ContextFactory, preferencesFactory: PreferencesFactory) {
        // Fixes the branch that pairs a Context from contextFactory with SharedPreferences from
        // preferencesFactory.
        id = 7
        first = contextFactory
        second = preferencesFactory
    }

    /**
     * Dispatches on id and returns the built object as Any, so callers cast the result; a slot
     * holding the wrong type for the chosen id only shows up here, as ClassCastException, not at
     * construction.
     */
    override fun get(): Any {
        when (id) {
            0 -> {
                // first must supply a LocalDatabaseManager and second must be an
                // Provider that yields Moshi.
                val localDatabaseManager = (first as Provider<*>).get() as LocalDatabaseManager
                val moshi = (second as Provider<*>).get() as Moshi
                return SavedAssetFilterSettingsStore(localDatabaseManager, moshi)
            }
            1 -> {
                // Retrofit generates an implementation of the TaskResourcesService interface,
                // which goes through Preconditions.checkNotNullFromProvides before being returned.
                val retrofit = (second as Provider<*>).get() as Retrofit
                val service: TaskResourcesService = retrofit.create(TaskResourcesService::class.java)
                Preconditions.checkNotNullFromProvides(service)
                return service
            }
            2 -> return CompletionCostEntryConverter(
                    (second as Provider<*>).get() as Moshi)
            3 -> return SharedPrefsHolder(
                    (first as Provider<*>).get() as RxSharedPreferences)
            // Only second is read; it must be a DelegatingFactory whose get yields a
            // TaskDetailRepository.
            4 -> return TaskListViewModel(
                    (second as DelegatingFactory).get() as TaskDetailRepository)

            5 -> {
                val sharedPreferences = (first as Provider<*>).get() as SharedPreferences
                val migrationHandler = (second as ProviderSwitchFactory).get() as CredentialsMigrationHandler
                // Arguments follow the constructor's order, handler before preferences, which is
                // the reverse of the order they were fetched in.
                return SharedPreferencesCredentialsSource(migrationHandler, sharedPreferences)
            }

            6 -> return NetworkStateStream(
                    (first as Provider<*>).get() as NetworkMonitor)
            7 -> {
                // The Context comes from the static provideContext applied to the factory's
                // module, not from calling get on contextFactory.
                val context: Context = ContextFactory.provideContext((first as ContextFactory).module)
                val sharedPreferences = (second as PreferencesFactory).get() as SharedPreferences
                return PrefsStore(context, sharedPreferences)
            }

            8 -> {
                val scheduler = (first as Provider<*>).get() as UseCaseScheduler
                // Logs at verbose level, interpolating the scheduler's string form, before
                // wrapping it in a UseCaseHandler.
                Timber.v("provideUseCaseHandler() called with: scheduler = [$scheduler]")
                return UseCaseHandler(scheduler)
            }
            9 -> return CostViewModel(
                    (second as CostHelperFactory).get() as CostRepository)

            10 -> return MelteLixViewModel(
                    (second as RetrofitServiceFactory).get() as MelteLixIntegrationService)
            11 -> return LocationScanViewModel(
                    (second as MultiProviderFactory).get() as GetLocationAssetForScanCodeInteractor)
            12 -> return MediaPreviewViewModel(
                    (second as Provider<*>).get() as PreviewRepository)
            13 -> return CostPreviewViewModel(
                    (second as ServiceFactory2).get() as CostPreviewRepository)
            14 -> return CostListViewModel(
                    (second as DependencyFactory).get() as CostListRepository)
            15 -> return CostEntryPreviewViewModel(
                    (second as ProviderFactory).get() as CompletionCostEntryConverter)
            16 -> return AssetListItemViewModel(
                    (second as Provider<*>).get() as GetSingleAssetListItemUseCaseImpl)
            17 -> return CostEditViewModel(
                    (second as CostHelperFactory).get() as CostEditRepository)
            18 -> return PeopleDetailViewModel(
                    (second as PeopleSectionModule_ProvidePeopleDetailRepositoryFactory).get() as PeopleDetailRepository)
            19 -> return PeopleDetailTaskListViewModel(
                    (second as PeopleSectionModule_ProvidePeopleDetailTaskListRepositoryFactory).get() as PeopleDetailTaskListRepository)
            20 -> {
                val repository = (second as PeopleSectionModule_ProvidePeopleListRepositoryFactory).get() as PeopleListRepository
                // A new VoiceStatusUseCase is made on each call, so view models built here never
                // share one.
                val voiceStatusUseCase = VoiceStatusUseCase()
                return PeopleListViewModel(repository, voiceStatusUseCase)
            }
            21 -> {
                val repository = (second as DependencyFactory).get() as PinSources
                // Same per-call VoiceStatusUseCase as id 20, here paired with the PinSources that
                // a DependencyFactory yields.
                val voiceStatusUseCase = VoiceStatusUseCase()
                return MapUpdateObserver(repository, voiceStatusUseCase)
            }
            22 -> return MelneVelViewModel(
                    (second as DetailDependencyFactory).get() as MelneVelResourceCoordinator)
            23 -> return SyncStatusViewModel(
                    (second as ServiceFactory2).get() as GetSyncStatusForDisplay)
            24 -> return RatingViewModel(
                    (second as DependencyFactory).get() as RatingRepository)
            25 -> return CompletionRatingViewModel(
                    (second as ServiceFactory).get() as app.completion.ui.RatingRepository)
            26 -> return LiveQueryListener(
                    (second as ProviderFactory).get() as LocalStore)
            27 -> return LocalStore(
                    (first as Provider<*>).get() as LocalDatabaseManager)
            28 -> return RepositoryHolder(
                    (second as ProviderSwitchFactory).get() as TimeTrackingManager)
            else -> {
                // Reached by id 29 and by any unlisted value, negatives included, so a mistyped id
                // requests a TimeTrackingService and fails only if second is not a Provider
                // yielding Retrofit.
                val retrofit = (second as Provider<*>).get() as Retrofit
                val service: TimeTrackingService = retrofit.create(TimeTrackingService::class.java)
                Preconditions.checkNotNullFromProvides(service)
                return service
            }
        }
    }
}

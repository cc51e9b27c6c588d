/*
 * Builds one of many use cases, data sources and view models picked by selector. Most branches
 * cast delegate to a specific factory type, call its get() and cast that result again. Some
 * selectors chain into another ServiceFactory2: 19 reads from an 18, 15 from a 14 and 6 from a 5,
 * so the outer selector fixes what selector its delegate must have. Selectors 22, 21, 4, 2 and 0
 * ignore delegate. Every get() constructs a new top-level object and re-runs the delegate's get().
 */
package app.di2

import app.asset.images.AssetTaskRepository
import app.asset.view.AssetListItemsMapper
import app.asset.view.ItemProviderFactory
import app.asset.view.SlimAssetToAssetListItemTransformer
import app.asset.view.SpAssetStatusIconFetcher
import app.assets.filter.AssetMediaRepositoryImpl
import app.assets.filter.AssetTasksUseCase
import app.assets.filter.DefaultSingleUseCase
import app.assets.filter.LocalAssetMediaDataSource
import app.assets.filter.UserPermissionChecker
import app.assets.filter2.AssetFilterSettings
import app.assets.viewmodel.AssetSearchUseCase
import app.assets3.AddAssetIdToAssetInteractor
import app.assets3.AssetMediaUpdateSource
import app.assets3.AssetUpdateSources
import app.assets3.SubscribeToLocationAssetUpdatesUseCaseImpl
import app.assets3.TransformToReplacementListItemsInteractor
import app.assignment.files2.FileQueryUpdatesSubscriber
import app.biometrics.PreferencesDataSource
import app.cost.ProviderSwitchFactory
import app.di.ProviderFactory
import app.di.SavedAssetFilterSettingsStore
import app.donotdisturb.DoNotDisturbDocument
import app.filetransfer.DefaultFileSorter
import app.filetransfer.store.TransferQueryListener
import app.filtering.PendingQueue
import app.modes.ApiClient
import app.media2.ClientHolder
import app.packagelist.PageSizeManager
import app.packagescan.PackageScanViewModel
import app.placeholder.EmptyPlaceholder
import app.melnevel.AssetRequestUseCase
import app.melnevel.GetPlaceShortNameForTask
import app.support.FileOperations
import javax.inject.Provider
import app.sync.ModuleProviderFactory
import app.sync2.GetCurrentSyncStatusState
import app.sync2.GetSyncStatusForDisplay
import asset.media.FilterSettingsController
import asset.media.RetrofitServiceFactory
import biometrics.usecase.GetUserBiometricsStateUseCaseImpl
import com.obmevia.sightplanlib.db.local_store.filter.asset.AssetPersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer_Factory
import com.obmevia.sightplanlib.model.asset.TempAssetDocumentStore
import com.obmevia.sightplanlib.model.asset.TempAssetDocumentStore_Factory
import com.obmevia.sightplanlib.network.service.AssetApiService
import com.obmevia.sightplanlib.useCases.UseCaseThreadPoolScheduler
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetLocationIdForTaskId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetLocationIdForTaskId_Factory
import com.obmevia.sightplanmobile.packages.scan.use_cases.GetCourierForScannedCodeUseCase
import dagger.internal.Factory
import factories.LocalStoreFactory
import timber.log.Timber
import android.content.SharedPreferences

/**
 * delegate must be the factory type cast in the chosen branch, or get() throws ClassCastException.
 * Selectors outside 0–24 build GetPlaceShortNameForTask. (Selectors 1 and 12, an UpdateModel and a
 * MediaPreviewHelper, are left out: no file declares or reads either and nothing builds them.)
 */
class ServiceFactory2(
    val delegate: Any,
    val selector: Int
) : Factory<Any> {

    override fun get(): Any =
        when (selector) {
            // Reads the current user's docId when get() runs. With no user the document receives
            // null.
            24 -> DoNotDisturbDocument(
                AppSession.getInstance().user?.docId()
            )

            // Delegate must be a LocalStoreFactory whose product is a TransferQueryListener.
            23 -> FileQueryUpdatesSubscriber(
                (delegate as LocalStoreFactory).get() as TransferQueryListener
            )

            22 -> PageSizeManager()
            21 -> DefaultFileSorter()
            // MainActivityComponentImpl supplies a ModuleProviderFactory selector-23 delegate that
            // yields the courier use case.
            20 -> PackageScanViewModel(
                (delegate as ModuleProviderFactory).get() as GetCourierForScannedCodeUseCase,
                com.facebook.imagepipeline.memory.AppHelpers()
            )

            // Worked chain from AppComponentImpl:
            // ServiceFactory2(ServiceFactory2(PreferencesFactory(ctx, 2), 18), 19). This gives a
            // GetUserBiometricsStateUseCaseImpl over a fresh PreferencesDataSource on the
            // encrypted biometrics preferences, on every call.
            19 -> GetUserBiometricsStateUseCaseImpl(
                (delegate as ServiceFactory2).get() as PreferencesDataSource
            )

            // Delegate must be a PreferencesFactory whose product is SharedPreferences. In
            // AppComponentImpl that is selector 2, the biometrics file.
            18 -> PreferencesDataSource(
                (delegate as PreferencesFactory).get() as SharedPreferences,
                FileOperations(7)
            )

            // Selectors 17, 16 and 8 accept any Provider, so a wrapped provider can be passed as
            // well as a raw factory.
            17 -> ClientHolder(
                (delegate as Provider<*>).get() as ApiClient
            )

            16 -> TransformToReplacementListItemsInteractor(
                (delegate as Provider<*>).get() as AssetSearchUseCase
            )

            // Expects a selector-14 ServiceFactory2 delegate, the branch directly below that
            // builds AssetUpdateSources.
            15 -> SubscribeToLocationAssetUpdatesUseCaseImpl(
                (delegate as ServiceFactory2).get() as AssetUpdateSources
            )

            // Delegate is a MultiProviderFactory, and its selector 8 yields an
            // AssetMediaUpdateSource.
            14 -> AssetUpdateSources(
                (delegate as MultiProviderFactory).get() as AssetMediaUpdateSource,
                DefaultSingleUseCase()
            )

            13 -> AddAssetIdToAssetInteractor(
                (delegate as RetrofitServiceFactory).get() as AssetApiService
            )

            11 -> GetSyncStatusForDisplay(
                (delegate as ProviderSwitchFactory).get() as GetCurrentSyncStatusState
            )

            10 -> AssetListItemsMapper(
                (delegate as ItemProviderFactory).get() as SlimAssetToAssetListItemTransformer
            )

            9 -> SpAssetStatusIconFetcher(
                (delegate as SPAssetStatusTagTransformer_Factory).get() as SPAssetStatusTagTransformer
            )

            8 -> UserPermissionChecker(
                (delegate as Provider<*>).get() as ActiveUserSession
            )

            7 -> AssetTasksUseCase(
                (delegate as ConstantFactory).get() as AssetTaskRepository,
                DefaultSingleUseCase()
            )

            // Expects a selector-5 ServiceFactory2 delegate, which yields the
            // LocalAssetMediaDataSource.
            6 -> AssetMediaRepositoryImpl(
                (delegate as ServiceFactory2).get() as LocalAssetMediaDataSource
            )

            5 -> LocalAssetMediaDataSource(
                (delegate as TempAssetDocumentStore_Factory).get() as TempAssetDocumentStore
            )

            4 -> EmptyPlaceholder()
            // Builds a FilterSettingsController around the saved-settings store, then gives it a
            // fresh AssetFilterSettings seeded from whatever the store has persisted locally.
            3 -> {
                val savedAssetFilterSettingsStore =
                    (delegate as ProviderFactory).get() as SavedAssetFilterSettingsStore
                val filterSettingsController =
                    FilterSettingsController(savedAssetFilterSettingsStore)
                val assetPersistentFilterSettingsModel =
                    savedAssetFilterSettingsStore.locallyPersistedSettings as AssetPersistentFilterSettingsModel?
                val filterSettings = AssetFilterSettings()
                // With nothing persisted the nullable cast yields null and the controller keeps
                // default settings. A persisted value of another type throws at the cast instead.
                if (assetPersistentFilterSettingsModel != null) {
                    filterSettings.loadFromModel(assetPersistentFilterSettingsModel)
                }
                filterSettingsController.filterSettings = filterSettings
                filterSettingsController
            }

            2 -> PendingQueue()
            // Delegate is unused, and each call makes a new scheduler. Sharing one therefore
            // depends on the provider that wraps this factory.
            0 -> {
                Timber.v("provideUseCaseSchedule() called")
                UseCaseThreadPoolScheduler()
            }

            else -> GetPlaceShortNameForTask(
                AssetRequestUseCase(),
                (delegate as GetLocationIdForTaskId_Factory).get() as GetLocationIdForTaskId
            )
        }
}

package app.assets3

import android.view.MenuItem
import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.CameraX
import androidx.camera.core.impl.Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt
import com.google.android.datatransport.Transport
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mapbox.mapboxsdk.geometry.LatLng
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionAttachmentMediaDataBuilder
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.useCases.mapping.cartography.PlaceGeofenceQueryUtils
import com.obmevia.sightplanmobile.authentication.domain.BuildAuthenticationRequestBodyUseCase
import com.obmevia.sightplanmobile.authentication.domain.BuildAuthenticationRequestBodyUseCaseImpl
import com.obmevia.sightplanmobile.authentication.marketing.OnBoardingTabFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.ObjectiveAttachmentMediaDataBuilder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.EditResultCallback
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper
import app.assets.viewmodel.SearchRequestValues
import app.assets3.ChildAssetsResponse
import app.buildinfo.AssetNotFoundException
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.functions.BiConsumer
import kotlinx.coroutines.Deferred
import timber.log.Timber
import java.util.Locale

/**
 * One object stands in for many single-method callbacks. caseId picks the behaviour, and owner and
 * payload are cast to the types that case expects. A mismatched combination fails with
 * ClassCastException when the callback runs.
 */
public class LambdaDispatcher(public val caseId: Int, public val owner: Any?, public val
        payload: Any?) : SingleOnSubscribe<Any>, Config.OptionMatcher, CallbackToFutureAdapter.Resolver<Any>,
        ListenerSet.Event<Any>, ListenerSet.IterationFinishedEvent<Any>,
        NavigationView.OnNavigationItemSelectedListener, SynchronizationGuard.CriticalSection<Any?>,
        FlowableOnSubscribe<Any>, TabLayoutMediator.TabConfigurationStrategy, BiConsumer<Any?, Any?> {
    /**
     * Ids 0 to 5 and 24 to 26 are handled by name. Every other id falls through to the objective
     * media builder, so an unknown id is not rejected here.
     */
    override fun subscribe(emitter: SingleEmitter<Any>): Unit {
        when (caseId) {
            0 -> {
                val useCase = owner as LocationAssetUseCaseImpl
                val requestValues = payload as GetLocationAssetRequestValues
                // The user database must already be open. A null database throws before any query
                // runs.
                val database = useCase.databaseHandler.database!!
                val asset = useCase.slimAssetQueryTransformer.findSlimAsset(database, requestValues.assetDocId,
                        requestValues.locationId)
                // A missing asset ends the Single with AssetNotFoundException rather than emitting
                // null.
                if (asset == null) {
                    emitter.onError(AssetNotFoundException("Unable to find asset with id: ${requestValues.assetDocId}"))
                } else {
                    emitter.onSuccess(asset)
                }
            }
            1 -> {
                val requestValues = payload as LocationRequestValues
                val userGeoLocation = requestValues.userGeoLocation
                // This case always succeeds. Each way of giving up yields an empty list instead of
                // an error.
                val nearestAssets: List<SPSlimAsset> = if (userGeoLocation == SPLongLat.NOT_SET) {
                    emptyList()
                } else {
                    // If the id is not an SPLocation, or it has no site or navigator, the result
                    // is an empty list.
                    val location = ModelProvider.modelForId(requestValues.locationId) as? SPLocation
                    val placeIds = location?.site?.placeNavigator?.allNonRootPlaceIds
                    if (placeIds == null) {
                        emptyList()
                    } else {
                        // LatLng takes latitude first, so the order is the reverse of the
                        // SPLongLat name.
                        val queryCoordinate = LatLng(userGeoLocation.lat, userGeoLocation.long)
                        val inclusivePlaceIds: List<String> = PlaceGeofenceQueryUtils.findInclusivePlaces(
                                PlaceGeofenceQueryUtils.QueryParams(placeIds, queryCoordinate))
                        if (inclusivePlaceIds.isEmpty()) {
                            Timber.v("No places found for user geolocation")
                            emptyList()
                        } else {
                            // Active assets without an asset id that lie inside one of the matched places
                            requestValues.allAssets
                                    .filter {
                                        it.placeId in inclusivePlaceIds && it.assetId.isNullOrEmpty() &&
                                                it.isActiveAsset()
                                    }
                                    .filter { it.assetId.isNullOrEmpty() && it.isActiveAsset() }
                        }
                    }
                }
                emitter.onSuccess(nearestAssets)
            }
            2 -> {
                // Unlike case 0, the request arrives in owner, and payload is unused.
                val requestValues = owner as RequestValues2
                val query = requestValues.query?.lowercase(Locale.ROOT)
                // A null or empty query returns no assets at all, not every asset.
                if (!query.isNullOrEmpty()) {
                    val normalizedQuery = query.lowercase(Locale.ROOT)
                    val matchedAssets = requestValues.assets.filter {
                        // An asset without queryable text is matched against the empty string.
                        AssetMediaGrouper.fuzzyMatch(it.queryable ?: "", normalizedQuery)
                    }
                    emitter.onSuccess(MatchedAssetsResponse(matchedAssets))
                } else {
                    emitter.onSuccess(MatchedAssetsResponse(emptyList()))
                }
            }
            3 -> {
                val requestValues = owner as ReplaceAssetRequest
                val query = requestValues.query.lowercase(Locale.ROOT)
                val matchedAssets = requestValues.assets.filter {
                    // Only active assets qualify, and the one currently in place is left out so it
                    // cannot replace itself.
                    AssetMediaGrouper.fuzzyMatch(it.queryable ?: "", query) && it.isActiveAsset() &&
                            it.assetDocId != requestValues.currentAssetDocId
                }
                emitter.onSuccess(matchedAssets)
            }
            4 -> {
                val requestValues = owner as SearchAssetRequest
                val query = requestValues.query.lowercase(Locale.ROOT)
                val matchedAssets = requestValues.assets.filter {
                    // Only active assets that have no asset id are offered.
                    AssetMediaGrouper.fuzzyMatch(it.queryable ?: "", query) && it.assetId.isNullOrEmpty() &&
                            it.isActiveAsset()
                }
                emitter.onSuccess(matchedAssets)
            }
            5 -> {
                val interactor = owner as TransformToReplacementListItemsInteractor
                val request = payload as AssetSelectionRequest
                val assetSubtype = request.assetSubtype
                val assetSearchUseCase = interactor.assetSearchUseCase
                val assets = request.assets
                val listItems: ChildAssetsResponse
                if (assetSubtype != null) {
                    // Only root assets, those with no parentId, are passed on to the search.
                    val rootAssets = assets.filter { it.parentId == null }
                    val matchingAssets = rootAssets.filter { it.assetSubtype!! == assetSubtype }
                    // blockingGet holds the subscribing thread until the search finishes. A search
                    // error is thrown here and reaches this Single as onError.
                    listItems = assetSearchUseCase.execute(SearchRequestValues(matchingAssets, assetSubtype,
                            request.linkType)).blockingGet()
                } else {
                    val rootAssets = assets.filter { it.parentId == null }
                    // Without a subtype the search is keyed by assetType and carries no link type.
                    listItems = assetSearchUseCase.execute(SearchRequestValues(rootAssets, request.assetType,
                            null)).blockingGet()
                }
                emitter.onSuccess(ReplacementListItemsResponse(listItems))
            }
            24 -> CompletionAttachmentMediaDataBuilder.emitMediaDataForFormField(owner as SPItemCompletion,
                    payload as String, emitter)
            25 -> CompletionAttachmentMediaDataBuilder.emitMediaDataForRatingCompletion(owner as SPItemCompletion,
                    payload as CompletionAttachmentMediaDataBuilder, emitter)
            26 -> BuildAuthenticationRequestBodyUseCaseImpl.emitAuthenticationRequest(
                    owner as BuildAuthenticationRequestBodyUseCaseImpl,
                    payload as BuildAuthenticationRequestBodyUseCase.RequestValues, emitter)
            else -> ObjectiveAttachmentMediaDataBuilder.emitMediaDataForObjective(owner as SPProgressItem,
                    payload as ObjectiveAttachmentMediaDataBuilder, emitter)
        }
    }

    /**
     * Only one Flowable case exists, so caseId is ignored here.
     */
    override fun subscribe(emitter: FlowableEmitter<Any>): Unit {
        AttachmentFetcher.fetchLocalToEmitter(owner as SPAttachment, payload as String, emitter)
    }

    /**
     * Id 7 expects a ProcessCameraProvider owner with a CameraX payload. Every other id treats
     * owner as a Deferred.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? {
        when (caseId) {
            7 -> return ProcessCameraProvider.a(owner as ProcessCameraProvider, completer, payload as CameraX)
            else -> return CoroutineAdapterKt.a(owner as Deferred<*>, payload, completer)
        }
    }

    override fun onOptionMatched(option: Config.Option<*>): Boolean {
        return CaptureRequestOptions.Builder.a(owner as CaptureRequestOptions.Builder, payload as Config, option)
    }

    /**
     * This is the iteration-finished variant. It ignores caseId and always expects a
     * DefaultAnalyticsCollector owner and a Player payload.
     */
    override fun invoke(listener: Any, flags: FlagSet): Unit {
        DefaultAnalyticsCollector.A(owner as DefaultAnalyticsCollector, payload as Player,
                listener as AnalyticsListener, flags)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(listener: Any): Unit {
        when (caseId) {
            8 -> DefaultAnalyticsCollector.I(owner as AnalyticsListener.EventTime, payload as PlaybackParameters,
                    listener as AnalyticsListener)
            9 -> DefaultAnalyticsCollector.a(owner as AnalyticsListener.EventTime,
                    payload as TrackSelectionParameters, listener as AnalyticsListener)
            10 -> DefaultAnalyticsCollector.d0(owner as AnalyticsListener.EventTime, payload as Player.Commands,
                    listener as AnalyticsListener)
            12 -> DefaultAnalyticsCollector.h(owner as AnalyticsListener.EventTime, payload as AudioAttributes,
                    listener as AnalyticsListener)
            13 -> DefaultAnalyticsCollector.E(owner as AnalyticsListener.EventTime, payload as Metadata,
                    listener as AnalyticsListener)
            14 -> DefaultAnalyticsCollector.v(owner as AnalyticsListener.EventTime, payload as Tracks,
                    listener as AnalyticsListener)
            15 -> DefaultAnalyticsCollector.M(owner as AnalyticsListener.EventTime, payload as List<Cue>,
                    listener as AnalyticsListener)
            16 -> DefaultAnalyticsCollector.w(owner as AnalyticsListener.EventTime, payload as DeviceInfo,
                    listener as AnalyticsListener)
            17 -> DefaultAnalyticsCollector.o(owner as AnalyticsListener.EventTime, payload as VideoSize,
                    listener as AnalyticsListener)
            else -> DefaultAnalyticsCollector.l0(owner as AnalyticsListener.EventTime, payload as CueGroup,
                    listener as AnalyticsListener)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        when (caseId) {
            21 -> return Uploader.e(owner as Uploader, payload as Iterable<PersistedEvent>)
            else -> return Uploader.h(owner as Uploader, payload as HashMap<Transport<*>,
                    TransportContext>)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return NavigationUI.a(owner as NavController, payload as NavigationView, item)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int): Unit {
        OnBoardingTabFragment.configureTab(owner as TabLayout, payload as OnBoardingTabFragment, tab, position)
    }

    /**
     * Either argument may be null, and caseId is ignored.
     */
    override fun accept(t1: Any?, t2: Any?): Unit {
        TaskEditHelper.handleTagsUpdateResult(owner as TaskEditHelper, payload as EditResultCallback,
                t1 as Map<*, *>?, t2 as Throwable?)
    }
}

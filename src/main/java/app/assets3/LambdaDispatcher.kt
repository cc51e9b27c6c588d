/*
 * Routes many unrelated callbacks through one object: a numeric case id plus an owner and a
 * payload, each stored untyped and cast back when a callback fires. As an RxJava single source it
 * runs the case chosen by caseId, mostly asset lookups and searches that emit one result, while
 * cases 24 to 26 and the fallback hand the emitter on to other Singles or a use case. The camera,
 * config-matching, tab and result-callback interfaces ignore caseId and forward owner and payload
 * to static helpers. A caller must pair each case id with the owner and payload types that case
 * casts to.
 */
package app.assets3

import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.CameraX
import androidx.camera.core.impl.Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mapbox.mapboxsdk.geometry.LatLng
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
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
import app.assets.list.NoAssetsFoundUiState
import app.buildinfo.AssetNotFoundException
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.functions.BiConsumer
import timber.log.Timber
import java.util.Locale

/**
 * Only subscribe reads caseId; the other four overrides use owner and payload alone, so one class
 * serves callbacks of five interfaces.
 */
public class LambdaDispatcher(public val caseId: Int, public val owner: Any?, public val
        payload: Any?) : SingleOnSubscribe<Any>, Config.OptionMatcher, CallbackToFutureAdapter.Resolver<Any>,
        TabLayoutMediator.TabConfigurationStrategy, BiConsumer<Any, Any> {
    /**
     * A wrong owner or payload type for the chosen case throws ClassCastException here;
     * Single.create catches exceptions thrown by its source, so the subscriber receives that, a
     * null database or a lookup failure as an error.
     */
    override fun subscribe(emitter: SingleEmitter<Any>): Unit {
        // Any caseId not listed, such as 6 to 23 or above 26, falls to the last branch, which
        // expects an ObjectiveAttachmentMediaDataBuilder payload and an SPProgressItem owner.
        when (caseId) {
            0 -> {
                val useCase = owner as LocationAssetUseCaseImpl
                val requestValues = payload as GetLocationAssetRequestValues
                // The !! makes a database that is not yet open fail the Single with a
                // NullPointerException instead of running the query.
                val database = useCase.databaseHandler.database!!
                val asset = useCase.slimAssetQueryTransformer.findSlimAsset(database, requestValues.assetDocId,
                        requestValues.locationId)
                // A missing asset becomes an AssetNotFoundException carrying the requested doc id,
                // so subscribers can tell not-found apart from other failures.
                if (asset == null) {
                    emitter.onError(AssetNotFoundException("Unable to find asset with id: ${requestValues.assetDocId}"))
                } else {
                    emitter.onSuccess(asset)
                }
            }
            1 -> {
                // This case reads only payload; owner is not used.
                val requestValues = payload as LocationRequestValues
                val userGeoLocation = requestValues.userGeoLocation
                // Without a known user position nothing counts as near, so the Single succeeds
                // with an empty list rather than failing.
                val nearestAssets: List<SPSlimAsset> = if (userGeoLocation == SPLongLat.NOT_SET) {
                    emptyList()
                } else {
                    // The safe cast yields null when the id maps to no model or to a non-location
                    // model; that, a missing site or a missing navigator all lead to the empty
                    // result below.
                    val location = ModelProvider.modelForId(requestValues.locationId) as? SPLocation
                    val placeIds = location?.site?.placeNavigator?.allNonRootPlaceIds
                    if (placeIds == null) {
                        emptyList()
                    } else {
                        val queryCoordinate = LatLng(userGeoLocation.lat, userGeoLocation.long)
                        // Collects the ids of places whose geofence contains the user's
                        // coordinate; an asset counts as nearest only when its placeId is in this
                        // list, e.g. a user standing inside place P matches assets whose placeId
                        // is P.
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
                // Every branch above emits success, so this case fails only through a cast or a
                // thrown lookup.
                emitter.onSuccess(nearestAssets)
            }
            2 -> {
                // Reads its request from owner, not payload.
                val requestValues = owner as RequestValues2
                val query = requestValues.query?.lowercase(Locale.ROOT)
                // A null or empty query short-circuits to an empty MatchedAssetsResponse instead
                // of matching against every asset.
                if (!query.isNullOrEmpty()) {
                    val normalizedQuery = query.lowercase(Locale.ROOT)
                    val matchedAssets = requestValues.assets.filter {
                        // Assets with no queryable text are compared as an empty string rather
                        // than skipped.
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
                    // Keeps active fuzzy matches but drops the asset being replaced, so it can
                    // never be offered as its own replacement.
                    AssetMediaGrouper.fuzzyMatch(it.queryable ?: "", query) && it.isActiveAsset() &&
                            it.assetDocId != requestValues.idOfAssetToReplace
                }
                emitter.onSuccess(matchedAssets)
            }
            4 -> {
                val requestValues = owner as SearchAssetRequest
                val query = requestValues.query.lowercase(Locale.ROOT)
                val matchedAssets = requestValues.assets.filter {
                    // Unlike case 3, only assets with no asset id set qualify, besides being
                    // active and matching.
                    AssetMediaGrouper.fuzzyMatch(it.queryable ?: "", query) && it.assetId.isNullOrEmpty() &&
                            it.isActiveAsset()
                }
                emitter.onSuccess(matchedAssets)
            }
            5 -> {
                val interactor = owner as TransformToReplacementListItemsInteractor
                val request = payload as AssetSelectionRequest
                // The caller puts the current asset's subtype first (selectedAssetId).
                val assetSubtype = request.selectedAssetId
                val assetSearchUseCase = interactor.listItemRetriever
                val assets = request.assets
                // Assigned exactly once in either branch below.
                val listItems: NoAssetsFoundUiState
                // With a subtype, only root assets (no parentId) of that subtype are searched,
                // with the selected type; without one, all root assets are searched under
                // request.assetType with no selected type.
                if (assetSubtype != null) {
                    val rootAssets = assets.filter { it.parentId == null }
                    val matchingAssets = rootAssets.filter { it.assetSubtype == assetSubtype }
                    // blockingGet waits for the search Single inside this subscribe call, holding
                    // the subscribing thread until it finishes; an error it rethrows then fails
                    // this Single.
                    listItems = assetSearchUseCase(SearchRequestValues(ArrayList(matchingAssets), assetSubtype,
                            request.assetSelectedType)).blockingGet()
                } else {
                    val rootAssets = assets.filter { it.parentId == null }
                    listItems = assetSearchUseCase(SearchRequestValues(ArrayList(rootAssets), request.assetType,
                            null)).blockingGet()
                }
                emitter.onSuccess(ChildAssetsResponse(listItems))
            }
            // 24, 25 and the default hand on the media builders' own Singles.
            24 -> CompletionAttachmentMediaDataBuilder().attachmentMediaDataForFormField(owner as SPItemCompletion,
                    payload as String).subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
            // Unlike case 24, which creates a fresh builder on every subscription, this case uses
            // the builder passed as payload.
            25 -> (payload as CompletionAttachmentMediaDataBuilder).attachmentMediaDataForRating(owner as SPItemCompletion)
                    .subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
            // Passes the emitter itself, so that method decides when and how this Single
            // completes.
            26 -> BuildAuthenticationRequestBodyUseCaseImpl.emitAuthenticationRequest(
                    owner as BuildAuthenticationRequestBodyUseCaseImpl,
                    payload as BuildAuthenticationRequestBodyUseCase.RequestValues, emitter)
            else -> (payload as ObjectiveAttachmentMediaDataBuilder).attachmentMediaDataForTaskMeta(owner as SPProgressItem)
                    .subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
        }
    }

    /**
     * Expects a ProcessCameraProvider owner with a CameraX payload (id 7).
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? {
        // caseId is not consulted; a cast failure throws straight to the caller of
        // attachCompleter.
        return ProcessCameraProvider.a(owner as ProcessCameraProvider, completer, payload as CameraX)
    }

    override fun onOptionMatched(option: Config.Option<*>): Boolean {
        // caseId is not read; the helper's boolean result is returned unchanged.
        return CaptureRequestOptions.Builder.a(owner as CaptureRequestOptions.Builder, payload as Config, option)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int): Unit {
        // Forwards the tab and its position together with the owning TabLayout and fragment;
        // caseId is not read.
        OnBoardingTabFragment.configureTab(owner as TabLayout, payload as OnBoardingTabFragment, tab, position)
    }

    /**
     * caseId is ignored.
     */
    override fun accept(t1: Any, t2: Any): Unit {
        // Both values are cast as nullable, so a call carrying only a result map or only an error
        // passes through without a cast failure.
        TaskEditHelper.handleTagsUpdateResult(owner as TaskEditHelper, payload as EditResultCallback,
                t1 as Map<*, *>?, t2 as Throwable?)
    }
}

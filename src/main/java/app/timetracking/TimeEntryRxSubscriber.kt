/*
 * Serves two separate Rx sources, and the constructor used decides which one an instance is for.
 * Built with a task id, times and a TimeTrackingManager, it is a Completable source: it creates
 * one closed time-span event for the task and saves it in the manager's local document store.
 * Built with an asset type, asset list, parent id, list interactor and place id, it is a Single
 * source: it filters, transforms and sorts the assets into one NoAssetsFoundUiState. Each
 * constructor sets only its own path's fields and leaves the others null, so each instance suits
 * only one of the two subscribe methods.
 */
package app.timetracking

import app.assets.list.AttachMode
import app.assets.list.NoAssetsFoundUiState
import app.assets.list.SuggestionState
import app.assets.viewmodel.AssetNameComparator
import app.assets.viewmodel.InnerRequestValues
import app.assets3.AssetReplaceInnerListInteractor
import app.di2.AppSession
import app.media2.AppDate
import app.source.NoAssetFoundListItem
import app.timetracking3.LocalTimeTrackingData
import app.timetracking3.TransferState2
import com.obmevia.sightplanlib.db.time_tracking.TimeTrackingEvent
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPTask
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import org.joda.time.DateTime
import timber.log.Timber
import java.util.UUID

class TimeEntryRxSubscriber : SingleOnSubscribe<NoAssetsFoundUiState>, CompletableOnSubscribe {

    /**
     * The start and end of the time span. Only the time-entry constructor sets them, and both must
     * be non-null when the Completable path runs.
     */
    private val startDateTime: DateTime?
    private val endDateTime: DateTime?

    private val timeFragManager: TimeTrackingManager?

    private val assetInteractor: AssetReplaceInnerListInteractor?

    private val taskId: String?
    /** The entry's note on the time-entry path, the parent asset id on the asset-list path. */
    private val parentId: String?

    private val selectedAssetTypeId: String?
    private val assetList: List<SPSlimAsset>?
    private val selectedAssetPlaceId: String?

    constructor(
        taskId: String,
        startDateTime: DateTime?,
        endDateTime: DateTime?,
        parentId: String?,
        timeFragManager: TimeTrackingManager
    ) {
        // Time-entry path: the asset-list fields stay null.
        this.taskId = taskId
        this.startDateTime = startDateTime
        assetInteractor = null
        this.parentId = parentId
        this.endDateTime = endDateTime
        this.timeFragManager = timeFragManager
        selectedAssetTypeId = null
        assetList = null
        selectedAssetPlaceId = null
    }

    constructor(
        selectedAssetTypeId: String,
        assetList: List<SPSlimAsset>,
        parentId: String,
        listInteractor: AssetReplaceInnerListInteractor,
        selectedAssetPlaceId: String
    )
    {
        // Asset-list path: the task, time and manager fields stay null.
        taskId = null
        startDateTime = null
        endDateTime = null
        timeFragManager = null
        assetInteractor = listInteractor
        this.parentId = parentId
        this.selectedAssetTypeId = selectedAssetTypeId
        this.assetList = assetList
        this.selectedAssetPlaceId = selectedAssetPlaceId
    }

    /**
     * Builds one TimeTrackingEvent for the model named by taskId, stores it locally and then
     * completes. Any exception is caught and sent to onError rather than thrown to the caller.
     * This covers the NullPointerException below and a failed !! on a time or the manager.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        try {
            val model = ModelProvider.modelForId(taskId)
            // Only an SPProgressItem is used. Any other model type, or no model at all, becomes
            // null and fails the check below.
            val taskItem: SPProgressItem? = if (model is SPProgressItem) model else null

            // The event is tied to the root of the item's location and to the item's own doc id.
            val locationId = taskItem?.locationRoot?.docId()
            val taskOrAssetId = taskItem?.docId()

            // The signed-in user is recorded as the creator. Without a user there is no creatorId.
            val user = AppSession.getInstance().user
            val creatorId = user?.docId()

            // All four values go into the event, so a missing one aborts the call before anything
            // is saved.
            if (taskItem == null || locationId == null || taskOrAssetId == null || creatorId == null) {
                throw NullPointerException("Failed to create new Time Tracking event. Required property is null")
            }

            // This id is both the event's first argument and the key of the local document, so the
            // saved doc and the event share it. The UUID passed next is a separate random value.
            val uuid = UUID.randomUUID().toString()

            // creatorId fills both creator slots. The parent id is passed only when the item is an
            // SPTask and is null otherwise. The start and end DateTimes are turned into ISO
            // strings through AppDate using their millis.
            val e = TimeTrackingEvent(
                uuid,
                UUID.randomUUID().toString(),
                // The event type TIME and subtype SPAN, stored by their lower-case names as
                // LocalTimeTrackingData stores the type ("time").
                "time",
                "span",
                AppDate().formatIso(),
                creatorId,
                creatorId,
                locationId,
                taskOrAssetId,
                (taskItem as? SPTask)?.parentId,
                taskItem.type,
                AppDate(startDateTime!!.getMillis()).formatIso(),
                AppDate(endDateTime!!.getMillis()).formatIso(),
                parentId
            )

            // The manager's data source holds the local document store that receives the event.
            val liveQueryListener = timeFragManager!!.dataSource

            if (uuid != null) {
                // The event is stored wrapped in LocalTimeTrackingData with TransferState2.CLOSED.
                liveQueryListener.localDocumentStore.saveDoc(
                    uuid, LocalTimeTrackingData(TransferState2.CLOSED, e)
                )

                emitter.onComplete()

            } else {
                Timber.e("Doc Id is null. Failed to create Time Tracking event")
                emitter.onError(Exception("Failed to create new Time Tracking Event. Local doc save was unsuccessful."))

            }
        } catch (eve: Exception) {
            emitter.onError(eve)
        }
    }

    /**
     * Builds the suggestion list. It keeps the active assets that are in the selected place and
     * have the selected asset type, turns those under parentId into list items, sorts them and
     * emits a single UI state. An empty selectedAssetTypeId goes to onError instead.
     */
    override fun subscribe(emitter: SingleEmitter<NoAssetsFoundUiState>) {

        if (selectedAssetTypeId!!.isNotEmpty()) {

            //active assets of the selected place and asset type
            val filteredAssets = ArrayList<SPSlimAsset>()
            assetList!!.forEach {
                // selectedAssetPlaceId is non-null on this path, so an asset whose placeId is null
                // never matches.
                if (it.isActiveAsset() && it.placeId.equals(selectedAssetPlaceId) && it.getApplicableAssetTypeId().equals(selectedAssetTypeId)) {
                    filteredAssets.add(it)
                }
            }

            // The selectedAssetId of these request values decides which list item comes back
            // marked as selected.
            val innerRequestValues = InnerRequestValues(parentId, filteredAssets)
            val listItemRetriever = assetInteractor!!.listItemRetriever

            //local results
            val localResults = ArrayList<NoAssetFoundListItem>()
            filteredAssets.forEach {
                // Only direct children of parentId are listed. Filtered assets under other parents
                // are skipped.
                if (parentId == it.parentId) {
                    val item = listItemRetriever.listItemTransformer.buildListItem(
                        innerRequestValues.selectedAssetId,
                        it
                    )
                    // The transformer may return null for an asset, and that asset is then left
                    // out.
                    if (item != null) {
                        localResults.add( if (it.id == innerRequestValues.selectedAssetId)
                            item.withSelected(true) else item)
                    }
                }
            }


            //sorting
            val allResults: MutableList<NoAssetFoundListItem> = localResults.toMutableList()
            allResults.sortWith(AssetNameComparator())


            //results
            // The first item's place is the hint shown as the title; creating an asset needs the
            // network.
            val uiState = NoAssetsFoundUiState(
                listItems = allResults.toMutableList(),
                toolbarTitle = allResults.firstOrNull()?.assetPlace ?: "",
                type = SuggestionState.INNER_SUGGESTED,
                assetCreationEnabled = listItemRetriever.network.isConnected(),
                noAssetFoundState = AttachMode.NONE
            )

            val single: Single<NoAssetsFoundUiState> = Single.just(uiState)

            // Single.just already holds the state, so blockingGet returns it at once and the
            // result is emitted synchronously.
            emitter.onSuccess(single.blockingGet())

        } else {
            // The error message reports parentId, not the empty asset type id.
            emitter.onError(Exception("Could not find the asset type Id for id: " + parentId))
            return
        }
    }
}

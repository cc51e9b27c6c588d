/*
 * Builds a row section that shows the asset linked to a task. The constructor wires property,
 * permission, thumbnail and status-icon fetchers from the storage component into an asset list
 * item transformer, and takes an asset resolver from the same component. buildRows finds the task
 * in a change set, resolves its asset from the local database, turns it into a clickable list item
 * model and emits it. Clicks on that item hand the asset id to the onAssetClicked callback.
 */
package app.assets2

import app.rows.BaseRowItem
import app.asset.view.SlimAssetToAssetListItemTransformer
import app.asset.view.SpAssetPermissionPropertiesFetcher
import app.asset.view.SpAssetPropertiesFetcher
import app.asset.view.SpAssetStatusIconFetcher
import app.asset.view.SpAssetThumbnailImageParamsFetcher
import app.database2.ModelRepository
import app.editor.panels.Preconditions
import app.event.AssetListClickEvent
import app.event.AssetReplaceClickEvent
import app.media2.ClientHolder
import app.network2.ResponseParser
import app.sync.StorageComponentImpl
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanmobile.assets.listItems.AssetListItemClickListener
import app.attachments.AttachmentIdParser
import android.content.Context
import app.asset.view.AssetListItemModel
import app.database2.DatabaseManager
import app.emitters.SourceEmitter
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.task.SPProgressItem
import io.reactivex.rxjava3.core.Observable

class AssetIdsSection(context: Context, private val onAssetClicked: (String) -> Unit)
    : BaseRowItem("assetIds"), AssetListItemClickListener {

    private val self = this
    private val assetListLoader: SlimAssetToAssetListItemTransformer
    private val slimAssetResolver: SlimAssetResolver

    init {
        // The cast to StorageComponentImpl exposes appComponent and the factory methods used
        // below; any other component type throws ClassCastException here.
        val component = AppAccess.getDataStorageComponent(context) as StorageComponentImpl
        val propertiesFetcher = SpAssetPropertiesFetcher(ModelRepository())
        val appComponent = component.appComponent
        val session = appComponent.activeUserSession
        Preconditions.checkNotNull(session)
        val permissionFetcher = SpAssetPermissionPropertiesFetcher(session, SPAssetStatusTagTransformer())
        val requestFactory = appComponent.requestFactory
        Preconditions.checkNotNull(requestFactory)
        val thumbnailFetcher = SpAssetThumbnailImageParamsFetcher(
            ClientHolder(requestFactory),
            AttachmentIdParser(),
            ModelRepository(),
            ResponseParser(2),
            component.createAssetTypeRepository(),
            component.createSchedulePresenterHelper()
        )
        // Combines the four fetchers; the toAssetListItem call in buildRows goes through this
        // transformer.
        assetListLoader = SlimAssetToAssetListItemTransformer(
            propertiesFetcher,
            permissionFetcher,
            thumbnailFetcher,
            SpAssetStatusIconFetcher(SPAssetStatusTagTransformer())
        )
        slimAssetResolver = component.createAssetQueryResultTransformer()
    }

    /**
     * The rows of the task in [changeSet]: its linked asset under the section's header (SourceEmitter
     * kind 13), or no rows when the task links no asset found on this device.
     */
    fun buildRows(changeSet: ChangeSet): Observable<*> {
        // Takes the first SPProgressItem the map's values yield. Other tasks in the same change
        // set are ignored, and a change set without one yields no rows.
        val task = changeSet.stringModelMap.values.firstOrNull { it is SPProgressItem } as SPProgressItem?
        val assetId = task?.getAssetDocIds()
        val locationId = task?.locationRoot?.docId()
        // Without both an asset id and a location root id the database is not queried and the
        // section stays empty.
        val asset = if (assetId == null || locationId == null) null
            else slimAssetResolver.findSlimAsset(DatabaseManager.getInstance().cbDatabase, assetId, locationId)
        if (asset == null) return vendEmptyResultsObservable()
        // Setting this section as the click listener routes item clicks to onListItemClick.
        val model = AssetListItemModel(assetListLoader.toAssetListItem(asset)).apply { clickListener = self }
        return Observable.create(SourceEmitter(13, model, this))
    }

    override fun onListItemClick(event: AssetListClickEvent) {
        onAssetClicked.invoke(event.assetId)
    }

    override fun onAssetReplaceClickEvent(event: AssetReplaceClickEvent) {
        TODO("Not yet implemented")
    }
}

/*
 * Builds the UI state for an asset list from grouped assets and the current selection. With no
 * groups, the result holds a single empty-state item whose secondary text depends on the current
 * user's asset permissions at the location. Otherwise each group yields one item: an asset item
 * for a one-asset group, or a parent item for the asset type of a larger group. The items are then
 * sorted and marked as selected where they match the selection. Both branches also ask
 * NoAssetFoundUtil for the available action and read network connectivity to decide whether asset
 * creation is enabled.
 */
package app.assets.list

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import androidx.core.os.LocaleListCompat

import app.ui.ContextColorResolver
import app.scaling.ScaleType
import app.network.NetworkMonitor
import app.remotefetch.ImageRequestBuilder
import app.di2.UserSessionHolder
import app.source.BaseSourceProvider
import app.source.NoAssetFoundParentListItem
import app.source.SelectableAssetEmptyListItem

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.user.SPUser

import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.core.Single

import java.util.Locale

/**
 * listItemTransformer builds the rows for single assets; parentListItemTransformer supplies the
 * asset type repository and the Context used for parent rows and their icons.
 */
class AssetListBuilder(
    val listItemTransformer: AssetListItemFactory,
    private val parentListItemTransformer: AssetListItemTransformer,
    val network: NetworkMonitor,
    private val noAssetFoundLayoutState: NoAssetFoundUtil,
    private val currentUserGetterHelper: UserSessionHolder
) {

    /**
     * @param state The grouped assets and the current selection.
     * @param locationId The location whose permissions decide the empty-state message.
     * @return The UI state for the asset list.
     */
    fun buildAssetList(
        state: RootRequestValues,
        locationId: String
    ): Single<NoAssetsFoundUiState> {
        // Each entry is a key paired with its asset list, and only the list is used below.
        val groupedAssets = state.groupedAssets.assets
        val listItems = mutableListOf<BaseSourceProvider>()
        // Despite its name, this holds the state built by either branch, and it is computed
        // eagerly before being wrapped.
        val emptyState = if (groupedAssets.isEmpty()) {
            val currentUserHelper = currentUserGetterHelper.activeUserSession.getCurrentUserCredentials()
            val currentUser = if (currentUserHelper.userId == null) {
                null
            } else {
                ModelProvider.modelForId(currentUserHelper.userId) as SPUser?
            }

            // Requires a current user ID that resolves to a user with permissions for locationId;
            // otherwise the !! throws a NullPointerException from this call.
            val permission = currentUser!!.getCurrentPermissions(locationId)!!
            // Example: modify and create allowed gives asset_list_builder_3, modify only gives _2,
            // and create only gives the base string; with neither allowed the item has no
            // secondary text.
            val messageRes: Int? = when {
                permission.modifyAssets && permission.createAssets -> R.string.asset_list_builder_3
                permission.modifyAssets && !permission.createAssets -> R.string.asset_list_builder_2
                !permission.modifyAssets && permission.createAssets -> R.string.asset_list_builder
                else -> null
            }
            val actionButtonRes = R.string.asset_list_builder_action_button_res

            val topLevelEmptyItem =
                SelectableAssetEmptyListItem(
                    // The code point the other asset empty states show.
                    emojiUnicode = 128421,
                    mainText = R.string.asset_list_builder_main_text,
                    secondaryText = messageRes,
                    clickableActionText = actionButtonRes
                )

            listItems.add(topLevelEmptyItem)
            // The same SuggestionState is used both as the state's type and as the input for
            // resolving the action.
            val privilegeLevel = SuggestionState.NO_SUGGESTED
            // Creation is enabled based only on connectivity at the moment of building, so it does
            // not update later.
            val canCreate = network.isConnected()

            val action = noAssetFoundLayoutState.resolveAvailableAction(
                privilegeLevel,
                locationId
            )

            NoAssetsFoundUiState(
                listItems = listItems,
                toolbarTitle = null,
                type = privilegeLevel,
                assetCreationEnabled = canCreate,
                noAssetFoundState = action
            )
        } else {

            for ((_, assets) in groupedAssets) {
                // Assumes every group is non-empty; an empty list would throw
                // IndexOutOfBoundsException here.
                val firstAsset = assets[0]
                if (assets.size == 1) {
                    // buildListItem may return null, and in that case the group adds nothing to
                    // the list.
                    var changelogUrl =
                        listItemTransformer.buildListItem(
                            state.selectedAssetId,
                            firstAsset
                        )
                    // The item is also forced to selected when its ID equals the selected asset
                    // ID.
                    if (firstAsset.id == state.selectedAssetId) {
                        changelogUrl = changelogUrl?.withSelected(true)
                    }

                    changelogUrl?.let { listItems.add(it) }

                } else {
                    val firstAssetToDisplay = assets[0]

                    // The let block always produces an item, so a group is skipped by continue
                    // only when its asset has no applicable type ID.
                    var parentItem =
                        firstAssetToDisplay.getApplicableAssetTypeId()?.let {
                            // The language of the first default locale, falling back to "en" when
                            // the locale list is empty.
                            val locale = LocaleListCompat.getDefault()[0]?.language
                                ?: Locale.ENGLISH.language
                            // The name is empty when the asset has no assetTypesDocId or the
                            // repository finds no type.
                            val assetAssetName =
                                firstAssetToDisplay.assetTypesDocId?.let { docId ->
                                    parentListItemTransformer.assetTypeRepository.getAssetTypeForIdSpecific(
                                        it,
                                        docId
                                    )
                                }?.getDisplayName(locale) ?: ""

                            NoAssetFoundParentListItem(
                                assetTypeId = it,
                                assetTypeName = assetAssetName,
                                assetTypeIconParams = getImageRequestForAssetLayer(it, firstAssetToDisplay),
                                isSelected = false,
                                locationId = firstAssetToDisplay.locationId!!
                            )
                        } ?: continue

                    // A parent row is selected by asset type, not by asset ID.
                    if (firstAssetToDisplay.getApplicableAssetTypeId() == state.selectedAssetTypeId) {
                        parentItem = parentItem.withSelected(true)
                    }

                    listItems.add(parentItem)
                }
            }

            // Sorting runs only after every group has been added, so the order of groupedAssets
            // does not decide where a row appears beyond what the comparator leaves tied.
            val sortedItems = listItems.sortedWith(LowerCaseNameComparator(0))
            val maxLevel = SuggestionState.ROOT_SUGGESTED
            val canCreate = network.isConnected()

            val action = noAssetFoundLayoutState.resolveAvailableAction(
                maxLevel,
                locationId
            )

            NoAssetsFoundUiState(
                listItems = sortedItems,
                toolbarTitle = null,
                type = maxLevel,
                assetCreationEnabled = canCreate,
                noAssetFoundState = action
            )
        }

        // Single.just only wraps the finished value, so all the work above, and any exception it
        // throws, happens on the calling thread when this method is called.
        return Single.just(emptyState)
    }

    /**
     * Builds the icon request from the asset type's iconId and the location's iconTableId. It
     * looks the type up again from the asset itself.
     */
    private fun getImageRequestForAssetLayer(
        layerId: String,
        asset: SPSlimAsset
    ): ImageRequestBuilder {
        // A bare ImageRequestBuilder is returned when the type ID, the doc ID or the type lookup
        // is missing.
        val assetLayer = asset.getApplicableAssetTypeId()?.let { layerId ->
            asset.assetTypesDocId?.let { workingDocumentId ->
                parentListItemTransformer.assetTypeRepository.getAssetTypeForIdSpecific(
                    layerId, workingDocumentId
                )
            }
        } ?: return ImageRequestBuilder()

        // The safe cast turns a missing or non-location model into null, and that also yields the
        // bare builder.
        val location = ModelProvider.modelForId(
            asset.locationId
        ) as? SPLocation
        val bookWrapper = location?.iconTableId
            ?: return ImageRequestBuilder()

        val assetImage = ImageRequestBuilder()
        assetImage.setIcon(
            assetLayer.iconId,
            bookWrapper
        )
        // SRC_ATOP paints white only where the icon has pixels, so the icon keeps its shape and
        // transparency.
        assetImage.colorFilter = PorterDuffColorFilter(
            ContextColorResolver.getColor(
                parentListItemTransformer.context,
                android.R.color.white
            ),
            PorterDuff.Mode.SRC_ATOP
        )
        assetImage.placeholderResId = 0
        assetImage.scaleType = ScaleType.ICON

        return assetImage
    }
}

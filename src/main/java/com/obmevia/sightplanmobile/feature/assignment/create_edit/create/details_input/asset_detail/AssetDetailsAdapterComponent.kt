/*
 * Shows the single asset row of the task creation details list and keeps it in step with the
 * pending task. On attach it subscribes to `taskCreationHandler.handler` and loads the row at
 * once; every later change reaches `reloadRow` through `onChanged`. `reloadRow` builds a fresh
 * item, compares it with the one shown, and posts a one-item list plus an adapter command to the
 * main thread. When an asset is selected, its icon comes from all asset types of the current
 * location: display names are mapped to icon ids, and the selected subtype's display name picks
 * the icon.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail

import android.content.Context
import android.view.ViewGroup
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adaptercommands.command.AdapterCommand
import com.obmevia.sightplanlib.model.asset.AssetTypeRepository
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.model.asset.SPAssetTypesCollection
import com.obmevia.sightplanlib.util.observation.Subscriber
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.BaseCreationAdapter
import app.database2.ModelRepository
import diff.ItemChangedCommand
import app.scaling.ScaleType
import observation.SubscriptionHandle
import app.remotefetch.ImageRequestBuilder
import java.util.Locale

internal class AssetDetailsAdapterComponent constructor(
  context: Context, taskCreationHandler: TaskCreationHandler
) : BaseCreationAdapter<AssetViewHolder, AssetDetailsListItem>(context, taskCreationHandler),
  RecyclerViewAdapterBaseProvider.UpdateListener<AssetDetailsListItem>, Subscriber<TaskCreationPendingTaskModel> {

  /**
   * Set in onAttachedToRecyclerView; detaching before attaching throws
   * UninitializedPropertyAccessException because the property is lateinit.
   */
  private lateinit var subscription: SubscriptionHandle

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = AssetViewHolder.create(parent)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Throws if castHolder returns null for this holder.
    val assetHolder = castHolder(holder)!!
    // Positions index currentViewModels, which reloadRow always fills with exactly one item.
    assetHolder.bind(currentViewModels[position]!!)
  }

  /**
   * Every position uses the row_asset layout id as its view type, and displaysViewType accepts
   * only that id.
   */
  override fun getItemViewType(position: Int): Int = R.layout.row_asset

  override fun onNewList(newList: List<AssetDetailsListItem>?, updateCommands: List<AdapterCommand>?) {
    updateThreadManager.postOnMainThread(newList, updateCommands, null)
  }

  override fun displaysViewType(viewType: Int): Boolean = viewType == R.layout.row_asset

  override fun onNoItemsToDisplay() {}

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    // Subscribing first and then loading the current model shows the existing state at once
    // instead of waiting for the next change.
    subscription = taskCreationHandler.handler.subscribe(this)
    reloadRow(taskCreationHandler.currentPendingModel())
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    // Unsubscribes before the base detach, so no change arrives while the adapter is detached.
    subscription.unsubscribe()
    super.onDetachedFromRecyclerView(recyclerView)
  }

  override fun onChanged(changeResult: TaskCreationPendingTaskModel?) {
    reloadRow(changeResult)
  }

  private fun reloadRow(pendingModel: TaskCreationPendingTaskModel?) {
    // This is null on the first load, so the first item always differs and yields
    // ItemChangedCommand(0).
    val oldItem = currentViewModels.firstOrNull()
    val newItem = generateViewModel(context, pendingModel)

    // Create the adapter commands
    val commands: List<AdapterCommand> = if (oldItem != newItem) listOf(ItemChangedCommand(0)) else listOf(noOpAdapterCommand())

    // Pass the new list and its commands on.
    onNewList(listOf(newItem), commands)
  }

  private fun generateViewModel(context: Context, pendingTaskModel: TaskCreationPendingTaskModel?): AssetDetailsListItem {
    val listItem = AssetDetailsListItem()
    listItem.headerText = context.getString(R.string.assignment_header_asset)

    // With a selected asset the row shows its name in the medium view with an icon; otherwise it
    // falls back to a placeholder.
    if (pendingTaskModel?.properties?.selectedAsset != null) {
      listItem.apply {
        mainText = pendingTaskModel.properties?.selectedAsset?.name
        useMediumView = true
      }

      // Throws if the current location has no document id.
      val locationId = taskCreationHandler.currentLocation.docId()!!
      val taskRepository: AssetTypeRepository = AssetTypeRepositoryImpl(ModelRepository())
      val assetGroupTypes: MutableMap<SPAssetType, HashSet<SPAssetType>> = hashMapOf()
      val assetGroupTypesArray: MutableMap<SPAssetType, ArrayList<SPAssetType>> = hashMapOf()
      val iconIds: MutableMap<String, String> = hashMapOf()
      val assetGroupTypeNames: MutableMap<String, ArrayList<String>> = hashMapOf()
      val assetGroupTypeIds: MutableMap<String, ArrayList<String>> = hashMapOf()
      val assetSubtypeParent: HashMap<SPAssetType, SPAssetType> = hashMapOf()

      // Throws if the repository returns no collection for this location.
      val assetPageViewModel: SPAssetTypesCollection = taskRepository.getAllAssetTypesCollection(locationId)!!
      val assetTypes: List<SPAssetType> = assetPageViewModel.allAssetTypes
      // Throws if the default locale list is empty, unlike the English fallback used further down.
      val locale = LocaleListCompat.getDefault().get(0)!!
      val localeString = locale.language
      // First pass: seeds an empty group for each entry whose type is "type", keyed by the object,
      // its display name and its id.
      for (assetType in assetTypes) {
        if (assetType.type == "type") {
          assetGroupTypes[assetType] = HashSet()
          assetGroupTypesArray[assetType] = ArrayList()
          assetGroupTypeNames[assetType.getDisplayName(localeString)] = ArrayList()
          assetGroupTypeIds[assetType.id] = ArrayList()
        }
      }

      var displayName = ""
      for (assetType in assetTypes) {
        val iconId = assetType.iconId
        // Keyed by display name, so a later type with the same name overwrites an earlier one. A
        // null iconId is stored as an empty string.
        iconIds[assetType.getDisplayName(localeString)] = if (iconId != null) iconId else ""

        // Subtypes are appended to their parent's groups. A subtype whose parentId resolves to
        // nothing is skipped, and the elvis defaults cover parents that were not seeded.
        if (assetType.type == "subtype") {
          assetType.parentId?.let { parentTypeId ->
            val parentType = assetPageViewModel.getAssetTypeForId(parentTypeId)
            if (parentType != null) {
              val assetTypesSet = assetGroupTypes.get(parentType)
                ?: HashSet<SPAssetType>()
              val assetTypesArray = assetGroupTypesArray.get(parentType)
                ?: ArrayList()
              val assetTypesName = assetGroupTypeNames.get(parentType.getDisplayName(localeString))
                ?: ArrayList()
              val assetTypesId = assetGroupTypeIds.get(parentTypeId)
                ?: ArrayList()

              assetTypesName.add(assetType.getDisplayName(localeString))
              assetTypesSet.add(assetType)
              assetTypesId.add(assetType.id)
              assetTypesArray.add(assetType)

              assetGroupTypeNames[parentType.getDisplayName(localeString)] = assetTypesName
              assetGroupTypeIds[parentTypeId] = assetTypesId
              assetGroupTypes[parentType] = assetTypesSet
              assetGroupTypesArray[parentType] = assetTypesArray
            }
          }
        }
      }

      // Display name of the selected asset's subtype, used to look up its icon.
      val assetSubtype = pendingTaskModel.properties?.selectedAsset?.assetSubtype
      val currentLocale = LocaleListCompat.getDefault().get(0)
      // Falls back to English when there is no default locale.
      val languageCode: String = if (currentLocale == null) Locale.ENGLISH.language else currentLocale.language
      for (assetType in assetTypes) {
        // Linear search for the selected asset's subtype id; if nothing matches, displayName keeps
        // its initial value.
        if (assetType.id == assetSubtype) {
          displayName = assetType.getDisplayName(languageCode)
          break
        }
      }

      listItem.rowIconParams = ImageRequestBuilder().apply {
        scaleType = ScaleType.ICON
      }.withIconId(
        iconIds.get(key = displayName), // We get here the most specific icon selected.
        "icon:global:categories"
      )
    } else {
      listItem.apply {
        // The header string doubles as the placeholder; mainText and the icon are cleared
        // explicitly.
        placeholderText = context.getString(R.string.assignment_header_asset)
        mainText = null
        rowIconParams = null
      }
    }

    return listItem
  }
}

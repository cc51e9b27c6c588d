/*
 * Holds the asset list's filter state (sort, grouping, status, asset-id and open-task modes, and
 * the condition, type, place and status-id lists) and moves it between a live copy, an editable
 * copy and a persistent model. mutateSettings makes an editable copy whose originSettings points
 * back at the live object. isMutatedFromOrigin compares the two to tell whether anything was
 * changed, while isNotDefault compares against the shared DEFAULT instance instead. resetDefaults
 * refills the lists, taking the active status ids from the current session location's status tag
 * table. toPersistentModel, loadFromModel and updateFromModel convert to and from
 * AssetPersistentFilterSettingsModel.
 */
package app.assets.filter2

import app.di2.AppSession
import app.taskfilter.LocationGroupings
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.db.local_store.filter.asset.AssetPersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanlib.model.asset.AssetIdTypes
import com.obmevia.sightplanlib.model.asset.AssetListSort
import com.obmevia.sightplanlib.model.asset.AssetOpenTaskTypes
import com.obmevia.sightplanlib.model.asset.AssetStatus
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagTableParser
import com.obmevia.sightplanlib.model.task.SortingEnums.Grouping
import com.obmevia.sightplanmobile.shared.filtering.PlaceFilterSettings

class AssetFilterSettings : PlaceFilterSettings() {

    companion object {
        /**
         * Built once, when the companion object is first used, so its selectedStatusIds come from
         * whichever session location was set at that moment. defaultSettings and isNotDefault both
         * read this single shared instance.
         */
        val DEFAULT = AssetFilterSettings()
    }

    var sortMode: AssetListSort
    var groupMode: Grouping
    var statusMode: ArrayList<AssetStatus>
    /**
     * Status ids chosen in the filter; resetDefaults fills it with every active id from the
     * session location's status tag table.
     */
    var selectedStatusIds = ArrayList<String>()
    var assetIdMode: AssetIdTypes
    var conditions = ArrayList<String>()
    var types = ArrayList<String>()
    var labeledGroups = true //Default = true

    var assetOpenTaskMode: AssetOpenTaskTypes

    init {
        sortMode = AssetListSort.PLACE_ALPHABETICAL

        // Uses the grouping for the session location when one is set, otherwise Building.
        groupMode = AppSession.getInstance().location?.let { LocationGroupings.groupingFor(it) }
            ?: Grouping.Building

        statusMode = arrayListOf(AssetStatus.ACTIVE)

        assetIdMode = AssetIdTypes.BOTH

        assetOpenTaskMode = AssetOpenTaskTypes.BOTH

        // Runs after the assignments above, so the lists are cleared and selectedStatusIds is
        // filled from the session location as the last step of construction.
        resetDefaults()
    }

    /**
     * Keeps statusMode free of duplicates: adding ACTIVE to [ACTIVE] leaves it as [ACTIVE].
     */
    fun addStatus(status: AssetStatus) {
        if (!statusMode.contains(status)) {
            statusMode.add(status)
        }
    }

    fun hasType(type: String): Boolean {
        return types.contains(type)
    }

    /**
     * Creates an editable copy. Each list is copied into a new ArrayList, so edits to the copy
     * leave this instance's lists untouched. originSettings is set to this so that
     * isMutatedFromOrigin can compare against it. The new instance first runs its own init and
     * resetDefaults, and the assignments below then replace those values.
     */
    override fun mutateSettings(): AssetFilterSettings {
        val mutatedSettings = AssetFilterSettings()
        mutatedSettings.assetIdMode = assetIdMode
        mutatedSettings.groupMode = groupMode
        mutatedSettings.labeledGroups = labeledGroups
        mutatedSettings.assetIdMode = assetIdMode
        mutatedSettings.sortMode = sortMode

        mutatedSettings.assetOpenTaskMode = assetOpenTaskMode
        val copiedStatusMode = ArrayList<AssetStatus>(statusMode.size)
        copiedStatusMode.addAll(statusMode)
        mutatedSettings.statusMode = copiedStatusMode

        val copiedConditions = ArrayList<String>(conditions.size)
        copiedConditions.addAll(conditions)
        mutatedSettings.conditions = copiedConditions

        val copiedTypes = ArrayList<String>(types.size)
        copiedTypes.addAll(types)
        mutatedSettings.types = copiedTypes

        val copiedPlaces = ArrayList<String>(places.size)
        copiedPlaces.addAll(places)
        mutatedSettings.places = copiedPlaces

        val copiedStatuses = ArrayList<String>(selectedStatusIds.size)
        copiedStatuses.addAll(selectedStatusIds)
        mutatedSettings.selectedStatusIds = copiedStatuses

        mutatedSettings.originSettings = this

        return mutatedSettings
    }

    /**
     * Restores defaults in place. conditions, types, places and selectedStatusIds keep their
     * existing list objects, while statusMode gets a new list. With no session location or no tag
     * table, selectedStatusIds ends up empty.
     */
    fun resetDefaults() {
        groupMode = Grouping.Building
        statusMode = arrayListOf(AssetStatus.ACTIVE)
        assetIdMode = AssetIdTypes.BOTH
        assetOpenTaskMode = AssetOpenTaskTypes.BOTH
        conditions.clear()
        types.clear()
        places.clear()
        selectedStatusIds.clear()
        selectedStatusIds.addAll(
            AppSession.getInstance().location?.assetStatusTagTable?.let {
                AssetStatusTagTableParser().getAllActiveStatusIdsFromTable(
                    it
                )
            }
                ?: emptyList())
        labeledGroups = true
    }

    override fun defaultSettings(): FilterSettings<PersistentFilterSettingsModel> {
        return DEFAULT
    }

    /**
     * A null model leaves every field as it was. Otherwise each list is wrapped in a new
     * ArrayList, so later edits here don't write through to the model's lists.
     */
    fun loadFromModel(filterSettingsModel: AssetPersistentFilterSettingsModel?) {
        filterSettingsModel?.let {
            sortMode = it.sort
            groupMode = it.groupBy
            statusMode = ArrayList(it.status)
            assetIdMode = it.assetIdMode
            conditions = ArrayList(it.conditions)
            types = ArrayList(it.types)
            places = ArrayList(it.places)
            selectedStatusIds = ArrayList(it.selectedStatusIds)
            labeledGroups = it.labeledGroups
            assetOpenTaskMode = it.assetOpenTaskMode
        }
    }

    /**
     * Field-by-field equality over the same fields that hashCode combines, so equal settings hash
     * alike. List fields compare in order, so conditions [a, b] and [b, a] are unequal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssetFilterSettings) return false
        if (sortMode != other.sortMode) return false
        if (groupMode != other.groupMode) return false
        if (statusMode != other.statusMode) return false
        if (selectedStatusIds != other.selectedStatusIds) return false
        if (assetIdMode != other.assetIdMode) return false
        if (conditions != other.conditions) return false
        if (types != other.types) return false
        if (labeledGroups != other.labeledGroups) return false
        if (assetOpenTaskMode != other.assetOpenTaskMode) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiply-by-31 step; labeledGroups contributes 1 or
        // 0.
        var result = sortMode.hashCode()
        result = 31 * result + groupMode.hashCode()
        result = 31 * result + statusMode.hashCode()
        result = 31 * result + selectedStatusIds.hashCode()
        result = 31 * result + assetIdMode.hashCode()
        result = 31 * result + conditions.hashCode()
        result = 31 * result + types.hashCode()
        result = 31 * result + (if (labeledGroups) 1 else 0)
        result = 31 * result + assetOpenTaskMode.hashCode()
        return result
    }

    /**
     * Tells whether this editable copy differs from the settings it was made from. The cast
     * requires originSettings to be an AssetFilterSettings, as mutateSettings sets it.
     */
    override fun isMutatedFromOrigin(): Boolean {
        val originAssetFilterSettings = originSettings as AssetFilterSettings
        // Cheap checks come first: any differing mode or flag, or any differing list size, counts
        // as a change.
        if (originAssetFilterSettings.assetIdMode != assetIdMode ||
            originAssetFilterSettings.conditions.size != conditions.size ||
            originAssetFilterSettings.types.size != types.size ||
            originAssetFilterSettings.places.size != places.size ||
            originAssetFilterSettings.selectedStatusIds.size != selectedStatusIds.size ||
            originAssetFilterSettings.statusMode.size != statusMode.size ||
            originAssetFilterSettings.groupMode != groupMode ||
            originAssetFilterSettings.labeledGroups != labeledGroups ||
            originAssetFilterSettings.assetOpenTaskMode != assetOpenTaskMode
        ) {
            return true
        }

        // Sizes match past this point, so the lists are compared as sorted contents. For example,
        // conditions [b, a] against origin [a, b] both sort to [a, b] and count as unchanged. The
        // sort() calls reorder the lists of both objects in place.
        if (originAssetFilterSettings.conditions.size == conditions.size &&
            originAssetFilterSettings.types.size == types.size &&
            originAssetFilterSettings.places.size == places.size &&
            originAssetFilterSettings.selectedStatusIds.size == selectedStatusIds.size
        ) {
            originAssetFilterSettings.conditions.sort()
            conditions.sort()
            if (originAssetFilterSettings.conditions != conditions) {
                return true
            }

            originAssetFilterSettings.types.sort()
            types.sort()
            if (originAssetFilterSettings.types != types) {
                return true
            }

            originAssetFilterSettings.places.sort()
            places.sort()
            if (originAssetFilterSettings.places != places) {
                return true
            }

            originAssetFilterSettings.selectedStatusIds.sort()
            selectedStatusIds.sort()
            if (originAssetFilterSettings.selectedStatusIds != selectedStatusIds) {
                return true
            }
        } else {
            return true
        }

        return false
    }


    /**
     * Compares against the shared DEFAULT. conditions, types and places must be empty.
     * selectedStatusIds must match by size and membership, so DEFAULT [x, y] against [y, x] still
     * counts as default. statusMode uses list equality, so its order matters.
     */
    override fun isNotDefault(): Boolean {
        if (DEFAULT.groupMode != groupMode ||
            DEFAULT.statusMode != statusMode ||
            DEFAULT.labeledGroups != labeledGroups ||
            DEFAULT.assetIdMode != assetIdMode ||
            conditions.size != 0 ||
            types.size != 0 ||
            places.size != 0 ||
            DEFAULT.selectedStatusIds.size != selectedStatusIds.size || !DEFAULT.selectedStatusIds.containsAll(
                selectedStatusIds
            ) ||
            DEFAULT.assetOpenTaskMode != assetOpenTaskMode
        ) {
            return true
        }

        return false
    }

    /**
     * Resets this instance in place and returns it rather than a new object.
     */
    override fun resetToDefaultFilterSettings(): FilterSettings<PersistentFilterSettingsModel> {
        resetDefaults()
        return this
    }

    override fun toPersistentModel(): PersistentFilterSettingsModel {
        return AssetPersistentFilterSettingsModel(
            sortMode,
            groupMode,
            statusMode,
            assetIdMode,
            conditions,
            types,
            places,
            selectedStatusIds,
            labeledGroups,
            assetOpenTaskMode
        )
    }

    override fun toString(): String {
        return "AssetFilterSettings(sortMode=$sortMode, groupMode=$groupMode, statusMode=$statusMode, selectedStatusIds=$selectedStatusIds, assetIdMode=$assetIdMode, conditions=$conditions, types=$types, labeledGroups=$labeledGroups, assetOpenTaskMode=$assetOpenTaskMode)"
    }

    /**
     * The model must be an AssetPersistentFilterSettingsModel or null; any other model type fails
     * the cast.
     */
    override fun updateFromModel(filterSettingsModel: PersistentFilterSettingsModel?) {
        loadFromModel(filterSettingsModel as AssetPersistentFilterSettingsModel?)
    }
}

/** The asset list filter settings, as the filter categories name them. */
typealias AssetListFilterSettings = AssetFilterSettings

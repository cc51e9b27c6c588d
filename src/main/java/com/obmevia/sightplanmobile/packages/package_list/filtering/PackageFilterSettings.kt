/*
 * Holds the package list's filter choices and decides whether each package row passes them. The
 * choices are a status, a view mode and lists of carriers, residents, package types and
 * conditions, plus the places list inherited from PlaceFilterSettings. itemResultPassesFilter
 * tests a row against every active choice in turn. mutateSettings makes an editable copy that
 * remembers its source, so isMutatedFromOrigin can later tell whether the copy differs. The
 * settings are loaded from a persistent model with updateFromModel and saved with
 * toPersistentModel.
 */
package com.obmevia.sightplanmobile.packages.package_list.filtering

import app.database2.DateUtils
import com.couchbase.lite.k0
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.db.local_store.filter.packages.PackagePersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.PackageViewMode
import com.obmevia.sightplanlib.model.Status
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanmobile.shared.filtering.PlaceFilterSettings

class PackageFilterSettings(val openedFormTask: Boolean = false) : PlaceFilterSettings() {
    var packageStatus: Status = Status.RECEIVED
    var viewMode: PackageViewMode = PackageViewMode.LIST
    var carriers : ArrayList<SPPackageCarrier> = ArrayList()
    var residentIds : ArrayList<String> = ArrayList()
    var packageTypes : ArrayList<SPPackageSubType> = ArrayList()
    var conditions : ArrayList<SPPackageCondition> = ArrayList()

    /**
     * Property initializers above run before this block, so the lists exist when it clears them.
     * It also clears the inherited places list.
     */
    init {
        resetToDefaultFilterSettings()
    }

    /**
     * ArrayList.add always returns true and accepts duplicates. A carrier added twice is removed
     * only once per removeCarrier call, so it still matches after one removal.
     */
    fun addCarrier(carrier: SPPackageCarrier) : Boolean {
        return carriers.add(carrier)
    }

    private fun passesStatusTest(row: k0?) : Boolean {
        // Only the timestamp parsed from the row's "completedAt" value decides the status.
        val receivedTimestamp = DateUtils.parseTimestamp(row?.g("completedAt"))

        // As an expression, this when must cover every Status value, so adding a status requires a
        // new branch here.
        return when (packageStatus) {
            // A timestamp of 0 or less counts as received (not yet completed). Any positive
            // timestamp counts as released.
            Status.RECEIVED -> receivedTimestamp <= 0
            Status.RELEASED -> receivedTimestamp > 0
        }
    }

    fun addCondition(condition: SPPackageCondition) : Boolean {
        return conditions.add(condition)
    }

    fun addPackageType(type: SPPackageSubType) : Boolean {
        return packageTypes.add(type)
    }

    fun addResidentId(residentId: String) : Boolean {
        return residentIds.add(residentId)
    }

    fun carrierSize() : Int {
        return carriers.size
    }

    fun clearCarrier() {
        carriers.clear()
    }

    fun clearConditions() {
        conditions.clear()
    }

    fun clearPackageType() {
        packageTypes.clear()
    }

    fun clearResidentIds() {
        residentIds.clear()
    }

    fun conditionsSize() : Int {
        return conditions.size
    }

    fun containsCarrier(carrier: SPPackageCarrier) : Boolean {
        return carriers.contains(carrier)
    }

    fun containsCondition(condition: SPPackageCondition) : Boolean {
        return conditions.contains(condition)
    }

    fun containsPackageType(type: SPPackageSubType) : Boolean {
        return packageTypes.contains(type)
    }

    fun containsResidentId(residentId: String) : Boolean {
        return residentIds.contains(residentId)
    }

    override fun isMutatedFromOrigin(): Boolean {
        // Settings with no origin, such as ones not made by mutateSettings, never report a change.
        val castedOriginSettings = (originSettings ?: return false) as PackageFilterSettings
        if(
            castedOriginSettings.packageStatus != packageStatus ||
            castedOriginSettings.viewMode != viewMode ||
            castedOriginSettings.carriers.size !=carriers.size ||
            castedOriginSettings.residentIds.size != residentIds.size ||
            castedOriginSettings.packageTypes.size != packageTypes.size ||
            castedOriginSettings.conditions.size != conditions.size ||
            castedOriginSettings.places.size != places.size)
        {
            return true
        }

        if (originSettings != null) {
            val nonNullOriginSettings = (originSettings as PackageFilterSettings)

            if(
                nonNullOriginSettings.carriers.size !=carriers.size ||
                nonNullOriginSettings.residentIds.size != residentIds.size ||
                nonNullOriginSettings.packageTypes.size != packageTypes.size ||
                nonNullOriginSettings.conditions.size != conditions.size ||
                nonNullOriginSettings.places.size != places.size)
            {
                return true
            }

            // Both lists are sorted in place before comparing, so order is ignored. For example,
            // an origin of [B, A] and a current list of [A, B] compare equal. This also reorders
            // the origin's lists and this object's lists as a side effect.
            nonNullOriginSettings.carriers.sort()
            carriers.sort()
            if(nonNullOriginSettings.carriers != carriers) {
                return true
            }

            nonNullOriginSettings.residentIds.sort()
            residentIds.sort()
            if(nonNullOriginSettings.residentIds != residentIds) {
                return true
            }

            nonNullOriginSettings.packageTypes.sort()
            packageTypes.sort()
            if(nonNullOriginSettings.packageTypes != packageTypes) {
                return true
            }

            nonNullOriginSettings.conditions.sort()
            conditions.sort()
            if(nonNullOriginSettings.conditions != conditions) {
                return true
            }

            // The places elements must be Comparable for sort to work, just as the other lists'
            // elements must be.
            nonNullOriginSettings.places.sort()
            places.sort()
            if(nonNullOriginSettings.places != places) {
                return true
            }

            return false
        } else {
            return false
        }
    }


    override fun isNotDefault(): Boolean {
        // Status and view mode are compared with the shared default instance. Any non-empty list
        // counts as non-default because the default lists are empty.
        return if (unmodifiedDefaultSettings.packageStatus != packageStatus ||
            unmodifiedDefaultSettings.viewMode != viewMode ||
            carriers.size != 0 ||
            residentIds.size != 0 ||
            packageTypes.size != 0 ||
            conditions.size != 0 ||
            places.size != 0
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Each check runs only when its list is non-empty, and an empty list places no restriction. A
     * row fails at the first list that does not contain its value. Location and parentIdCache are
     * not read here.
     */
    override fun itemResultPassesFilter(
        row: k0?,
        location: SPLocation?,
        parentIdCache: MutableList<String>?
    ): Boolean {
        // Check status
        if (!passesStatusTest(row)) {
            return false
        }

        // Check carrier
        val packageCarrierStr = row?.g("carrier")
        if (carriers.isNotEmpty()) {
            // A row without a carrier value is treated as OTHER. For example, with carriers =
            // [OTHER], a row lacking "carrier" passes.
            val carrier = if ((packageCarrierStr == null)) { SPPackageCarrier.OTHER } else { SPPackageCarrier.carrierForString(packageCarrierStr) }
            if (!carriers.contains(carrier)) {
                return false
            }
        }

        // Check resident
        val resident = row?.g("resident")
        if (!residentIds.isEmpty()) {
            if (!residentIds.contains(resident)) {
                return false
            }
        }

        //Check subtype
        val subType = row?.g("subType")
        if (!packageTypes.isEmpty()) {
            // The row's subtype string is mapped through subTypeForString before the lookup, so
            // matching is on SPPackageSubType values, not raw strings.
            if (!packageTypes.contains(SPPackageSubType.subTypeForString(subType))) {
                return false
            }
        }

        //Check package condition
        val packageCondition = row?.g("packageCondition")
        if (!conditions.isEmpty()) {
            if (!conditions.contains(
                    SPPackageCondition.conditionForValue(
                        packageCondition
                    )
                )
            ) {
                return false
            }
        }

        //Check place
        val place = row?.g("place")
        if (places.isNotEmpty()) {
            // A null place is replaced before the lookup so that contains receives a non-null
            // value.
            if (!places.contains(place ?: "")) {
                return false
            }
        }

        return true
    }

    fun packageTypesSize() : Int {
        return packageTypes.size
    }

    fun removeCarrier(carrier: SPPackageCarrier) : Boolean {
        return carriers.remove(carrier)
    }

    fun removeCondition(condition: SPPackageCondition) : Boolean {
        return conditions.remove(condition)
    }

    fun removePackageType(type: SPPackageSubType) : Boolean {
        return packageTypes.remove(type)
    }

    fun removeResidentbyId(residentId: String) : Boolean {
        return residentIds.remove(residentId)
    }

    fun residentIdSize() : Int {
        return residentIds.size
    }

    /**
     * Returns this object so a reset can be chained. The constructor also relies on it for its
     * starting state.
     */
    override fun resetToDefaultFilterSettings(): PackageFilterSettings {
        packageStatus = Status.RECEIVED
        viewMode = PackageViewMode.LIST
        carriers.clear()
        residentIds.clear()
        packageTypes.clear()
        conditions.clear()
        places.clear()

        return this
    }

    /**
     * Returns the single shared instance rather than a copy. Changing it would change the baseline
     * that isNotDefault compares against for every PackageFilterSettings.
     */
    override fun defaultSettings(): PackageFilterSettings {
        return unmodifiedDefaultSettings
    }

    override fun updateFromModel(model: PersistentFilterSettingsModel?) {
        // A null model passes this cast. Any other PersistentFilterSettingsModel subtype throws
        // ClassCastException.
        updateFromModel(model as PackagePersistentFilterSettingsModel?)
    }

    fun updateFromModel(persistentModel: PackagePersistentFilterSettingsModel?) {
        // A null model leaves every setting unchanged.
        if (persistentModel != null) {
            packageStatus = persistentModel.packageStatus
            viewMode = persistentModel.viewMode
            // New ArrayLists are built so that later add and remove calls do not touch the model's
            // collections.
            carriers = ArrayList(persistentModel.carriers)
            residentIds = ArrayList(persistentModel.residentIds)
            packageTypes = ArrayList(persistentModel.packageTypes)
            conditions = ArrayList(persistentModel.conditions)
            // The model's units become this object's places.
            places = ArrayList(persistentModel.units)
        }
    }

    override fun mutateSettings(): PackageFilterSettings {
        // The copy starts from defaults, including openedFormTask = false, and then has each field
        // overwritten.
        val settingsToMutate = PackageFilterSettings()
        settingsToMutate.packageStatus = packageStatus
        settingsToMutate.viewMode = viewMode
        // Fresh lists keep edits on the copy from changing this object until the copy is applied.
        settingsToMutate.carriers = ArrayList(carriers.size)
        settingsToMutate.carriers.addAll(carriers)
        settingsToMutate.packageTypes = ArrayList(packageTypes.size)
        settingsToMutate.packageTypes.addAll(packageTypes)
        settingsToMutate.conditions = ArrayList(conditions.size)
        settingsToMutate.conditions.addAll(conditions)
        settingsToMutate.residentIds = ArrayList(residentIds.size)
        settingsToMutate.residentIds.addAll(residentIds)
        settingsToMutate.places = ArrayList(places.size)
        settingsToMutate.places.addAll(places)
        // Links the copy to this object for isMutatedFromOrigin.
        settingsToMutate.originSettings = this
        return settingsToMutate
    }

    override fun toPersistentModel(): PackagePersistentFilterSettingsModel {
        // Passes the current list objects themselves, unlike updateFromModel and mutateSettings,
        // which build fresh ArrayLists.
        return PackagePersistentFilterSettingsModel(
            packageStatus,
            viewMode,
            carriers,
            residentIds,
            packageTypes,
            conditions,
            places
        )
    }

    companion object {
        /**
         * Built through the normal constructor, so it holds RECEIVED, LIST and empty lists.
         */
        private val unmodifiedDefaultSettings = PackageFilterSettings()
    }
}

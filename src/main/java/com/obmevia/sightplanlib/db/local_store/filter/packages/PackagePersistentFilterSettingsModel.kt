/*
 * Holds saved package filter choices as one mutable value typed as PersistentFilterSettingsModel.
 */
package com.obmevia.sightplanlib.db.local_store.filter.packages

import androidx.annotation.Keep
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.PackageViewMode
import com.obmevia.sightplanlib.model.Status
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType

/**
 * Status and view mode default to RECEIVED and LIST, but the five lists have no defaults, so every
 * construction must supply them, even if empty.
 */
@Keep
data class PackagePersistentFilterSettingsModel(
    var packageStatus: Status = Status.RECEIVED,
    var viewMode: PackageViewMode = PackageViewMode.LIST,
    var carriers: List<SPPackageCarrier>,
    var residentIds: List<String>,
    var packageTypes: List<SPPackageSubType>,
    var conditions: List<SPPackageCondition>,
    var units: List<String>
) : PersistentFilterSettingsModel

/*
 * FilterListener for PackagePersistentFilterSettingsModel; it adds nothing, so implementers
 * provide only onFilterSettingsChanged.
 */
package com.obmevia.sightplanmobile.sharedui.filtering.updateInterfaces;

import com.obmevia.sightplanlib.db.local_store.filter.packages.PackagePersistentFilterSettingsModel;

public interface PackageListFilterListener extends FilterListener<PackagePersistentFilterSettingsModel> { }

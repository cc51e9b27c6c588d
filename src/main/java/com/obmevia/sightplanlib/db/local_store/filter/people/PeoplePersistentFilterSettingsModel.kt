/*
 * Holds saved people-list choices, a section mode and a sort mode, as one mutable
 * PersistentFilterSettingsModel value.
 */
package com.obmevia.sightplanlib.db.local_store.filter.people

import androidx.annotation.Keep
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.PeopleListSortMode
import com.obmevia.sightplanlib.model.PeopleSectionMode

/**
 * Both fields have defaults, so a no-argument call gives USER with NAME_ASCENDING.
 */
@Keep
data class PeoplePersistentFilterSettingsModel(
    var listMode: PeopleSectionMode = PeopleSectionMode.USER,
    var sortMode: PeopleListSortMode = PeopleListSortMode.NAME_ASCENDING
) : PersistentFilterSettingsModel

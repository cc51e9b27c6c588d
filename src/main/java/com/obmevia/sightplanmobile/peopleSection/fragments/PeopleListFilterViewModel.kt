/*
 * Keeps an editable settings object, taken from the PeopleFilterHolder once at construction,
 * together with the holder's update listener.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments

import androidx.lifecycle.ViewModel
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import app.packages2.PeopleFilterHolder
import app.packages2.PeopleFilterSettings

/** View Model holding state for the People List view's filter.
 *
 */
class PeopleListFilterViewModel(provider: PeopleFilterHolder) : ViewModel() {
    val settingsFilter: PeopleFilterSettings = provider.settings.mutateSettings()
    /**
     * The generic cast is unchecked, so a listener for another settings type passes here and fails
     * only when it is used.
     */
    @Suppress("UNCHECKED_CAST")
    val updateListener: FilterSettingsUpdateListener<PeopleFilterSettings> =
        provider.updateListener as FilterSettingsUpdateListener<PeopleFilterSettings>
}

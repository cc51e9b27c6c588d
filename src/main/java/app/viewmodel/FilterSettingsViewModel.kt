/*
 * Captures the controller's mutateSettings() result and its update listener once, at construction,
 * so a screen edits filters through this view model; a null filterSettings throws at that point.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import asset.media.FilterSettingsController
import app.assets.filter2.AssetFilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener

class FilterSettingsViewModel(provider: FilterSettingsController) : ViewModel() {
    val settingsMutator: AssetFilterSettings
    val filterSettingsListener: FilterSettingsUpdateListener<*>

    init {
        settingsMutator = provider.filterSettings!!.mutateSettings()
        filterSettingsListener = provider.updateListener
    }
}

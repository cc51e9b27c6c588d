/*
 * Holds, across configuration changes, the package filter settings that the holder's
 * mutateSettings returned once at construction, along with the holder's update listener.
 */
package app.packages2

import androidx.lifecycle.ViewModel
import app.filtering.PackageFilterHolder
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener

class PackageFilterViewModel(provider: PackageFilterHolder) : ViewModel() {

    val filterSettings: PackageFilterSettings = provider.settings.mutateSettings()

    val updateListener: FilterSettingsUpdateListener<*> = provider.updateListener
}

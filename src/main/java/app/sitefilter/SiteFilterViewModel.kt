/*
 * Holds an editable copy of the store's settings and its update listener.
 */
package app.sitefilter

import androidx.lifecycle.ViewModel

class SiteFilterViewModel(
    provider: SiteFilterStore
) : ViewModel() {

    val settings = provider.settings.mutateSettings()
    val listener = provider.updateListener
}

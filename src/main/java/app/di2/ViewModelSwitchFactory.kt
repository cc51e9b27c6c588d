/*
 * Wraps a single provider in one of six filter-related objects chosen by kind, casting the
 * provided value to whatever that object's constructor takes.
 */
package app.di2

import app.filtering.PackageFilterHolder
import app.filtering.TaskFilterHolder
import app.dispatch.FilterSettingsDebouncer
import asset.media.FilterSettingsController
import app.cost.CurrencyHelper
import app.packages2.PackageFilterViewModel
import app.packages2.PeopleFilterHolder
import app.sitefilter.SiteFilterStore
import app.sitefilter.SiteFilterViewModel
import app.viewmodel.DateLabelViewModel
import app.viewmodel.FilterSettingsViewModel
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleListFilterViewModel
import dagger.internal.Factory
import javax.inject.Provider
import support.ScheduleGroupLabels

class ViewModelSwitchFactory(
    val module: ScheduleGroupLabels,
    val provider: Provider<*>,
    val kind: Int
) : Factory<Any> {

    override fun get(): Any {
        // Kinds 0 to 4 each map to one view model, and any other value, negatives included, yields
        // a FilterSettingsDebouncer over a TaskFilterHolder. Every branch casts the same provider
        // to a different type, so the provider must match the kind.
        return when (kind) {
            0 -> DateLabelViewModel(provider.get() as CurrencyHelper)
            1 -> FilterSettingsViewModel(provider.get() as FilterSettingsController)
            2 -> PackageFilterViewModel(provider.get() as PackageFilterHolder)
            3 -> PeopleListFilterViewModel(provider.get() as PeopleFilterHolder)
            4 -> SiteFilterViewModel(provider.get() as SiteFilterStore)
            else -> FilterSettingsDebouncer(provider.get() as TaskFilterHolder)
        }
    }
}

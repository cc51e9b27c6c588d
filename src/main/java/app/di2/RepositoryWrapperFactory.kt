/*
 * Builds one of two time-tracking view models around the same TimeTrackingManager provider, chosen
 * by kind: 0 gives a TimeEntryViewModel, and any other value gives a TimeTabViewModel.
 */
package app.di2

import app.cost.ProviderSwitchFactory
import app.timetracking.TimeTabViewModel
import app.timetracking.TimeTrackingManager
import app.timetracking2.TimeEntryViewModel
import dagger.internal.Factory
import support.ScheduleGroupLabels

class RepositoryWrapperFactory(
    val module: ScheduleGroupLabels,
    val repositoryProvider: ProviderSwitchFactory,
    val kind: Int
) : Factory<Any> {

    override fun get(): Any {
        return when (kind) {
            0 -> TimeEntryViewModel(repositoryProvider.get() as TimeTrackingManager)
            else -> TimeTabViewModel(repositoryProvider.get() as TimeTrackingManager)
        }
    }
}

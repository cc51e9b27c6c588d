/*
 * Handles a menu item by setting both appointment preference flags of a category's
 * TaskFilterSettings to the same value, chosen by the action given at construction. After changing
 * the flags it calls mutate and refreshes the whole adapter if it is still reachable. Returning
 * false leaves the click unconsumed, so other handling of the item still runs.
 */
package taskfilter2;

import android.view.MenuItem;

import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter;

public final class AppointmentPreferenceClickListener implements MenuItem.OnMenuItemClickListener {
    // 0 deselects both preferences, any other value selects both
    public final int action;
    public final AppointmentPreferenceCategory category;

    public AppointmentPreferenceClickListener(AppointmentPreferenceCategory category, int action) {
        this.action = action;
        this.category = category;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.action) {
            // Action 0 turns both the yes and the no preference off.
            case 0:
                {
                    AppointmentPreferenceCategory section = this.category;
                    ((TaskFilterSettings) section.filterSettings).setAppointmentPreferenceYes(false);
                    ((TaskFilterSettings) section.filterSettings).setAppointmentPreferenceNo(false);
                    ((TaskFilterSettings) section.filterSettings).mutate();
                    // The filter adapter is only notified while still referenced, because get() on
                    // the weak reference yields null once it has been collected; it is read once,
                    // as a second get() may already yield null.
                    final FilterAdapter filterAdapter = section.filterAdapterWeakReference.get();
                    if (filterAdapter != null) {
                        // A full refresh is used because both rows of the appointment category
                        // change together.
                        filterAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
            // Every action other than 0, including 1, turns both preferences on.
            default:
                {
                    AppointmentPreferenceCategory section = this.category;
                    ((TaskFilterSettings) section.filterSettings).setAppointmentPreferenceYes(true);
                    ((TaskFilterSettings) section.filterSettings).setAppointmentPreferenceNo(true);
                    ((TaskFilterSettings) section.filterSettings).mutate();
                    final FilterAdapter filterAdapter = section.filterAdapterWeakReference.get();
                    if (filterAdapter != null) {
                        filterAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
        }
    }
}

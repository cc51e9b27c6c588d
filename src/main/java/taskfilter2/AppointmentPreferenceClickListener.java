package taskfilter2;

import android.view.MenuItem;

import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;

/**
 * Handles the menu items that set both appointment preferences at once. The action field picks off
 * or on.
 */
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
            case 0:
                {
                    // Both flags are set before a single mutate call, so the change is reported
                    // once.
                    AppointmentPreferenceCategory section = this.category;
                    ((TaskFilterSettings) section.filterSettings).setAppointmentPreferenceYes(false);
                    ((TaskFilterSettings) section.filterSettings).setAppointmentPreferenceNo(false);
                    ((TaskFilterSettings) section.filterSettings).mutate();
                    // Assumes the filter adapter is still referenced, because get() on the weak
                    // reference yields null once it has been collected.
                    section.filterAdapterWeakReference.get().notifyDataSetChanged();
                    // Returning false leaves the click unconsumed.
                    return false;
                }
            default:
                {
                    AppointmentPreferenceCategory section = this.category;
                    ((TaskFilterSettings) section.filterSettings).setAppointmentPreferenceYes(true);
                    ((TaskFilterSettings) section.filterSettings).setAppointmentPreferenceNo(true);
                    ((TaskFilterSettings) section.filterSettings).mutate();
                    section.filterAdapterWeakReference.get().notifyDataSetChanged();
                    return false;
                }
        }
    }
}

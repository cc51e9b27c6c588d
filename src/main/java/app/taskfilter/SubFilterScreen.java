/*
 * Lists the sub-filter screens, each usable as a SubFilterScreenType, from assignee through
 * statuses, tags and appointment preference.
 */
package app.taskfilter;

import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType;

public enum SubFilterScreen implements SubFilterScreenType {
    Assignee, TeamMembers, Reporter, Workspaces, Categories, Subcategories, Places, EntryPreferences, ResidentRatings, OpenStatuses, ClosedStatuses, Tags, AppointmentPreference;
}

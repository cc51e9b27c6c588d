/*
 * Holds the people list's section and sort choice, clamps them to the current user's permissions,
 * and converts them to and from a persistent model. mutateSettings returns an editable copy that
 * points back to this instance through originSettings, so isMutatedFromOrigin can compare the two
 * with equals, which looks only at sectionMode and sortMode. updateFromModel and toPersistentModel
 * carry both fields through PeoplePersistentFilterSettingsModel, and resetToDefaultFilterSettings
 * restores the USER and NAME_ASCENDING pair that a new instance starts with.
 */
package app.packages2

import app.di2.AppSession
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.db.local_store.filter.people.PeoplePersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanlib.model.PeopleListSortMode
import com.obmevia.sightplanlib.model.PeopleSectionMode

/**
 * Filter settings for the people list: which section is shown ([sectionMode])
 * and how its items are sorted ([sortMode]).
 */
class PeopleFilterSettings : FilterSettings<PersistentFilterSettingsModel>() {

    var sectionMode = PeopleSectionMode.USER
    var sortMode = PeopleListSortMode.NAME_ASCENDING

    /** Adjusts [sectionMode] and [sortMode] to what the current user's permissions allow. */
    fun applyPermissions() {

        val user = AppSession.getInstance().user
        val location = AppSession.getInstance().location

        // Permissions are looked up for the session's current location; with no user, permissions
        // is null and the else branch sets NONE.
        val permissions = user?.getCurrentPermissions(location)

        if (permissions != null) {
            // Each fallback also resets sortMode to NAME_ASCENDING. For example, USER mode with
            // both viewUsers and admin false switches to RESIDENT, and RESIDENT mode without
            // viewResidents or manageResidents switches to USER.
            if (sectionMode == PeopleSectionMode.USER && !permissions.viewUsers && !permissions.admin) {
                sectionMode = PeopleSectionMode.RESIDENT
                sortMode = PeopleListSortMode.NAME_ASCENDING
            } else if (sectionMode == PeopleSectionMode.RESIDENT &&
                !permissions.viewResidents &&
                !permissions.manageResidents
            ) {
                sectionMode = PeopleSectionMode.USER
                sortMode = PeopleListSortMode.NAME_ASCENDING
            }
            // This runs after the swap above and overrides it: with none of the four permissions
            // set, no section is shown, even one that was just chosen.
            if (!permissions.viewResidents && !permissions.manageResidents && !permissions.viewUsers && !permissions.admin) {
                sectionMode = PeopleSectionMode.NONE
                sortMode = PeopleListSortMode.NAME_ASCENDING
            }
        } else {
            sectionMode = PeopleSectionMode.NONE
            sortMode = PeopleListSortMode.NAME_ASCENDING
        }
    }

    override fun mutateSettings(): PeopleFilterSettings {

        val clone = PeopleFilterSettings()
        clone.sortMode = this.sortMode
        clone.sectionMode = this.sectionMode
        // Only the two modes are copied; originSettings lets isMutatedFromOrigin compare the copy
        // with the instance it came from.
        clone.originSettings = this

        return clone
    }

    override fun defaultSettings(): FilterSettings<PersistentFilterSettingsModel> {
        return PeopleFilterSettings()
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is PeopleFilterSettings) return false

        if (sectionMode != other.sectionMode) return false
        if (sortMode != other.sortMode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sectionMode.hashCode()
        result = 31 * result + sortMode.hashCode()
        return result
    }

    override fun isMutatedFromOrigin(): Boolean {
        // Uses equals, so a copy counts as changed only when sectionMode or sortMode differs from
        // its origin.
        return this != originSettings
    }

    // Only the section mode counts when deciding whether the settings differ from the defaults.
    override fun isNotDefault(): Boolean {
        return sectionMode != PeopleFilterSettings().sectionMode
    }

    override fun resetToDefaultFilterSettings(): FilterSettings<PersistentFilterSettingsModel> {

        // These are the same values as the field initializers, so a reset instance equals
        // defaultSettings().
        sectionMode = PeopleSectionMode.USER
        sortMode = PeopleListSortMode.NAME_ASCENDING

        return this
    }

    override fun toPersistentModel(): PersistentFilterSettingsModel {
        return PeoplePersistentFilterSettingsModel(sectionMode, sortMode)
    }

    override fun toString(): String {

        return "PeopleListFilterSettings(listMode=" + sectionMode + ", sortMode=" + sortMode + ")"
    }

    override fun updateFromModel(model: PersistentFilterSettingsModel?) {

        // A null model leaves both fields unchanged, while a non-null model of another type makes
        // this cast throw ClassCastException.
        val castedModel = model as PeoplePersistentFilterSettingsModel?

        castedModel?.let {
            sectionMode = it.listMode
            sortMode = it.sortMode
        }
    }
}

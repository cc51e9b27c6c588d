/*
 * Filter state for the MelneVel list, holding a single MelneVelStatus that starts at SHOW_TOTAL.
 * mutateSettings makes an editable copy that points back at this instance through originSettings.
 * isMutatedFromOrigin compares the copy's status with that origin, while isNotDefault compares it
 * with the shared DEFAULT_SETTINGS.
 */
package app.melnevel;

import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel;
import com.obmevia.sightplanlib.db.local_store.filter.melneVel.MelneVelPersistentFilterSettingsModel;
import com.obmevia.sightplanlib.model.FilterSettings;
import com.obmevia.sightplanlib.model.MelneVelStatus;

public final class MelneVelFilterSettings extends FilterSettings {
    /**
     * Shared by every instance. Its status is public and mutable, so changing it here shifts what
     * isNotDefault treats as the default for all instances.
     */
    public static final MelneVelFilterSettings DEFAULT_SETTINGS = new MelneVelFilterSettings();
    public MelneVelStatus status = MelneVelStatus.SHOW_TOTAL;

    @Override
    public final FilterSettings defaultSettings() {
        return DEFAULT_SETTINGS;
    }

    @Override
    public final FilterSettings mutateSettings() {
        MelneVelFilterSettings mutatedSettings = new MelneVelFilterSettings();
        mutatedSettings.status = this.status;
        // Links the copy back to its source. For example, if the origin holds SHOW_TOTAL and the
        // copy is then set to another status, isMutatedFromOrigin returns true.
        mutatedSettings.originSettings = this;
        return mutatedSettings;
    }

    @Override
    public final boolean isMutatedFromOrigin() {
        // Needs originSettings to be a MelneVelFilterSettings, as mutateSettings sets it. A
        // null origin throws here.
        return ((MelneVelFilterSettings) originSettings).status != this.status;
    }

    @Override
    public final boolean isNotDefault() {
        return DEFAULT_SETTINGS.status != this.status;
    }

    @Override
    public final FilterSettings resetToDefaultFilterSettings() {
        // Resets in place and returns the same object rather than a new one, so any originSettings
        // link is kept.
        this.status = MelneVelStatus.SHOW_TOTAL;
        return this;
    }

    @Override
    public final void updateFromModel(PersistentFilterSettingsModel model) {
        MelneVelPersistentFilterSettingsModel melneVelModel = (MelneVelPersistentFilterSettingsModel) model;
    }

    @Override
    public final PersistentFilterSettingsModel toPersistentModel() {
        return null;
    }
}

/*
 * FilterListener for MelneVelPersistentFilterSettingsModel that adds a second callback taking
 * MelneVelFilterSettings, so implementers must provide both methods.
 */
package com.obmevia.sightplanmobile.sharedui.filtering.updateInterfaces;

import com.obmevia.sightplanlib.db.local_store.filter.melneVel.MelneVelPersistentFilterSettingsModel;

import app.melnevel.MelneVelFilterSettings;

public interface MelneVelFilterSettingsListener extends FilterListener<MelneVelPersistentFilterSettingsModel> {
    void onMelneVelFilterChanged(MelneVelFilterSettings filterSettings);
}

package com.obmevia.sightplanlib.network;

import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModel;

/**
 * Result callback for a do-not-disturb settings request; onFailure carries no detail.
 */
public interface ObmeViaAPI$DoNotDisturbListener {
    void onSuccess(DoNotDisturbSettingsModel doNotDisturbSettingsModel);

    void onFailure();
}

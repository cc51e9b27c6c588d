/*
 * Timber debug tree that rejects every priority, so logging through it prints nothing.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers;

import timber.log.Timber;

public final class SilentDebugTree extends Timber.DebugTree {
    @Override
    public final boolean isLoggable(int priority) {
        return false;
    }
}

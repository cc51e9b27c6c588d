/*
 * Root-screen reset action: restores default settings, has the top adapter rebind, then reruns
 * both mutate runnables so the floating button and right menu item match the reset state.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import android.view.MenuItem;

public final class ResetMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final AbstractFilterFragment fragment;

    public ResetMenuItemListener(AbstractFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        fragment.filterSettings.resetToDefaultFilterSettings();
        ((FilterAdapter) fragment.filterAdapterStack.peek()).notifySettingsChanged();

        fragment.configureUIOnMutate.run();
        fragment.configureRootHeaderBarsOnMutate.run();
        return true;
    }
}

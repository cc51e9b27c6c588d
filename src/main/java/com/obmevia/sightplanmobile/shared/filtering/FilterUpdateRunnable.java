/*
 * Runnable for two fragment actions picked by actionType: 0 is the floating button's apply action,
 * and any other value refreshes the toolbar's right menu item from the current settings.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import com.obmevia.sightplanmobile.R;

public final class FilterUpdateRunnable implements Runnable {

    public final int actionType;
    public final AbstractFilterFragment fragment;

    public FilterUpdateRunnable(AbstractFilterFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        switch (this.actionType) {

            case 0:
                // Hands the edited settings to the listener before leaving, so the listener
                // receives them while the fragment still exists.
                this.fragment.updateListener.onFilterSettingsUpdated(fragment.filterSettings);

                // ok, explicitly done filtering for now. Back to previous fragment
                if (fragment.mainNavigationDelegate != null) {
                    fragment.mainNavigationDelegate.canNavigateBack();
                } else {
                    // default to just closing this activity
                    fragment.getActivity().finish();
                }
                break;

            default:

                // The right item doubles as the reset action: it is titled and clickable only
                // while settings differ from the defaults.
                if (fragment.filterSettings.isNotDefault()) {
                    fragment.rightMenuItem.setTitle(fragment.getString(R.string.filter_update_runnable_set_title));
                    fragment.rightMenuItem.setEnabled(true);
                } else {
                    fragment.rightMenuItem.setTitle(null);
                    fragment.rightMenuItem.setEnabled(false);
                }
                break;
        }
    }
}

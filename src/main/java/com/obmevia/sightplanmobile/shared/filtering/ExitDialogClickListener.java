/*
 * Handles any button of the discard-changes dialog shown by tryCancel, ignoring which one: it
 * leaves through the activity's navigation delegate when the activity is one, or otherwise
 * finishes the activity.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import android.content.DialogInterface;

import com.obmevia.sightplanlib.util.ui.NavigationDelegate;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    public final AbstractFilterFragment fragment;

    public ExitDialogClickListener(AbstractFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (fragment.getActivity() instanceof NavigationDelegate) {
            fragment.mainNavigationDelegate.canNavigateBack();
        } else {
            fragment.getActivity().finish();
        }
    }
}

/*
 * Clears the fragment's dialog reference on any dismissal so onBackPressed stops treating a closed
 * dialog as still showing.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import android.content.DialogInterface;

public final class AlertDismissListener implements DialogInterface.OnDismissListener {

    public final AbstractFilterFragment fragment;

    public AlertDismissListener(AbstractFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        fragment.cancelAlertDialog = null;
    }
}

/*
 * Forwards dialog item clicks to one of two handlers on SelectNewAssetDialogFragment, chosen by
 * the actionId fixed at construction.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import android.content.DialogInterface;

public final class SelectNewAssetDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final SelectNewAssetDialogFragment fragment;

    public SelectNewAssetDialogClickListener(SelectNewAssetDialogFragment selectNewAssetDialogFragment, int i) {
        this.actionId = i;
        this.fragment = selectNewAssetDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Id 0 selects the category handler, and every other id, not just 1, goes to the place
        // handler. The clicked index i is passed through unchanged.
        switch (this.actionId) {
            case 0:
                this.fragment.onCategoryOptionSelected(dialogInterface, i);
                return;
            default:
                this.fragment.onPlaceOptionSelected(dialogInterface, i);
                return;
        }
    }
}

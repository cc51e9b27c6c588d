/*
 * Routes a dialog button click to the positive, negative or neutral handler of
 * FullTaskEditThreeButtonDialogFragment, according to the actionId given at construction.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import android.content.DialogInterface;

public final class ThreeButtonDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final FullTaskEditThreeButtonDialogFragment fragment;

    public ThreeButtonDialogClickListener(FullTaskEditThreeButtonDialogFragment fullTaskEditThreeButtonDialogFragment, int i) {
        this.actionId = i;
        this.fragment = fullTaskEditThreeButtonDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Ids 0 and 1 pick positive and negative, and any other value, not just 2, falls through
        // to the neutral handler. The dialog and button index are passed on unchanged.
        switch (this.actionId) {
            case 0:
                // positive = save, as the fragment's builder maps it
                this.fragment.onPositiveClicked(dialogInterface, i);
                return;
            case 1:
                // negative = discard
                this.fragment.onNegativeClicked(dialogInterface, i);
                return;
            default:
                // neutral = cancel
                this.fragment.onNeutralClicked(dialogInterface, i);
                return;
        }
    }
}

/*
 * Routes a dialog button press to the description edit fragment. Action 0 calls onPositiveClicked,
 * 1 calls onNegativeClicked, and any other value calls onNeutralClicked, each getting the dialog
 * and button argument unchanged. The action is fixed at construction, so each button needs its own
 * instance.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description;

import android.content.DialogInterface;

public final class DescriptionDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DescriptionEditDialogFragment fragment;

    public DescriptionDialogClickListener(DescriptionEditDialogFragment descriptionEditDialogFragment, int i) {
        this.action = i;
        this.fragment = descriptionEditDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                this.fragment.onPositiveClicked(dialogInterface, i);
                return;
            case 1:
                this.fragment.onNegativeClicked(dialogInterface, i);
                return;
            default:
                this.fragment.onNeutralClicked(dialogInterface, i);
                return;
        }
    }
}

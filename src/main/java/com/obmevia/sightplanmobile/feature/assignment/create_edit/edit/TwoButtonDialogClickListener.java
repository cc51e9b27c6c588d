/*
 * Dispatches dialog clicks by actionId: 0 and 1 go to the positive and negative handlers of
 * FullTaskEditTwoButtonDialogFragment, and any other id goes to a static handler on
 * TaskEditMediaCaptureDelegateController.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwner;

public final class TwoButtonDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionId;
    /**
     * Typed as LifecycleOwner so one field can hold either owner. Each branch casts it, so the id
     * and the owner type must match or the cast throws ClassCastException.
     */
    public final LifecycleOwner owner;

    public TwoButtonDialogClickListener(LifecycleOwner lifecycleOwner, int i) {
        this.actionId = i;
        this.owner = lifecycleOwner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            case 0:
                // positive = discard, as the fragment's builder maps it
                ((FullTaskEditTwoButtonDialogFragment) this.owner).onPositiveClicked(dialogInterface, i);
                return;
            case 1:
                // negative = cancel
                ((FullTaskEditTwoButtonDialogFragment) this.owner).onNegativeClicked(dialogInterface, i);
                return;
            default:
                TaskEditMediaCaptureDelegateController.onDialogButtonClick((TaskEditMediaCaptureDelegateController) this.owner, dialogInterface, i);
                return;
        }
    }
}

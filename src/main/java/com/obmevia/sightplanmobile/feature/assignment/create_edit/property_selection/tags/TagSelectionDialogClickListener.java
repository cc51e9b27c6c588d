/*
 * Routes a dialog button click to the fragment handler chosen by the selector given at
 * construction, so one class serves the positive, negative and neutral buttons.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags;

public final class TagSelectionDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int selector;
    public final TagSelectionDialogFragment fragment;

    public TagSelectionDialogClickListener(TagSelectionDialogFragment tagSelectionDialogFragment, int i) {
        this.selector = i;
        this.fragment = tagSelectionDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        // Selector 0 maps to the positive handler and 1 to the negative. Any other value, such as
        // 2 or -1, falls through to the neutral handler. The dialog and button index are passed on
        // unchanged.
        switch (this.selector) {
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

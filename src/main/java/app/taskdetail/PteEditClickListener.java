/*
 * Click handler that opens the PTE task editor for one progress item. It asks TaskEditActivity for
 * an edit intent built from the owner's context and the item, then hands that intent to the
 * owner's callback instead of starting an activity itself.
 */
package app.taskdetail;

import android.content.Intent;
import android.view.View;

import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity;

public final class PteEditClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 passes FALSE as the first flag, and any other value passes
     * TRUE.
     */
    public final int kind;
    public final AccessRowsSource owner;
    public final SPProgressItem item;

    public PteEditClickListener(AccessRowsSource accessRowsSource, SPProgressItem progressItem, int i) {
        this.kind = i;
        this.owner = accessRowsSource;
        this.item = progressItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both actions open the PTE editor; they differ only in the first flag passed
        switch (kind) {
            case 0:
                AccessRowsSource accessRowsSource = owner;
                // getClass throws NullPointerException here if owner is null, so no intent is
                // built in that case.
                accessRowsSource.getClass();
                Intent startTaskEditForPTE = TaskEditActivity.startTaskEditForPTE(accessRowsSource.getContext(), item, TaskEditActivity.EditType.PTE, Boolean.FALSE, Boolean.TRUE);
                // If the intent is null, nothing is launched and the callback is not invoked.
                if (startTaskEditForPTE != null) {
                    accessRowsSource.getCallback().invoke(startTaskEditForPTE);
                    return;
                }
                return;
            default:
                AccessRowsSource accessRowsSource2 = owner;
                accessRowsSource2.getClass();
                Intent startTaskEditForPTE2 = TaskEditActivity.startTaskEditForPTE(accessRowsSource2.getContext(), item, TaskEditActivity.EditType.PTE, Boolean.TRUE, Boolean.TRUE);
                if (startTaskEditForPTE2 != null) {
                    accessRowsSource2.getCallback().invoke(startTaskEditForPTE2);
                    return;
                }
                return;
        }
    }
}

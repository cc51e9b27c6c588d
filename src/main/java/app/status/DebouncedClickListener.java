/*
 * A debounced click listener that runs one of two targets, chosen by which constructor is used.
 * Kind 0 runs the onClickAction of the ActionButtonState carried as an ActionRunnable's payload,
 * and kind 1 runs a StatusTagDialogRunnable directly. The first constructor passes 300L to the
 * parent, and the second uses the parent's no-argument constructor.
 */
package app.status;

import android.view.View;

import com.obmevia.sightplanmobile.feature.assignment.details.detail.StatusTagDialogRunnable;

public final class DebouncedClickListener extends DebouncedClickListener2 {
    public final int kind;
    public final Runnable target;

    public DebouncedClickListener(ActionRunnable actionRunnable) {
        super(300L);
        this.kind = 0;
        this.target = actionRunnable;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // Any kind other than 0 is treated as the dialog runnable. The constructors only ever set
        // 0 or 1.
        switch (kind) {
            case 0:
                ActionRunnable actionRunnable = (ActionRunnable) target;
                ((ActionButtonState) actionRunnable.payload).onClickAction.run();
                break;
            default:
                ((StatusTagDialogRunnable) target).run();
                break;
        }
    }

    public DebouncedClickListener(StatusTagDialogRunnable statusTagDialogRunnable) {
        super();
        this.kind = 1;
        this.target = statusTagDialogRunnable;
    }
}

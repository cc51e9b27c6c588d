/*
 * Click handler that forwards a task row's action to the hosting Activity. That Activity must
 * implement MoreActionDialogFragment.MoreActionListener, or the cast throws ClassCastException.
 * Kind 0 reports a task action request with the holder's task id. Any other kind looks up the
 * progress item for that id in ModelProvider and reports a user item action with the session's
 * current user.
 */
package app.tasks.list;

import app.di2.AppSession;
import app.models.IvrCallerAttributes;

import app.ui.ContextColorResolver;

import android.view.View;

import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.MoreActionDialogFragment;

public final class MoreActionClickListener implements View.OnClickListener {

    public final int kind;
    public final IvrCallerAttributes holder;

    public MoreActionClickListener(IvrCallerAttributes ivrCallerAttributes, int i) {
        this.kind = i;
        this.holder = ivrCallerAttributes;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((MoreActionDialogFragment.MoreActionListener) ContextColorResolver.findActivity(view.getContext())).onTaskActionRequested(this.holder.getTaskId());
                return;
            case 1: {
                // The cast assumes the model stored under this id is an SPProgressItem; any other
                // model type throws ClassCastException.
                SPProgressItem progressItem = (SPProgressItem) ModelProvider.modelForId(this.holder.getTaskId());
                ((MoreActionDialogFragment.MoreActionListener) ContextColorResolver.findActivity(view.getContext())).onUserItemAction(AppSession.getInstance().user, progressItem);
                return;
            }
            default: {
                SPProgressItem progressItem = (SPProgressItem) ModelProvider.modelForId(this.holder.getTaskId());
                ((MoreActionDialogFragment.MoreActionListener) ContextColorResolver.findActivity(view.getContext())).onUserItemAction(AppSession.getInstance().user, progressItem);
                return;
            }
        }
    }
}

/*
 * Kotlin Function0 whose kind picks one action on TaskDetailFragment and returns Unit. Kind 0
 * shows the urgency dialog for the progress item's docId under the tag "urgentSelection". Kind 1
 * sets the resource loading state to FETCHING_RESOURCE_ROW. Any other kind opens the status-tag
 * selection dialog through StatusTagDialogRunnable.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail;

import app.assignment.state.FetchState;

import com.obmevia.sightplanlib.model.task.SPProgressItem;

import com.obmevia.sightplanmobile.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DetailActionFunction implements Function0<Unit> {
    public final int kind;
    public final TaskDetailFragment fragment;

    public DetailActionFunction(TaskDetailFragment taskDetailFragment, int kind) {
        this.kind = kind;
        this.fragment = taskDetailFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                TaskDetailFragment taskDetailFragment = this.fragment;
                // Requires a non-null progress item, because docId() is called on it directly.
                com.facebook.imagepipeline.nativecode.SharedHelpers.urgencyDialog(taskDetailFragment.getProgressItem().docId()).show(taskDetailFragment.getFragmentManager(), "urgentSelection");
                return Unit.INSTANCE;
            case 1:
                TaskDetailFragment taskDetailFragment2 = this.fragment;
                taskDetailFragment2.getClass();
                taskDetailFragment2.setResourceLoadingState(FetchState.FETCHING_RESOURCE_ROW);
                return Unit.INSTANCE;
            default:
                TaskDetailFragment taskDetailFragment3 = this.fragment;
                SPProgressItem sPProgressItem = taskDetailFragment3.getProgressItem();
                // Runs the runnable synchronously on the calling thread, with false as the
                // valid-transitions flag.
                new StatusTagDialogRunnable(taskDetailFragment3, R.string.dispatch_runnable_one_button_dialog_params, sPProgressItem, false).run();
                return Unit.INSTANCE;
        }
    }
}

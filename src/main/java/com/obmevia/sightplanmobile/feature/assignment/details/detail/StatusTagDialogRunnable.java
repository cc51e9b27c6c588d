/*
 * Opens the status-tag selection dialog for a progress item. It builds one-button dialog params
 * from the given title resource. It then asks the item's StatusTagHelper for the valid transitions
 * under the flag and turns them into names and ids. It shows StatusTagsSelectionDialogFragment in
 * the fragment's child fragment manager under the tag "onStatusTagButtonClicked". The same flag is
 * passed to both getValidTransitions and newInstance.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail;

import com.obmevia.sightplanlib.model.status.helpers.StatusTagHelper;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams;

public final class StatusTagDialogRunnable implements Runnable {
    public final TaskDetailFragment fragment;
    public final int titleRes;
    public final SPProgressItem progressItem;
    public final boolean validTransitionsFlag;

    public StatusTagDialogRunnable(TaskDetailFragment fragment, int titleRes, SPProgressItem progressItem, boolean validTransitionsFlag) {
        this.fragment = fragment;
        this.titleRes = titleRes;
        this.progressItem = progressItem;
        this.validTransitionsFlag = validTransitionsFlag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskDetailFragment taskDetailFragment = this.fragment;
        // The getClass() call throws NullPointerException if the fragment is null.
        taskDetailFragment.getClass();
        OneButtonDialogParams oneButtonDialogParams = new OneButtonDialogParams(this.titleRes, null, R.string.multi_callback_handler_neutral_res_id, R.style.DispatchRunnableOneButtonDialogParams);
        SPProgressItem item = this.progressItem;
        // The helper is fetched twice. One reference maps transitions to names and ids and the
        // other lists the valid transitions.
        StatusTagHelper statusTagHelper = item.getStatusTagHelper();
        StatusTagHelper transitionHelper = item.getStatusTagHelper();
        boolean validTransitionsFlag = this.validTransitionsFlag;
        // The child fragment manager scopes the dialog to this fragment rather than to its
        // activity.
        StatusTagsSelectionDialogFragment.newInstance(oneButtonDialogParams, statusTagHelper.namesAndIdsForTransactions(transitionHelper.getValidTransitions(validTransitionsFlag)), validTransitionsFlag)
                .show(taskDetailFragment.getChildFragmentManager(), "onStatusTagButtonClicked");
    }
}

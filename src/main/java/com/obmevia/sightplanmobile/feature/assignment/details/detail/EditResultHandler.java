/*
 * Reports the outcome of an edit started from TaskDetailFragment. A successful edit shows a
 * snackbar message through the fragment. A failed edit shows a long Toast. A cancelled edit shows
 * nothing. The property name and metricsData are not read.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail;

import android.widget.Toast;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.EditResultCallback;

import java.util.Map;

public final class EditResultHandler implements EditResultCallback {
    public final TaskDetailFragment fragment;

    public EditResultHandler(TaskDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.EditResultCallback
    public final void onEditAttemptCompleted(String property, boolean succeeded, Map metricsData) {
        TaskDetailFragment taskDetailFragment = this.fragment;
        if (succeeded) {
            // requireContext throws if the fragment is not attached when the callback arrives.
            taskDetailFragment.showSnackbarMessage(taskDetailFragment.requireContext().getString(R.string.task_edit_activity_overriding_message_2));
        } else {
            Toast.makeText(taskDetailFragment.requireContext(), R.string.task_edit_activity_vend_on_edit, Toast.LENGTH_LONG).show();
        }
    }

    @Override // com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.EditResultCallback
    public final void onEditCancelled(String property) {
    }
}

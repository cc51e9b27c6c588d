/*
 * RxJava Consumer whose kind decides how an emitted value is applied to TaskDetailFragment. Kind 0
 * takes a List and passes it to setValues. Kinds 1 and 2 handle an ApiResult from an
 * urgent-assignment response, and any other kind handles an ApiResult from a claim. In each
 * ApiResult case a success marks the progress item as responded to and hides the matching button.
 * A failure restores the button's click handlers and labels and then shows an error dialog. When
 * the fragment has no progress item, the result is dropped.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail;

import android.content.Context;
import android.view.View;

import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view.TaskDetailClaimButtonView;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class DetailResultConsumer implements Consumer {
    public final int kind;
    public final TaskDetailFragment fragment;

    public DetailResultConsumer(TaskDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                // Unchecked cast: kind 0 must only be subscribed to streams of Lists.
                this.fragment.setValues((List) value);
                return;
            case 1:
                ApiResult apiResult = (ApiResult) value;
                SPProgressItem progressItem = this.fragment.getProgressItem();
                // With no progress item the result is ignored, so no button or dialog changes.
                if (progressItem != null) {
                    if (apiResult.success) {
                        progressItem.setRespondedToUrgentTask();
                        this.fragment.hideUrgencyButton();
                        return;
                    }
                    // On failure the fragment is set again as the accept and decline handler, and
                    // the labels are reset before the error dialog appears.
                    this.fragment.getUrgencyButton().setAcceptOnClick(this.fragment);
                    this.fragment.getUrgencyButton().setDeclineOnClick(this.fragment);
                    this.fragment.getUrgencyButton().resetLabels();
                    // Passes false as the third argument. The claim branch below passes true.
                    TaskDetailFragment.showAssignmentErrorDialog(this.fragment, apiResult.statusCode, false);
                    return;
                }
                return;
            case 2:
                ApiResult apiResult2 = (ApiResult) value;
                SPProgressItem progressItem2 = this.fragment.getProgressItem();
                if (progressItem2 != null) {
                    if (apiResult2.success) {
                        progressItem2.setRespondedToUrgentTask();
                        this.fragment.hideUrgencyButton();
                        return;
                    }
                    this.fragment.getUrgencyButton().setAcceptOnClick(this.fragment);
                    this.fragment.getUrgencyButton().setDeclineOnClick(this.fragment);
                    this.fragment.getUrgencyButton().resetLabels();
                    // Status 400 selects detail_result_consumer and any other code selects
                    // detail_result_consumer_2. For example, 500 gives detail_result_consumer_2.
                    String message = apiResult2.statusCode != 400 ? this.fragment.getResources().getString(R.string.detail_result_consumer_2) : this.fragment.getResources().getString(R.string.detail_result_consumer);
                    TaskDetailFragment taskDetailFragment = this.fragment;
                    Context context = taskDetailFragment.requireContext();
                    // The alert uses a themed wrapper of the fragment's context, the
                    // task_detail_fragment string as its title and the message chosen above.
                    com.facebook.imageutils.UiHelpers.showTextAlert(com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(context, "context", context, R.style.RapidCaptureClickListenerContextThemeWrapper), R.string.multi_callback_handler_positive_res_id, null, -1, taskDetailFragment.getResources().getString(R.string.task_detail_fragment), message);
                    return;
                }
                return;
            default:
                ApiResult claimResult = (ApiResult) value;
                SPProgressItem claimedItem = this.fragment.getProgressItem();
                if (claimedItem != null) {
                    if (claimResult.success) {
                        // A successful claim also calls setRespondedToUrgentTask before the claim
                        // button is hidden.
                        claimedItem.setRespondedToUrgentTask();
                        this.fragment.getClaimButton().setVisibility(View.GONE);
                        return;
                    }
                    this.fragment.getClaimButton().setClaimOnClick(this.fragment);
                    TaskDetailClaimButtonView taskDetailClaimButtonView = this.fragment.getClaimButton();
                    // Restores the claim text and hides the progress bar directly through the
                    // view's public fields.
                    taskDetailClaimButtonView.claimText.setText(taskDetailClaimButtonView.getResources().getString(R.string.task_detail_fragment_text));
                    taskDetailClaimButtonView.progressBar.setVisibility(View.GONE);
                    // Passes true as the third argument, unlike the urgency branch.
                    TaskDetailFragment.showAssignmentErrorDialog(this.fragment, claimResult.statusCode, true);
                    return;
                }
                return;
        }
    }
}

/*
 * Activity-result callback that kind binds to one of two reactions on TaskDetailFragment. With
 * kind 0, a result code of 999 sets ProgressHolder.enabled to false and rebuilds the fragment UI
 * through configureUI. With any other kind, RESULT_OK shows the view-asset dialog, but only if the
 * fragment says an asset check applies. Results that match neither case are ignored.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.task2.ProgressHolder;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final TaskDetailFragment fragment;

    public ActivityResultHandler(TaskDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        int kind = this.kind;
        ActivityResult activityResult = result;
        TaskDetailFragment taskDetailFragment = this.fragment;
        switch (kind) {
            case 0:
                // The getClass() call throws NullPointerException if the fragment is null.
                taskDetailFragment.getClass();
                if (activityResult.getResultCode() == 999) {
                    ProgressHolder.enabled = false;
                    taskDetailFragment.configureUI();
                    return;
                }
                return;
            default:
                taskDetailFragment.getClass();
                // Both conditions must hold. For example, RESULT_OK with no asset check due does
                // nothing.
                if (activityResult.getResultCode() == Activity.RESULT_OK && taskDetailFragment.shouldShowAssetCheck()) {
                    taskDetailFragment.showViewAssetDialog();
                    return;
                }
                return;
        }
    }
}

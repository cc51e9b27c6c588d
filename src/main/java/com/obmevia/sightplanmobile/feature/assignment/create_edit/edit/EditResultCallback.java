/*
 * Reports the outcome of one property edit: either completion with a success flag and optional
 * metrics, or cancellation.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import androidx.annotation.Nullable;

import java.util.Map;

public interface EditResultCallback {

    void onEditAttemptCompleted(String property, boolean succeeded, @Nullable Map<String, String> metricsData);

    void onEditCancelled(String property);
}

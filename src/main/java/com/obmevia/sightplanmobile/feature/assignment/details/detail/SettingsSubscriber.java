/*
 * Observable source that, on each subscription, sends acceptAssignment through RestApiClient for
 * the fragment's progress item id. The callbacks go to an ApiResponseEmitter, so the reply arrives
 * as an ApiResult item. Both kind branches make the same request.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail;

import app.network.RestApiClient;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class SettingsSubscriber implements ObservableOnSubscribe {
    public final int kind;
    public final TaskDetailFragment fragment;

    public SettingsSubscriber(TaskDetailFragment taskDetailFragment, int kind) {
        this.kind = kind;
        this.fragment = taskDetailFragment;
    }

    @Override // io.reactivex.rxjava3.core.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        switch (this.kind) {
            case 0:
                // Each subscription issues a new request, so subscribing twice sends the request
                // twice.
                RestApiClient.getInstance().acceptAssignment(this.fragment.getProgressItemId(), new ApiResponseEmitter(observableEmitter));
                return;
            default:
                RestApiClient.getInstance().acceptAssignment(this.fragment.getProgressItemId(), new ApiResponseEmitter(observableEmitter));
                return;
        }
    }
}

/*
 * Bridges two ObmeViaAPI callback interfaces into one RxJava ObservableEmitter. A JSON success or
 * failure becomes an ApiResult item carrying the status code and a success flag. A do-not-disturb
 * success emits the settings model itself. A do-not-disturb failure ends the stream with
 * NetworkFailure.INSTANCE as its error. None of the methods calls onComplete.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail;

import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModel;
import com.obmevia.sightplanlib.network.ObmeViaAPI;

import app.donotdisturb.NetworkFailure;

import io.reactivex.rxjava3.core.ObservableEmitter;

import org.json.JSONObject;

public final class ApiResponseEmitter implements ObmeViaAPI.ObmeViaAPIJSONResponse, ObmeViaAPI.DoNotDisturbListener {
    public final ObservableEmitter emitter;

    public ApiResponseEmitter(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override // com.obmevia.sightplanlib.network.ObmeViaAPI.ObmeViaAPIJSONResponse
    public final void onSuccess(int statusCode, JSONObject responseData) {
        // The response body is not passed on. Subscribers see only the status code and true.
        this.emitter.onNext(new ApiResult(statusCode, null, true));
    }

    @Override // com.obmevia.sightplanlib.network.ObmeViaAPI.ObmeViaAPIJSONResponse
    public final void onFailure(int statusCode, String errorMessage) {
        // A failed request still arrives as an ordinary item, with success false, not as a stream
        // error.
        this.emitter.onNext(new ApiResult(statusCode, errorMessage, false));
    }

    @Override // com.obmevia.sightplanlib.network.ObmeViaAPI.DoNotDisturbListener
    public final void onSuccess(DoNotDisturbSettingsModel doNotDisturbSettingsModel) {
        this.emitter.onNext(doNotDisturbSettingsModel);
    }

    @Override // com.obmevia.sightplanlib.network.ObmeViaAPI.DoNotDisturbListener
    public final void onFailure() {
        // Unlike the JSON failure, this ends the stream, so subscribers receive it in their error
        // handler.
        this.emitter.onError(NetworkFailure.INSTANCE);
    }
}

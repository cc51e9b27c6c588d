/*
 * Base class for a unit of work whose request values and result callback are stored as fields
 * before it runs. run passes the stored request to the subclass's executeUseCase, which reports
 * its outcome through getUseCaseCallback. releaseUseCaseParams clears both fields, so a later run
 * without setting them again passes null to executeUseCase and leaves no callback.
 */
package com.obmevia.sightplanlib.useCases;

import androidx.annotation.Nullable;

import timber.log.Timber;

public abstract class UseCase<Request extends RequestValues, Response extends ResponseValue,
        ErrorValue extends ResponseValue> {

    @Nullable private Request mRequestValues;
    @Nullable private UseCaseCallback<Response, ErrorValue> mUseCaseCallback;

    @Nullable public Request getRequestValues() {
        return mRequestValues;
    }

    @Nullable public UseCaseCallback<Response, ErrorValue> getUseCaseCallback() {
        return mUseCaseCallback;
    }

    public abstract void executeUseCase(Request requestValues);

    public void releaseUseCaseParams() {
        Timber.v("Releasing use case params for : %s", this);
        setUseCaseCallback(null);
        setRequestValues(null);
    }

    public void run() {
        executeUseCase(mRequestValues);
    }

    public void setRequestValues(@Nullable Request values) {
        mRequestValues = values;
    }

    public void setUseCaseCallback(@Nullable UseCaseCallback<Response, ErrorValue> useCaseCallback) {
        mUseCaseCallback = useCaseCallback;
    }
}

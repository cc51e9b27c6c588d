/*
 * Dispatches use cases onto a UseCaseScheduler and routes their results back through that same
 * scheduler. execute stores the request and a wrapped callback on the use case, then hands the
 * scheduler a Runnable that calls useCase.run. The wrapper forwards onSuccess and onError to
 * notifyResponse and notifyError, which delegate to the scheduler's matching methods. As a result,
 * the scheduler decides where both execution and result delivery happen.
 */
package com.obmevia.sightplanlib.useCases;

/**
 * Runs {@link UseCase}s using a {@link UseCaseScheduler}. <p> Used to send {@link UseCase}
 * responses to the {@link UseCaseScheduler}.
 */
public class UseCaseHandler {

    private static UseCaseHandler INSTANCE;
    private final UseCaseScheduler mUseCaseScheduler;

    public UseCaseHandler(UseCaseScheduler useCaseScheduler) {
        mUseCaseScheduler = useCaseScheduler;
    }

    /**
     * Lazily creates a shared handler backed by a UseCaseThreadPoolScheduler on the first call;
     * later calls return that same instance.
     */
    public static UseCaseHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UseCaseHandler(new UseCaseThreadPoolScheduler());
        }
        return INSTANCE;
    }

    /**
     * Given to the use case in place of the caller's callback; instead of calling the caller's
     * callback directly, it passes it to the handler, which hands it to the scheduler.
     */
    public static final class UiCallbackWrapper<Response extends ResponseValue, ErrorValue extends ResponseValue>
            implements UseCaseCallback<Response, ErrorValue> {

        private final UseCaseCallback<Response, ErrorValue> mCallback;
        private final UseCaseHandler mUseCaseHandler;

        public UiCallbackWrapper(UseCaseCallback<Response, ErrorValue> callback,
                UseCaseHandler useCaseHandler) {
            mCallback = callback;
            mUseCaseHandler = useCaseHandler;
        }

        @Override
        public void onError(ErrorValue errorValue) {
            mUseCaseHandler.notifyError(errorValue, mCallback);
        }

        @Override
        public void onSuccess(Response response) {
            mUseCaseHandler.notifyResponse(response, mCallback);
        }
    }

    public <Request extends RequestValues, Response extends ResponseValue,
            ErrorValue extends ResponseValue> void execute(
            final UseCase<Request, Response, ErrorValue> useCase, Request values,
            UseCaseCallback<Response, ErrorValue> callback) {

        // Both setters must run before scheduling, because run reads the stored fields only when
        // the Runnable executes.
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UiCallbackWrapper<>(callback, this));
        mUseCaseScheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }

    private <Response extends ResponseValue, ErrorValue extends ResponseValue> void notifyError(
            ErrorValue response, UseCaseCallback<Response, ErrorValue> useCaseCallback) {
        mUseCaseScheduler.onError(response, useCaseCallback);
    }

    public <V extends ResponseValue, ErrorValue extends ResponseValue> void notifyResponse(final V response,
            final UseCaseCallback<V, ErrorValue> useCaseCallback) {
        mUseCaseScheduler.notifyResponse(response, useCaseCallback);
    }
}

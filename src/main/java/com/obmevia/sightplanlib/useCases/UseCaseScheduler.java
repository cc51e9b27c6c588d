/*
 * Abstraction for where use cases execute and where their success and error results are delivered
 * to callbacks.
 */
package com.obmevia.sightplanlib.useCases;

public interface UseCaseScheduler {

    void execute(Runnable runnable);

    <V extends ResponseValue, ErrorValue extends ResponseValue> void notifyResponse(final V response,
            final UseCaseCallback<V, ErrorValue> useCaseCallback);

    <V extends ResponseValue, ErrorValue extends ResponseValue> void onError(
            ErrorValue errorResponse,
            UseCaseCallback<V, ErrorValue> useCaseCallback);
}

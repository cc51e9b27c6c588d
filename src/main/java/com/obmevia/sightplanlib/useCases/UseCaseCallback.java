/*
 * Two-outcome callback: onSuccess delivers a result and onError delivers an error value.
 */
package com.obmevia.sightplanlib.useCases;

public interface UseCaseCallback<Response, ErrorValue> {

    void onSuccess(Response response);

    void onError(ErrorValue errorValue);
}

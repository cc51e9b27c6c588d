/*
 * Use case that reads the stored user credentials and the current app session and returns both in
 * one success result. executeUseCase ignores its request values, builds a StateResponseValue from
 * the two repository reads, and passes it to the stored callback's onSuccess; in the shown code
 * nothing calls onError. The nested classes are the request, success and error value types that
 * the UseCase base is parameterized with.
 */
package com.obmevia.sightplanlib.useCases.initialAppState;

import com.obmevia.sightplanlib.useCases.RequestValues;
import com.obmevia.sightplanlib.useCases.ResponseValue;
import com.obmevia.sightplanlib.useCases.UseCase;

import app.credentials.migration.UserCredentials;
import app.credentials.migration.UserCredentialsSourceWrapper;
import app.session2.AppSession;
import app.session2.DelegatingAppSessionSource;

public class InitialApplicationState
        extends UseCase<InitialApplicationState.StateRequestValues,
                InitialApplicationState.StateResponseValue,
                InitialApplicationState.ErrorResponseValue> {

    private final UserCredentialsSourceWrapper userCredentialsRepository;
    private final DelegatingAppSessionSource appSessionRepository;

    public InitialApplicationState(UserCredentialsSourceWrapper userCredentialsRepository,
            DelegatingAppSessionSource appSessionRepository) {
        this.userCredentialsRepository = userCredentialsRepository;
        this.appSessionRepository = appSessionRepository;
    }

    @Override public String toString() {
        return "InitialApplicationState{" +
                "userCredentialsRepository=" + userCredentialsRepository +
                ", appSessionRepository=" + appSessionRepository +
                '}';
    }

    /**
     * The callback must be set before this runs, as UseCaseHandler.execute does; with no callback
     * set, getUseCaseCallback returns null and the call throws NullPointerException.
     */
    @Override public void executeUseCase(StateRequestValues requestValues) {
        UserCredentials            credentials = userCredentialsRepository.delegate.loadCredentials();
        AppSession                 userSession = appSessionRepository.source.getSession();
        StateResponseValue responseValue = new StateResponseValue(credentials, userSession);
        getUseCaseCallback().onSuccess(responseValue);
    }

    /**
     * Has no fields, because the use case needs no input.
     */
    public static class StateRequestValues implements RequestValues {
    }

    /**
     * Final fields holding the credentials and the session exactly as executeUseCase read them.
     */
    public static class StateResponseValue implements ResponseValue {

        public final UserCredentials userCredentials;
        public final AppSession      userSession;

        public StateResponseValue(UserCredentials userCredentials, AppSession userSession) {
            this.userCredentials = userCredentials;
            this.userSession = userSession;
        }

        @Override public String toString() {
            return "StateResponseValue{" +
                    "userCredentials=" + userCredentials +
                    ", userSession=" + userSession +
                    '}';
        }
    }

    /**
     * Holds the same credentials-and-session pair as the success value.
     */
    public static class ErrorResponseValue implements ResponseValue {
        public final UserCredentials userCredentials;
        public final AppSession      userSession;

        public ErrorResponseValue(UserCredentials userCredentials, AppSession userSession) {
            this.userCredentials = userCredentials;
            this.userSession = userSession;
        }

        @Override public String toString() {
            return "ErrorResponseValue{" +
                    "userCredentials=" + userCredentials +
                    ", userSession=" + userSession +
                    '}';
        }
    }
}

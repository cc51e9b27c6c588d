/*
 * RxJava callback that passes each emitted value or error to one of six static handlers on
 * AuthenticationFragmentViewModel. The handlers cover the outcomes of the password check, the
 * authentication request and the forgot-password request. The index given at construction decides
 * both the handler and the type the value is cast to.
 */
package com.obmevia.sightplanmobile.authentication.ui;

import com.obmevia.sightplanmobile.authentication.domain.InvalidAuthenticationResponseException;

import io.reactivex.rxjava3.functions.Consumer;

public final class AuthenticationViewModelConsumer implements Consumer {
    public final int actionIndex;
    public final AuthenticationFragmentViewModel viewModel;

    public AuthenticationViewModelConsumer(AuthenticationFragmentViewModel viewModel,
                                           int actionIndex) {
        this.actionIndex = actionIndex;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) throws InvalidAuthenticationResponseException {
        // The index must match the stream it is subscribed to. Indices 0, 3 and 4 cast the value
        // to Throwable and the others cast to a result type, so a mismatch throws
        // ClassCastException. Any index outside 0 to 4 is treated as forgot-password success.
        switch (actionIndex) {
            case 0:
                AuthenticationFragmentViewModel.handleCheckPasswordError(this.viewModel, (Throwable) value);
                break;
            case 1:
                AuthenticationFragmentViewModel.handleCheckPasswordSuccess(this.viewModel, (PasswordMatchUIResult) value);
                break;
            case 2:
                AuthenticationFragmentViewModel.handleRequestAuthSuccess(this.viewModel, (AuthenticationUIResult) value);
                break;
            case 3:
                AuthenticationFragmentViewModel.handleRequestAuthError(this.viewModel, (Throwable) value);
                break;
            case 4:
                AuthenticationFragmentViewModel.handleForgotPasswordError(this.viewModel, (Throwable) value);
                break;
            default:
                AuthenticationFragmentViewModel.handleForgotPasswordSuccess(this.viewModel, (ForgotPasswordUIResult) value);
                break;
        }
    }
}

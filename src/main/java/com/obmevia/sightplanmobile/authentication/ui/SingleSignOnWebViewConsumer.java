/*
 * RxJava callback for the single sign-on web view's authentication request that passes the outcome
 * to SingleSignOnWebViewViewModel. The throws clause is allowed because RxJava's Consumer.accept
 * declares Throwable.
 */
package com.obmevia.sightplanmobile.authentication.ui;

import com.obmevia.sightplanmobile.authentication.domain.InvalidAuthenticationResponseException;

import io.reactivex.rxjava3.functions.Consumer;

public final class SingleSignOnWebViewConsumer implements Consumer {
    public final int actionIndex;
    public final SingleSignOnWebViewViewModel viewModel;

    public SingleSignOnWebViewConsumer(SingleSignOnWebViewViewModel viewModel, int actionIndex) {
        this.actionIndex = actionIndex;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) throws InvalidAuthenticationResponseException {
        // Index 0 is the error path and casts to Throwable; every other index casts to
        // AuthenticationUIResult.
        switch (actionIndex) {
            case 0:
                SingleSignOnWebViewViewModel.handleAuthError(this.viewModel, (Throwable) value);
                break;
            default:
                SingleSignOnWebViewViewModel.handleAuthSuccess(this.viewModel, (AuthenticationUIResult) value);
                break;
        }
    }
}

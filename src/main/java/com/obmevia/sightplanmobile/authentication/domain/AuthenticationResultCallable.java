/*
 * Packages one of two static result builders of AuthenticationUIResultCreator as a Callable,
 * binding the creator, the authentication response and an int chosen at construction. call() later
 * passes the stored creator and response to the builder that int picks, and returns whatever that
 * builder produces.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse;

import java.util.concurrent.Callable;

public final class AuthenticationResultCallable implements Callable {
    public final int selector;
    public final AuthenticationUIResultCreator creator;
    public final AuthenticationResponse response;

    public AuthenticationResultCallable(AuthenticationUIResultCreator creator, AuthenticationResponse authenticationResponse, int i) {
        this.selector = i;
        this.creator = creator;
        this.response = authenticationResponse;
    }

    @Override
    public final Object call() throws InvalidAuthenticationResponseException {
        // selector picks which result-building path of the creator runs
        switch (this.selector) {
            case 0:
                return AuthenticationUIResultCreator.callFromResponseForError(this.creator, this.response);
            // Any selector other than 0, such as 1 or -1, takes the success path.
            default:
                return AuthenticationUIResultCreator.callFromResponseForSuccess(this.creator, this.response);
        }
    }

}

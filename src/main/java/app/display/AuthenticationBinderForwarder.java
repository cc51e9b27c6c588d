package app.display;

import app.di2.AuthenticationDeserializer;

/**
 * The shared factories of the authentication component for the helpers without dependencies:
 * primary gives the deployment id retriever, secondary the locale helper and tertiary the text
 * checker.
 */
public final class AuthenticationBinderForwarder {

    public static final AuthenticationDeserializer<ClientDeploymentIdRetriever> primaryFactory = new AuthenticationDeserializer<>(0);

    public static final AuthenticationDeserializer<LocaleUtil> secondaryFactory = new AuthenticationDeserializer<>(1);

    public static final AuthenticationDeserializer<StringValueChecker> tertiaryFactory = new AuthenticationDeserializer<>(2);

    private AuthenticationBinderForwarder() {
    }
}

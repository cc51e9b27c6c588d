package app.bindings;

/** The sign-out step that clears the local caches after a channel (site) reset. */
public final class SignOutStep extends OpenPlaceSelectionAction {
    public static final SignOutStep CHANNEL_RESET = new SignOutStep();
}

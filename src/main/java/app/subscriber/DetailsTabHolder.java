package app.subscriber;

/**
 * A single shared instance; this class declares no state of its own.
 */
public final class DetailsTabHolder extends TabState {
    public static final DetailsTabHolder INSTANCE = new DetailsTabHolder();
}

package app.subscriber;

/**
 * The resource event that asks the host to show the resource screen (the observer hands it the
 * current resource state). A single shared instance; this class declares no state of its own.
 */
public final class DetailsTabHolder extends ResourceEvent {
    public static final DetailsTabHolder INSTANCE = new DetailsTabHolder();
}

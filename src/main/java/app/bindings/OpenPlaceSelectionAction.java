package app.bindings;

/**
 * A step of the sign-out process, as the process reports it to whoever watches it; the steps are
 * the DetailsDestination instances.
 */
public abstract class OpenPlaceSelectionAction {
}

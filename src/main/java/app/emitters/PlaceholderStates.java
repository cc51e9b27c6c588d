/*
 * Five shared CompletionState instances that name placeholder phases. They carry no fields of
 * their own, so code tells them apart by reference.
 */
package app.emitters;

public final class PlaceholderStates extends CompletionState {

    public static final PlaceholderStates IDLE = new PlaceholderStates();

    public static final PlaceholderStates LOADING = new PlaceholderStates();

    public static final PlaceholderStates ERROR = new PlaceholderStates();

    public static final PlaceholderStates SUCCESS = new PlaceholderStates();

    public static final PlaceholderStates EMPTY = new PlaceholderStates();

    public PlaceholderStates() {
    }
}

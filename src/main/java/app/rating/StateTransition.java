/*
 * Lists moves between open, pending and closed states, named from-state then to-state.
 */
package app.rating;

public enum StateTransition {
    OPEN_TO_PENDING,
    OPEN_TO_CLOSED,
    PENDING_TO_OPEN,
    PENDING_TO_PENDING,
    PENDING_TO_CLOSED,
    CLOSED_TO_OPEN,
    CLOSED_TO_PENDING,
    CLOSED_TO_CLOSED
}

package app.map;

/**
 * The location result when no location is available; adds no members and cannot be subclassed.
 */
public final class DefaultTaskListObservable extends LocationResult {
}

package app.map;

/**
 * Adds no members to AuthenticationNetworking and cannot be subclassed.
 */
public final class DefaultTaskListObservable extends AuthenticationNetworking {
}

/*
 * Stateless SearchEvent subtype; callers can share INSTANCE rather than creating new objects.
 */
package app.assets.list;

public final class EmptyState extends SearchEvent {

    public static final EmptyState INSTANCE = new EmptyState();
}

/*
 * Stateless SearchEvent subtype whose shared INSTANCE stands for the idle search.
 */
package app.assets.list;

public final class IdleState extends SearchEvent {

    public static final IdleState INSTANCE = new IdleState();
}

/*
 * Stateless list update; its single INSTANCE is shared.
 */
package app.task2;

public final class StartUpdate extends ListUpdate {
    public static final StartUpdate INSTANCE = new StartUpdate();
}

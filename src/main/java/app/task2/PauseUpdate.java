/*
 * Stateless list update exposed only through its shared INSTANCE.
 */
package app.task2;

public final class PauseUpdate extends ListUpdate {
    public static final PauseUpdate INSTANCE = new PauseUpdate();
}

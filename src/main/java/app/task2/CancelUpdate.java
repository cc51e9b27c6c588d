/*
 * Stateless list update with one shared INSTANCE and no fields.
 */
package app.task2;

public final class CancelUpdate extends ListUpdate {
    public static final CancelUpdate INSTANCE = new CancelUpdate();
}

/*
 * Stateless list update with one shared INSTANCE and no state.
 */
package app.task2;

public final class RetryUpdate extends ListUpdate {
    public static final RetryUpdate INSTANCE = new RetryUpdate();
}

/*
 * Stateless list update; all users share its single INSTANCE.
 */
package app.task2;

public final class FinishUpdate extends ListUpdate {
    public static final FinishUpdate INSTANCE = new FinishUpdate();
}

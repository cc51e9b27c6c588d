/*
 * Stateless list update; callers use the single shared INSTANCE.
 */
package app.task2;

public final class ResumeUpdate extends ListUpdate {
    public static final ResumeUpdate INSTANCE = new ResumeUpdate();
}

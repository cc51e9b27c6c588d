/*
 * Mutable per-instance progress plus one class-wide enabled flag, initially true.
 */
package app.task2;

public final class ProgressHolder {
    public static boolean enabled = true;
    public int progress;
}

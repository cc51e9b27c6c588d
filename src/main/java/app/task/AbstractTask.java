/*
 * Base type for work that runs through execute, which each subclass must implement.
 */
package app.task;

public abstract class AbstractTask {
    public abstract void execute();
}

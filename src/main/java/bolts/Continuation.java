package bolts;

import tasks2.Task2;

/**
 * Work to run once a task has finished; it gets the finished task.
 */
public interface Continuation {
    void a(Task2 task);
}

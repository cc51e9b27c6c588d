/*
 * Computes the thread pool sizes once, from the processor count, and holds one main-thread
 * executor.
 */
package tasks2;

public final class BoltsExecutors {
    public static final int CORE_POOL_SIZE;
    public static final BoltsExecutors INSTANCE = new BoltsExecutors();
    public static final int MAX_POOL_SIZE;
    public final MainThreadExecutor mainExecutor = new MainThreadExecutor();

    static {
        // With 4 processors, CORE_POOL_SIZE is 5 and MAX_POOL_SIZE is 9.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = availableProcessors + 1;
        MAX_POOL_SIZE = (availableProcessors * 2) + 1;
    }
}

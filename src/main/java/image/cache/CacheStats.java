/*
 * Keeps running size and count totals; record adds to both only while enabled is true, under the
 * object's lock.
 */
package image.cache;

public final class CacheStats {
    public boolean enabled;
    public long size;
    public long count;
    
    public synchronized void record(long valSize, long valCount) {
        if (enabled) {
            size += valSize;
            count += valCount;
        }
    }
    
    public synchronized long getSize() {
        return size;
    }
}

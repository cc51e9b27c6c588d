/*
 * A CacheEvent that carries either a cache name with a resource id, or a storage object with a
 * file, plus a small free-list of reusable instances. obtain pops the head of the pool or makes a
 * new event of kind 0. recycle pushes the event back while fewer than five are pooled, linking
 * entries through the second field. Both pool methods lock poolLock, which guards poolHead and
 * poolSize.
 */
package image.cache;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.common.CacheKey;

import java.io.File;
import java.io.IOException;

import app.text.StringUtils;

public final class PooledCacheEvent implements CacheEvent {

    /**
     * Top of the free-list; each pooled event's second field points to the next one, and the last
     * one's second is null.
     */
    public static PooledCacheEvent poolHead;
    public static final Object poolLock = new Object();
    public static int poolSize = 0;
    private static final int MAX_POOL_SIZE = 5;

    // Which constructor built this event: 0 no-arg, 1 two strings, 2 entry and file
    public final int kind;
    public Object first;
    public Object second;

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                // Only kind 1 gets a custom form, built from the cache name, "(", the resource id
                // and ")".
                return StringUtils.appendTwoStrings(new StringBuilder().append((String)first).append("("),
                        (String)second, ")");
            default:
                return super.toString();
        }
    }

    public PooledCacheEvent(com.facebook.cache.disk.DefaultDiskStorage key, File resource) {
        super();
        this.kind   = 2;
        this.first  = key;
        this.second = resource;
    }

    public PooledCacheEvent(String cacheName, String resourceId) {
        super();
        this.kind   = 1;
        this.first  = cacheName;
        this.second = resourceId;
    }

    public PooledCacheEvent() {
        super();
        this.kind = 0;
    }

    public static PooledCacheEvent obtain() {
        synchronized (poolLock) {
            if (poolHead != null) {
                PooledCacheEvent event = poolHead;
                // The head's second field holds the next pooled event; clearing it stops the
                // returned event from still pointing into the pool.
                poolHead = (PooledCacheEvent) event.second;
                event.second = null;
                poolSize -= 1;
                return event;
            }
        }
        // If the pool is empty, a new event is made outside the lock, and its kind is 0.
        return new PooledCacheEvent();
    }

    public void recycle() {
        synchronized (poolLock) {
            // When five events are already pooled, this one is not added.
            if (poolSize < MAX_POOL_SIZE) {
                poolSize += 1;
                // The field is reused as the next link, so the event's old payload in second is
                // dropped here.
                this.second = null;
                if (poolHead != null) {
                    this.second = poolHead;
                }

                poolHead = this;
            }
        }
    }

    // CacheEvent: this event carries only a resource id (kind 1) or a stored file (kind 2); it has
    // no key, cache sizes, error or eviction reason of its own.
    @Override
    public CacheKey getCacheKey() {
        return null;
    }

    @Override
    public String getResourceId() {
        // Only kind 1 keeps the resource id in second; the other kinds report null.
        return kind == 1 ? (String) second : null;
    }

    @Override
    public long getItemSize() {
        // Kind 2 reports the file's current length, which File.length gives as 0 if the file is
        // missing; the other kinds report 0.
        return kind == 2 ? ((File) second).length() : 0L;
    }

    @Override
    public long getCacheSize() {
        return 0L;
    }

    @Override
    public long getCacheLimit() {
        return 0L;
    }

    @Override
    public IOException getException() {
        return null;
    }

    @Override
    public CacheEventListener.EvictionReason getEvictionReason() {
        return null;
    }
}

/*
 * Runs one maintenance pass on a DiskLruCache while holding its lock, doing nothing if the cache
 * is uninitialized or closed. A failed trim or journal rebuild sets a flag instead of throwing.
 */
package diskcache

import java.io.IOException

import kotlinx.coroutines.CoroutineScope

import okio.blackholeSink
import okio.buffer

class TrimCoroutine(@JvmField val cache: DiskLruCache) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    synchronized(cache) {
      if (!cache.initialized) {
        return
      }
      if (cache.closed) {
        return
      }
      try {
        cache.trimToSize()
      } catch (_: IOException) {
        cache.lastTrimFailed = true
      }

      try {
        if (cache.operationsSinceRewrite >= 2000) {
          cache.rebuildJournal()
        }
      } catch (_: IOException) {
        cache.journalRebuildFailed = true
        // After a failed rebuild, journal writes go to a sink that discards them instead of
        // throwing.
        cache.journalWriter = blackholeSink().buffer()
      }
    }
  }
}

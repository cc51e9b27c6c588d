/*
 * Wraps a long handle; the constructor throws IllegalStateException for zero, so callers only ever
 * receive instances holding a non-zero value.
 */
package db.fleece;

public final class NonZeroHandle {
   public final long handle;

   public NonZeroHandle(long handle) {
      this.handle = handle;
      if (handle == 0L) {
         throw new IllegalStateException();
      }
   }
}

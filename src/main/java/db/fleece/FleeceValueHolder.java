/*
 * Concrete FleeceValueBase that only forwards its parent and FLValue to the base constructor.
 */
package db.fleece;

import com.couchbase.lite.internal.fleece.FLValue;

public final class FleeceValueHolder extends FleeceValueBase {
   public FleeceValueHolder(Object parent, FLValue value) {
      super(parent, value);
   }
}

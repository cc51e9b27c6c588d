/*
 * Passes the document and trusted flag to FleeceBase and wraps the given FLValue in a
 * FleeceValueBase with no parent, kept in holder.
 */
package db.fleece;

import androidx.annotation.NonNull;

import com.couchbase.lite.internal.fleece.FLValue;
import com.couchbase.lite.internal.o;

public final class FleeceDocumentValue extends FleeceBase {
   @NonNull
   public final FleeceValueBase holder;

   public FleeceDocumentValue(@NonNull o document, FLValue flValue, boolean trusted) {
      super(document, trusted);
      this.holder = new FleeceValueBase(null, flValue);
   }
}

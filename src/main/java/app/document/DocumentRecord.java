/*
 * Passes its constructor argument unchanged to UserModel and adds one public, mutable text field.
 */
package app.document;

import app.filtering.UserModel;

import com.couchbase.lite.k0;

public final class DocumentRecord extends UserModel {
   public String text;

   public DocumentRecord(k0 row) {
      super(row);
   }
}

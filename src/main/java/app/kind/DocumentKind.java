/*
 * Lists three document kinds, COST, PHOTO and NOTE, and exposes them through a Kotlin EnumEntries
 * list built once from values().
 */
package app.kind;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DocumentKind {
   COST,
   PHOTO,
   NOTE;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<DocumentKind> getEntries() {
      return $ENTRIES;
   }
}

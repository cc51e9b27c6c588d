/*
 * Three-valued setting; getEntries returns an EnumEntries list built once from values() when the
 * class loads, so it keeps the declaration order NONE, ALL_JSON_OBJECTS, POLYMORPHIC.
 */
package app.json;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PolymorphismMode {
   NONE, 
   ALL_JSON_OBJECTS, 
   POLYMORPHIC;

   @NotNull
   private static final EnumEntries<PolymorphismMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<PolymorphismMode> getEntries() {
      return $ENTRIES;
   }
}

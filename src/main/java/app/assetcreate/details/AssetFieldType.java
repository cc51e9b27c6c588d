/*
 * Lists five asset field kinds, with NONE first, and exposes them as an EnumEntries list.
 */
package app.assetcreate.details;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AssetFieldType {
   NONE,
   PLACE,
   TAGS,
   ASSET_TYPE,
   MAKE;

   /**
    * Built once from values(), and getEntries returns this same shared instance.
    */
   private static final EnumEntries<AssetFieldType> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<AssetFieldType> getEntries() {
      return $ENTRIES;
   }
}

/*
 * Four outcomes of an authentication attempt. getEntries returns a Kotlin EnumEntries list built
 * once from values().
 */
package app.biometrics.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BiometricAuthResult {
   SUCCESS,
   CANCELLED,
   NOT_ENROLLED,
   ERROR;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<BiometricAuthResult> getEntries() {
      return $ENTRIES;
   }
}

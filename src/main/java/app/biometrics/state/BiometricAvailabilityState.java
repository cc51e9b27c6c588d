/*
 * Three availability states, one of them available but not enrolled. getEntries returns a Kotlin
 * EnumEntries list created once from values().
 */
package app.biometrics.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BiometricAvailabilityState {
   AVAILABLE,
   AVAILABLE_NOT_ENROLLED,
   UNAVAILABLE;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<BiometricAvailabilityState> getEntries() {
      return $ENTRIES;
   }
}

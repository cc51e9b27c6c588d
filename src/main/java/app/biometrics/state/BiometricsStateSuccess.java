/*
 * An immutable UserBiometricsStateUpdateResult holding a single enabled flag, whose equality and
 * hash depend only on that flag.
 */
package app.biometrics.state;

import com.obmevia.sightplanmobile.biometrics.ui.UserBiometricsStateUpdateResult;

import org.jetbrains.annotations.NotNull;

import app.text.StringUtils;

public final class BiometricsStateSuccess implements UserBiometricsStateUpdateResult {
   public final boolean enabled;

   public BiometricsStateSuccess(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BiometricsStateSuccess)) {
         return false;
      } else {
         BiometricsStateSuccess that = (BiometricsStateSuccess)other;
         return this.enabled == that.enabled;
      }
   }

   @Override
   public int hashCode() {
      // Gives 1 for true and 0 for false, which keeps it consistent with equals comparing only
      // enabled.
      return this.enabled ? 1 : 0;
   }

   @NotNull
   @Override
   public String toString() {
      // Builds text of the form Success(enabled=true) through the shared string helper.
      return StringUtils.appendBooleanAndString(new StringBuilder("Success(enabled="), this.enabled, ")");
   }
}

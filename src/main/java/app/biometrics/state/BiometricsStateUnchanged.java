/*
 * A stateless UserBiometricsStateUpdateResult with one shared INSTANCE, since it has no fields to
 * tell instances apart.
 */
package app.biometrics.state;

import com.obmevia.sightplanmobile.biometrics.ui.UserBiometricsStateUpdateResult;

public final class BiometricsStateUnchanged implements UserBiometricsStateUpdateResult {
   public static final BiometricsStateUnchanged INSTANCE = new BiometricsStateUnchanged();
}

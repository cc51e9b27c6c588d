/*
 * Holds the ToggleState that results from reading a user's biometrics state, with value semantics:
 * equality, hash code and text all follow that single state.
 */
package biometrics.usecase

import app.biometrics.ToggleState

/**
 * Response values for [GetUserBiometricsStateUseCaseImpl].
 *
 * @param biometricsState the resulting biometrics state for the user
 */
class BiometricsStateResponseValues(
    val biometricsState: ToggleState
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BiometricsStateResponseValues) {
            return false
        }
        return biometricsState == other.biometricsState
    }

    override fun hashCode(): Int {
        return biometricsState.hashCode()
    }

    override fun toString(): String {
        return "ResponseValues(biometricsState=$biometricsState)"
    }
}

package biometrics.usecase

import app.text.StringUtils

/**
 * Request values for [UpdateUserBiometricsStateUseCaseImpl].
 *
 * @param userId the ID of the user to update the biometrics state for
 * @param biometricsEnabled whether biometrics are now enabled for the user
 */
class BiometricsEnabledRequestValues(val userId: String, val biometricsEnabled: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BiometricsEnabledRequestValues) {
            return false
        }
        if (userId != other.userId) {
            return false
        }
        return biometricsEnabled == other.biometricsEnabled
    }

    /**
     * This uses the usual 31-multiplier combination of both fields, which matches equals. For
     * example, with biometricsEnabled true the hash is 31 * userId.hashCode() + 1.
     */
    override fun hashCode(): Int {
        var result: Int = userId.hashCode()
        result = 31 * result + (if (biometricsEnabled) 1 else 0)
        return result
    }

    override fun toString(): String {
        return (StringUtils.appendBooleanAndString(StringBuilder("RequestValues(userId=")
                .append(userId).append(", biometricsEnabled="),
                biometricsEnabled, ")"))
    }
}

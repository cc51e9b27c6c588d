package biometrics.usecase

import app.text.StringUtils

/**
 * Request values for [GetUserBiometricsStateUseCaseImpl].
 *
 * @param userId the ID of the user to retrieve the biometrics state for
 */
class UserIdRequestValues(val userId: String) {
    /**
     * Equality and hashCode both use only userId, so two requests for the same user compare equal
     * and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UserIdRequestValues) {
            return false
        }
        if (userId != other.userId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }

    override fun toString(): String {
        return StringUtils.appendTwoStrings(StringBuilder("RequestValues(userId="), userId, ")")
    }
}

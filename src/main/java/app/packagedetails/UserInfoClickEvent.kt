/*
 * Carries a user id and a location id through EventBus to PackageDetailsFragment. Two events are
 * equal when both nullable ids match, and the hash is 31 × userId hash + locationId hash, with
 * null counting as 0.
 */
package app.packagedetails

class UserInfoClickEvent(
    val userId: String?,
    val locationId: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfoClickEvent) return false

        if (userId != other.userId) return false
        if (locationId != other.locationId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (locationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = buildString {
        append("PackageDetailsUserInfoClickEvent(")
        append("userId=")
        append(userId)
        append(", locationId=")
        append(locationId)
        append(")")
    }
}

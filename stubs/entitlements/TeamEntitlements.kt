package entitlements

/**
 * Stand-in for the organization's team-management entitlement (a plan capability that no served
 * source answers): it always answers "not entitled", so team picks get the message for accounts
 * without team management.
 */
class TeamEntitlements private constructor() {

    fun isTeamManagementEnabled(): Boolean = false

    companion object {
        @JvmField
        val instance = TeamEntitlements()
    }
}

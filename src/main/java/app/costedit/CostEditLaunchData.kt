/*
 * Carries a cost's description, its amount in cents and the id of the journal it belongs to.
 */
package app.costedit

data class CostEditLaunchData(
        val description: String,
        val costCents: Int,
        val journalId: String,
)

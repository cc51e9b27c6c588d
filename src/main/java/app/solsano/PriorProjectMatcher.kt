package app.solsano

import app.network.NetworkMonitor
import com.obmevia.sightplanlib.model.prior_documentation.PrideZaUserViewData
import prior.documentation.PrideZaRepository
import prior.documentation.PrideZaUserViewStore
import timber.log.Timber

/**
 * Checks whether the prior project ids cached in the user view data still match
 * the prior projects reported by the remote data source.
 */
class PriorProjectMatcher(
    val userViewDataSource: PrideZaUserViewStore,
    val remoteDataSource: PrideZaRepository,
    val network: NetworkMonitor
) {
    fun matchesPriorProjectIds(
        locationRootId: String,
        typeId: String,
        userViewData: PrideZaUserViewData
    ): Boolean {
        // blockingGet blocks the calling thread until the fetch completes or fails.
        return try {
            val priorProjectList = remoteDataSource.fetchPriorProjectList(
                locationRootId,
                typeId
            ).blockingGet()

            // Null entries are dropped from the list. Only a null projects list counts
            // as a failure.
            val projectIds = priorProjectList.projects?.mapNotNull { project ->
                project?.id
            } ?: throw IllegalStateException("Projects array is null!")

            val cachedProjectIds = userViewData.possiblePriorProjectIds

            // projectIds is a List, so == requires the cached value to have the same ids in the
            // same order.
            return projectIds == cachedProjectIds
        } catch (ex: Exception) {
            // Every failure, including the fetch itself, is reported as a mismatch.
            Timber.e(ex, "Failed to compare project ids for project: $locationRootId")
            false // Assume they are not equivalent
        }
    }
}

/*
 * Fetches a project's prior-project list from a Retrofit service. Successful responses go to a
 * ResultConsumer built with this repository. getPriorProjects first looks up the project's stored
 * revision.
 */
package prior.documentation

import app.timetracking.ResultConsumer
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectListResponse
import com.obmevia.sightplanlib.network.service.PrideZaRetrofitService
import com.obmevia.sightplanlib.model.ModelProvider
import io.reactivex.rxjava3.core.Single

class PrideZaRepository(val service: PrideZaRetrofitService) {
    var cachedProjectList: PriorProjectListResponse? = null

    fun fetchPriorProjectList(currentProjectId: String, currentProjectRevId: String): Single<PriorProjectListResponse> {
        return service.getPriorProjectList(currentProjectId, currentProjectRevId).doOnSuccess(ResultConsumer(this, 5))
    }

    /** The prior projects of [currentProjectId], at the project's stored revision. */
    fun getPriorProjects(currentProjectId: String): Single<PriorProjectListResponse> =
        Single.defer {
            // This runs inside defer, so the revision is read at subscription time. A missing
            // model or revision reaches the subscriber as onError instead of being thrown.
            val revision = ModelProvider.modelForId(currentProjectId)?.revisionId()
                ?: return@defer Single.error<PriorProjectListResponse>(IllegalStateException("No revision for project $currentProjectId"))
            fetchPriorProjectList(currentProjectId, revision)
        }
}

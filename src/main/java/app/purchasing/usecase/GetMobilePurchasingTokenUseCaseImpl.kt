package app.purchasing.usecase

import app.remote.RemoteDataHolder

import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.api.MobilePurchasingTokenRequest
import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.usecases.GetMobilePurchasingTokenUseCase
import io.reactivex.rxjava3.core.Single

/**
 * Implementation of GetMobilePurchasingTokenUseCase that retrieves the authentication token from the API.
 */
class GetMobilePurchasingTokenUseCaseImpl(
    private val repository: RemoteDataHolder
) : GetMobilePurchasingTokenUseCase {
    /**
     * Executes the use case to retrieve the authentication token for the given task ID.
     * @param requestValues The values required to make the API call, including the task ID.
     * @return A Single that emits the authentication token response.
     */
    override fun execute(requestValues: GetMobilePurchasingTokenRequestValues): Single<Any> =
        // Make the API call to get the authentication token using the provided task ID.
        repository.remoteDataSource.retrofitService
            .getAuthenticationToken(MobilePurchasingTokenRequest(task_id = requestValues.taskId))
            .map<Any> { it }
}

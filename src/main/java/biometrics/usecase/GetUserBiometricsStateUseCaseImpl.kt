package biometrics.usecase

import app.biometrics.PreferencesDataSource
import com.obmevia.sightplanmobile.biometrics.domain.GetUserBiometricsStateUseCase
import app.emitters.EmitterDispatcher as EmitDispatcher

import io.reactivex.rxjava3.core.Single

/**
 * Retrieves the biometrics state for a specific user.
 *
 * @param dataSource data source of the user biometrics state
 */
class GetUserBiometricsStateUseCaseImpl(
    val dataSource: PreferencesDataSource
) : GetUserBiometricsStateUseCase {

    /**
     * Single.create defers the read until subscription, and every subscriber runs it again.
     * Nothing is read when this method is called.
     */
    override fun getUserBiometricsState(requestValues: UserIdRequestValues
    ): Single<BiometricsStateResponseValues> {
        // 6 is the shared dispatcher's case for this use case
        return Single.create(
                EmitDispatcher(6, this, requestValues))
    }
}

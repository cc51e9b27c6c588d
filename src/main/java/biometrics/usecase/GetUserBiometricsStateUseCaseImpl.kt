package biometrics.usecase

import app.biometrics.PreferencesDataSource
import com.obmevia.sightplanmobile.biometrics.domain.GetUserBiometricsStateUseCase
import app.biometrics.ToggleState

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
     * Single.fromCallable defers the read until subscription, and every subscriber runs it again.
     * Nothing is read when this method is called.
     */
    override fun getUserBiometricsState(requestValues: UserIdRequestValues
    ): Single<BiometricsStateResponseValues> {
        // The state is stored per user id as ToggleState's serialized value (see the update use
        // case); a missing or unknown value reads as UNDEFINED.
        return Single.fromCallable {
            val stored = dataSource.preferences.getString(requestValues.userId, null)
            val state = ToggleState.values().firstOrNull { it.serializedValue == stored } ?: ToggleState.UNDEFINED
            BiometricsStateResponseValues(state)
        }
    }
}

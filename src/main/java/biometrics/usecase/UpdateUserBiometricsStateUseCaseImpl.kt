package biometrics.usecase

import android.content.Context
import android.content.SharedPreferences

import app.asset.DispatchAction
import app.biometrics.PreferencesDataSource
import com.obmevia.sightplanmobile.biometrics.domain.UpdateUserBiometricsStateUseCase

import io.reactivex.rxjava3.core.Completable

/**
 * Updates the biometrics state for a specific user.
 *
 * @param dataSource data source of the user biometrics state
 * @param defaultSharedPreferences default shared preferences
 * @param context context
 */

class UpdateUserBiometricsStateUseCaseImpl(
    val dataSource: PreferencesDataSource,
    val defaultSharedPreferences: SharedPreferences,
    val context: Context
) : UpdateUserBiometricsStateUseCase {

    /**
     * Completable.fromAction defers the update until subscription and runs it once per subscriber.
     * An exception thrown by the action becomes an onError.
     */
    override fun updateUserBiometricsState(requestValues: BiometricsEnabledRequestValues): Completable {
        // 7 is the shared dispatcher's case for this use case
        return Completable.fromAction(DispatchAction(
                7, this, requestValues))
    }
}

/*
 * Exposes the location-asset lookup as a lazy RxJava Single: both entry points build a case-0
 * LambdaDispatcher around this object and the request, and the database query runs only when the
 * Single is subscribed.
 */
package app.assets3

import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanmobile.assets.usecase.GetLocationAssetUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleOnSubscribe
import app.assets2.SlimAssetResolver
import app.database2.UserDatabaseManager

public class LocationAssetUseCaseImpl(public val slimAssetQueryTransformer: SlimAssetResolver,
        public val databaseHandler: UserDatabaseManager) : GetLocationAssetUseCase {
    @Suppress("UNCHECKED_CAST")
    /** The use case's entry point; the same lookup as getLocationAsset. */
    public override fun execute(requestValues: GetLocationAssetRequestValues): Single<SPSlimAsset> = getLocationAsset(requestValues)

    /**
     * Each call creates a fresh dispatcher, so every subscription repeats the lookup.
     */
    public fun getLocationAsset(requestValues: GetLocationAssetRequestValues): Single<SPSlimAsset> {
        val emitterOnSubscribe: SingleOnSubscribe<SPSlimAsset> =
                LambdaDispatcher(0, this, requestValues) as SingleOnSubscribe<SPSlimAsset>
        return Single.create(emitterOnSubscribe)
    }
}

/*
 * Builds one of thirteen objects picked by selector, with any selector outside 0–12 falling to a
 * new ModelRepository. Most branches construct a new instance on every get(), so whether callers
 * share one object depends on how the factory is held. Selector 2 hands back the application's
 * existing EventBus, and selector 0 returns a fixed string.
 */
package app.di2

import app.asset.images.AssetTaskRepository
import app.asset.view.SpAssetPropertiesFetcher as AssetViewRepository
import tracking.DhlUpsValidator
import tracking.FedexValidator
import tracking.UspsValidator
import app.buildinfo.AppBuildConfig
import app.courier.BarcodeCourierDetector
import app.database2.ModelRepository
import app.editor.panels.Preconditions
import legal.LegalUriBuilder
import app.packages.PackageViewModel
import app.packages.nav.CreatePackageViewModel
import app.display.ClientDeploymentIdRetriever
import app.display.LocaleUtil
import app.display.StringValueChecker
import com.aftership.sdk.AfterShip
import com.aftership.sdk.model.AftershipOption
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import dagger.internal.Factory
import org.greenrobot.eventbus.EventBus

class ConstantFactory : Factory<Any> {

    val selector: Int

    constructor (selector: Int) {
        this.selector = selector
    }

    /**
     * The AppModule argument is not stored. Only the selector is kept, so both constructors
     * produce the same behaviour.
     */
    constructor (delegate: AppModule, selector: Int) {
        this.selector = selector
    }

    override fun get(): Any =
        when (selector) {
            11 -> AfterShip(
                "YOUR_AFTERSHIP_API_KEY",
                AftershipOption()
            )

            // Selectors 4, 5, 6 and 10 each create their own ModelRepository, so those products
            // never share one.
            10 -> CreatePackageViewModel(
                ModelRepository()
            )

            9 -> StringValueChecker()
            8 -> LocaleUtil()
            7 -> ClientDeploymentIdRetriever()
            6 -> PackageViewModel(
                ModelRepository()
            )

            5 -> AssetTaskRepository(
                ModelRepository()
            )

            4 -> AssetViewRepository(
                ModelRepository()
            )

            3 -> LegalUriBuilder()
            // Returns the app-wide eventBus held by ObmeViaMobileApp rather than building one.
            2 -> Preconditions.checkNotNull<EventBus>(
                ObmeViaMobileApp.eventBus
            )

            1 -> AppBuildConfig()
            0 -> "https://app.example/"
            // Selector 12 supplies the barcode courier detector that MainActivityComponentImpl
            // feeds into the package-scan view model chain.
            12 -> BarcodeCourierDetector(
                com.facebook.imagepipeline.memory.AppHelpers(), UspsValidator(), FedexValidator(),
                DhlUpsValidator(1), DhlUpsValidator(0)
            )

            else -> ModelRepository()
        }
}

/*
 * Builds view-model factories for the main activity and reacts to live-query changes. The activity
 * constructor stores ConstantFactory and ServiceFactory2 instances in untyped fields.
 * createViewModelFactory later casts them back and maps each view-model class to its factory, so
 * each field's runtime type must stay what the constructor puts there. The no-argument constructor
 * leaves every field null, so the non-null casts in createViewModelFactory and changed need the
 * other constructor.
 */
package app.di2

import com.couchbase.lite.f0_2 as QueryChange
import com.couchbase.lite.QueryChangeListener
import com.google.common.collect.ImmutableMap
import com.obmevia.sightplanmobile.activities.mainActivity.MainActivityComponent
import com.obmevia.sightplanmobile.packages.receive_package.CreateEditPackageComponent
import app.attachments.AttachmentIdParser
import app.inject.DaggerProviderUtil
import app.packages.nav.CreatePackageViewModel
import app.packages.PackageViewModel
import app.packagescan.PackageScanViewModel
import app.query.BaseWebViewFragment
import app.sync.ModuleProviderFactory
import javax.inject.Provider

class MainActivityComponentImpl : MainActivityComponent, QueryChangeListener,
    CreateEditPackageComponent {

    var activity: Any? = null
    var viewModelMapBuilder: Any? = null
    var aftershipStore: Any? = null
    var imagePoolHolder: Any? = null
    var viewModelMapProvider: Any? = null
    var aftershipProvider: Any? = null
    /** BaseWebViewFragment's live-query registrations, removed again in its onPause. */
    var queryToken: Any? = null
    var queryRegistry: Any? = null
    var modelToken: Any? = null
    var modelRegistry: Any? = null
    var disposables: Any? = null

    constructor (activity: AttachmentIdParser?) {
        this.activity = activity
        this.viewModelMapBuilder = ConstantFactory(
            10
        )
        this.aftershipStore = ConstantFactory(
            6
        )
        this.imagePoolHolder = ConstantFactory(12)
        // Only the AfterShip client goes through DaggerProviderUtil.provider. The view-model
        // factories stay raw, and each get() on them builds a new view model.
        val provider: Provider<*> = DaggerProviderUtil.provider(
            ConstantFactory(11)
        )
        this.aftershipProvider = provider
        // Chain for PackageScanViewModel. ConstantFactory 12's BarcodeCourierDetector and
        // MultiProviderFactory 10's AfterShipCourierDetector, which wraps the selector-11 client,
        // go into ModuleProviderFactory selector 23. ServiceFactory2 selector 20 casts that result
        // to GetCourierForScannedCodeUseCase.
        this.viewModelMapProvider = ServiceFactory2(
            ModuleProviderFactory(
                imagePoolHolder as ConstantFactory,
                MultiProviderFactory(provider, 10),
                23
            ), 20
        )
    }

    constructor () {}

    /**
     * ImmutableMap.of rejects duplicate keys, so each view-model class may appear only once. A
     * class left out of this map makes ViewModelProviderFactory.create throw.
     */
    fun createViewModelFactory(): ViewModelProviderFactory {
        return ViewModelFactoryModule.createViewModelFactory(
            activity as AttachmentIdParser,
            ImmutableMap.of<Class<*>, Provider<*>>(
                CreatePackageViewModel::class.java,
                viewModelMapBuilder as ConstantFactory,
                PackageViewModel::class.java,
                aftershipStore as ConstantFactory,
                PackageScanViewModel::class.java,
                viewModelMapProvider as ServiceFactory2
            )
        )
    }

    /**
     * Requires the stored activity to also be a BaseWebViewFragment. Each change pushes its
     * loadUrlTask into refreshSubject.
     */
    override fun changed(change: QueryChange) {
        val bridge = activity as BaseWebViewFragment
        bridge.refreshSubject.onNext(bridge.loadUrlTask)
    }
}

/*
 * Builds the site chooser's list models, and which subscribe RxJava calls decides how. As a
 * Single, it reads each input as a LookupKey, caches it in the loader's statesByHash, and emits
 * rebuilt models that are marked changed and carry the key. As an Observable, it reads the inputs
 * as models and filters them with callback checks and the three SiteFilter stages. It then sorts
 * them with SiteComparator and emits one list while the subscriber is still there.
 */
package site.chooser

import app.scan.MultiCallback
import app.sync.StorageComponentImpl
import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import timber.log.Timber

class SiteLoader constructor(
        private val siteInfos: List<Any>,
        private val engine: SiteChooserLoader
) : ObservableOnSubscribe<List<AnnotatedSiteChooserListItemModel>>, SingleOnSubscribe<List<AnnotatedSiteChooserListItemModel>> {

    // region Implementation of SingleOnSubscribe<List<T>>

    override fun subscribe(emitter: SingleEmitter<List<AnnotatedSiteChooserListItemModel>>) {
        val newModels: MutableList<AnnotatedSiteChooserListItemModel> = mutableListOf()
        siteInfos.forEach {
            val result = it as LookupKey
            val id = result.label
            val rawModel = engine.findModel(id)
            // Keys without a model are logged and skipped, so the emitted list can be shorter than
            // the input.
            if (rawModel == null) {
                Timber.e("$id did not produce a model")
                return@forEach
            }
            // The key is cached under the id's hash code, the same entry SiteSwitch reads its
            // counts from.
            engine.statesByHash.put(id.hashCode(), result)
            val model = engine.rebuildModel(rawModel)
            model.markChanged()
            model.siteInfo = result
            newModels.add(model)
        }
        emitter.onSuccess(newModels)
    }

    // endregion

    // region Implementation of ObservableOnSubscribe<List<T>>

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(emitter: ObservableEmitter<List<AnnotatedSiteChooserListItemModel>>) {
        val filterState = AppAccess.storageComponent(AppAccess.application()).sectionRepository()
        val models = (siteInfos as List<AnnotatedSiteChooserListItemModel>).asSequence()
                .filter { MultiCallback(emitter, 7).invoke(it) as Boolean }
                .filter(SiteFilter(filterState, 0))
                .filter(SiteFilter(filterState, 1))
                .filter(SiteFilter(filterState, 2))
                .filter { MultiCallback(engine, 8).invoke(it) as Boolean }
                .toList()
                .takeIf { !emitter.isDisposed }
                ?.sortedWith(
                        SiteComparator(engine, filterState)
                ) ?: listOf()
        // A subscriber that disposed during filtering gets nothing: sorting is skipped and no list
        // is emitted.
        if (!emitter.isDisposed) {
            emitter.onNext(models)
        }
    }

    // endregion
}

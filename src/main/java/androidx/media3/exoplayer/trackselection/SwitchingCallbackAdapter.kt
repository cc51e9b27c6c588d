/*
 * Implements several callback and Rx source interfaces in one adapter that keeps only two values:
 * target, cast in each method to the type that callback needs, and kind, which picks a branch
 * where one method serves several cases. The callbacks share no other state and need no call
 * order. A target or argument of the wrong type fails with ClassCastException at the cast.
 */
package androidx.media3.exoplayer.trackselection

import com.couchbase.lite.internal.n
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener

import app.solsano.models.PriorSummarySection

import app.filtering.PackageFilterHolder
import app.packages2.PeopleFilterSettings

import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

import app.voice.RequestValues2 as RequestValues
import app.voice.VoiceCompletableTask

class SwitchingCallbackAdapter(val target: Any, val kind: Int) :
    CompletableOnSubscribe, FilterSettingsUpdateListener<com.obmevia.sightplanlib.model.FilterSettings<*>>,
    com.couchbase.lite.internal.core.C4DatabaseObserverListener, com.couchbase.lite.internal.utils.Fn.Consumer<Any?>,
    com.couchbase.lite.internal.utils.Fn.Runner,
    SingleOnSubscribe<Any> {

    override fun a() {
        val doc = target as com.couchbase.lite.c
        n.b().d(0L, doc.e, androidx.media3.exoplayer.source.preload.DispatchRunnable(doc, 5))
    }

    /**
     * Every kind takes the else branch, so kind has no effect here; the list replaces whatever the
     * target held before.
     */
    override fun accept(value: Any?) {
        // `value` must be a List.
        when (kind) {
            else -> {
                val list = value as List<*>
                (target as com.couchbase.lite.j).p.set(list)
            }
        }
        return
    }

    /**
     * Only PeopleFilterSettings is accepted; any other FilterSettings subtype throws before the
     * holder is updated.
     */
    override fun onFilterSettingsUpdated(newSettings: com.obmevia.sightplanlib.model.FilterSettings<*>) {
        val filterSettings = newSettings as PeopleFilterSettings
        val holder = target as PackageFilterHolder
        holder.updateSettings(filterSettings)
    }

    /**
     * For kind 8, the query runs if present and the emitter completes even when the query is null.
     * For any other kind, the emitter goes to the voice task, so completion or error is left to
     * that task.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        when (kind) {
            8 -> {
                val summarySection = target as PriorSummarySection
                summarySection.query?.execute()
                emitter.onComplete()
            }
            else -> {
                val voiceTaskBuilder = target as RequestValues
                val instance = ObmeViaMobileApp.instance
                val voiceTask = VoiceCompletableTask(voiceTaskBuilder, emitter)
                AppAccess.dispatchVoiceTask(voiceTask)
            }
        }
        return
    }

    /**
     * Kind 27 builds media data from a JSON array, 28 fetches a one-shot status, and any other
     * kind loads the user's locations. The inner Single's result or error is then forwarded to
     * this emitter.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        val single: io.reactivex.rxjava3.core.Single<out Any> = when (kind) {
            27 -> com.obmevia.sightplanlib.model.completions.completionFlow.CompletionAttachmentMediaDataBuilder().attachmentMediaDataForJsonArray(target as org.json.JSONArray)
            28 -> (target as com.obmevia.sightplanlib.model.user.UserLocationAccessWatcher).getOneShotStatus()
            else -> com.obmevia.sightplanlib.model.user.UserLocationValidationHelper.getUserLocationsBackgroundObservable(target as com.obmevia.sightplanlib.model.user.SPUser)
        }
        single.cast(Any::class.java).subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
    }
}

package androidx.media3.exoplayer.trackselection

import com.couchbase.lite.internal.n
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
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

import voice.RequestValues
import app.voice.VoiceCompletableTask

/**
 * One adapter implements many single-method callbacks. Each method casts `target` to the type it
 * needs, so a `target` that does not match the method being called fails with ClassCastException
 * only when that method runs, not at construction. Methods without a `when` ignore `kind`.
 */
class SwitchingCallbackAdapter(val target: Any, val kind: Int) :
    androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory,
    androidx.media3.exoplayer.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    androidx.media3.extractor.BinarySearchSeeker.SeekTimestampConverter,
    androidx.media3.container.ReorderingSeiMessageQueue.SeiConsumer,
    androidx.media3.common.util.Consumer<Any?>, com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener,
    CompletableOnSubscribe, FilterSettingsUpdateListener,
    com.couchbase.lite.internal.core.C4DatabaseObserverListener, com.couchbase.lite.internal.utils.Fn.Consumer<Any?>,
    com.couchbase.lite.internal.utils.Fn.Provider<Any?>, com.couchbase.lite.internal.utils.Fn.Runner,
    SynchronizationGuard.CriticalSection<Any?>, androidx.core.view.accessibility.AccessibilityViewCommand,
    com.google.firebase.inject.Deferred.DeferredHandler<Any?>, com.google.android.gms.tasks.Continuation<Any?, Any?>,
    com.google.android.datatransport.Transformer<Any?, Any?>, com.google.gson.internal.ObjectConstructor<Any?>,
    SingleOnSubscribe<Any> {

    override fun a() {
        val doc = target as com.couchbase.lite.c
        n.b().d(0L, doc.e, androidx.media3.exoplayer.source.preload.c(doc, 5))
    }

    override fun accept(value: Any?) {
        // Kinds 4 and 5 both expect a CuesWithTiming. Every other kind falls to the last branch,
        // which expects `value` to be a List.
        when (kind) {
            4 -> androidx.media3.extractor.text.SubtitleExtractor.a(target as androidx.media3.extractor.text.SubtitleExtractor, value as androidx.media3.extractor.text.CuesWithTiming)
            5 -> (target as com.google.common.collect.ImmutableList.Builder<androidx.media3.extractor.text.CuesWithTiming>).add(value as androidx.media3.extractor.text.CuesWithTiming)
            else -> {
                val list = value as List<*>
                (target as com.couchbase.lite.j).p.set(list)
            }
        }
        return
    }

    override fun apply(value: Any?): Any? {
        return com.google.firebase.sessions.EventGDTLogger.a(target as com.google.firebase.sessions.EventGDTLogger, value as com.google.firebase.sessions.SessionEvent)
    }

    override fun onFilterSettingsUpdated(newSettings: com.obmevia.sightplanlib.model.FilterSettings) {
        val filterSettings = newSettings as PeopleFilterSettings
        val holder = target as PackageFilterHolder
        holder.updateSettings(filterSettings)
    }

    override fun construct(): Any? {
        // Only kind 25 treats `target` as a Constructor. Any other kind must supply a Class.
        return when (kind) {
            25 -> com.google.gson.internal.ConstructorConstructor.s(target as java.lang.reflect.Constructor<*>)
            else -> com.google.gson.internal.ConstructorConstructor.e(target as Class<*>)
        }
    }

    override fun consume(presentationTimeUs: Long, seiBuffer: androidx.media3.common.util.ParsableByteArray) {
        // Kind 3 sends SEI data to the fragmented MP4 extractor. All other kinds expect a
        // SeiReader target.
        when (kind) {
            3 -> androidx.media3.extractor.mp4.FragmentedMp4Extractor.a(target as androidx.media3.extractor.mp4.FragmentedMp4Extractor, presentationTimeUs, seiBuffer)
            else -> androidx.media3.extractor.ts.SeiReader.a(target as androidx.media3.extractor.ts.SeiReader, presentationTimeUs, seiBuffer)
        }
        return
    }

    override fun create(rendererIndex: Int, trackGroup: androidx.media3.common.TrackGroup?, formatSupports: IntArray?): List<*> {
        return androidx.media3.exoplayer.trackselection.DefaultTrackSelector.b(target as androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters, rendererIndex, trackGroup, formatSupports)
    }

    override fun createAdaptiveTrackSelection(definition: androidx.media3.exoplayer.trackselection.ExoTrackSelection.Definition?): androidx.media3.exoplayer.trackselection.ExoTrackSelection {
        return androidx.media3.exoplayer.trackselection.RandomTrackSelection.Factory.a(target as androidx.media3.exoplayer.trackselection.RandomTrackSelection.Factory, definition)
    }

    override fun execute(): Any? {
        // Kinds 15 to 17 return the store or uploader result. Any unlisted kind needs a
        // WorkInitializer as `target`.
        return when (kind) {
            15 -> (target as com.google.android.datatransport.runtime.scheduling.persistence.EventStore).cleanUp()
            16 -> (target as com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore).loadClientMetrics()
            17 -> com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader.c(target as com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader)
            else -> com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer.a(target as com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer)
        }
    }

    override fun handle(provider: com.google.firebase.inject.Provider<Any?>?) {
        when (kind) {
            20 -> com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy.b(target as com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy, provider)
            else -> com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy.a(target as com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener, provider)
        }
        return
    }

    override fun onNavigationItemSelected(item: android.view.MenuItem): Boolean {
        return androidx.navigation.ui.NavigationUI.e(target as androidx.navigation.NavController, item)
    }

    override fun perform(view: android.view.View, arguments: androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments?): Boolean {
        return com.google.android.material.bottomsheet.BottomSheetDragHandleView.a(target as com.google.android.material.bottomsheet.BottomSheetDragHandleView, view, arguments)
    }

    override fun subscribe(emitter: CompletableEmitter) {
        when (kind) {
            // The emitter completes even when `query` is null, so a missing query never leaves the
            // subscriber waiting.
            8 -> {
                val summarySection = target as PriorSummarySection
                summarySection.query?.execute()
                emitter.onComplete()
            }
            else -> {
                // This branch never signals the emitter itself. The emitter is passed into the
                // voice task, so completion or failure is left to that task.
                val voiceTaskBuilder = target as RequestValues
                val instance = ObmeViaMobileApp.instance
                val voiceTask = VoiceCompletableTask(voiceTaskBuilder, emitter)
                AppAccess.dispatchVoiceTask(voiceTask)
            }
        }
        return
    }

    override fun then(task: com.google.android.gms.tasks.Task<Any?>): Any? {
        // Kind 22 hands the task to the session coordinator. Any other kind expects a
        // CountDownLatch as `target`.
        return when (kind) {
            22 -> com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator.b(target as com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator, task)
            else -> com.google.firebase.crashlytics.internal.common.Utils.b(target as java.util.concurrent.CountDownLatch, task)
        }
    }

    override fun timeUsToTargetTime(time: Long): Long {
        // The seek target is expressed as a FLAC sample number, so this converts the microsecond
        // time into one.
        return (target as androidx.media3.extractor.FlacStreamMetadata).getSampleNumber(time)
    }

    override fun subscribe(emitter: SingleEmitter<Any>) {
        // Kind 27 needs a JSONArray target, kind 28 a UserLocationAccessWatcher, and any other
        // kind an SPUser.
        when (kind) {
            27 -> com.obmevia.sightplanlib.model.completions.completionFlow.CompletionAttachmentMediaDataBuilder.c(target as org.json.JSONArray, emitter)
            28 -> com.obmevia.sightplanlib.model.user.UserLocationAccessWatcher.a(target as com.obmevia.sightplanlib.model.user.UserLocationAccessWatcher, emitter)
            else -> com.obmevia.sightplanlib.model.user.UserLocationValidationHelper.a(target as com.obmevia.sightplanlib.model.user.SPUser, emitter)
        }
    }
}

package app.paging

import android.graphics.Bitmap
import android.view.SurfaceView
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.internal.CameraUseCaseAdapter
import androidx.compose.runtime.ShouldPauseCallback
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder
import androidx.media3.exoplayer.image.ImageDecoderException
import app.sync.StorageComponentImpl
import app.sync.SyncStartResult
import com.obmevia.sightplanlib.util.ui.conductorControllers.ActionViewCollapseRequestListener
import com.obmevia.sightplanmobile.AppAccess
import io.intercom.android.sdk.utilities.commons.TimeProvider
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.functions.Predicate
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * Shared implementation of several callback interfaces; [type] selects the variant where one
 * interface has more than one.
 */
class MultiplexDelegate(val type: Int) : Predicate<PageEvent>, TimeProvider, ActionViewCollapseRequestListener,
        HttpLoggingInterceptor.Logger, CompletableOnSubscribe, Preview.SurfaceProvider, DoubleFunction,
        ShouldPauseCallback, TextInclusionStrategy, VisualTransformation, Interpolator, DebugViewProvider,
        ListenerSet.Event<Player.Listener>, CacheKeyFactory, ListenerSet.IterationFinishedEvent<AnalyticsListener>,
        BitmapFactoryImageDecoder.BitmapDecoder {

    override fun buildCacheKey(dataSpec: DataSpec): String {
        return CacheKeyFactory.b(dataSpec)
    }

    override fun log(message: String) {
        // Every OkHttp log line goes to the verbose level under the tag "OkHttp".
        Timber.tag("OkHttp").v(message)
    }

    /**
     * Intentionally does nothing when a collapse is requested.
     */
    override fun collapseActionView() {}

    override fun currentTimeMillis(): Long {
        // Wall-clock time, so values can jump if the device clock changes.
        return System.currentTimeMillis()
    }

    @Throws(ImageDecoderException::class)
    override fun decode(data: ByteArray, length: Int): Bitmap {
        return BitmapFactoryImageDecoder.Factory.a(length, data)
    }

    override fun filter(text: AnnotatedString): TransformedText {
        return VisualTransformation.Companion.a(text)
    }

    override fun getDebugPreviewSurfaceView(width: Int, height: Int): SurfaceView? {
        return DebugViewProvider.a(width, height)
    }

    override fun getInterpolation(v: Float): Float {
        // Types 18 to 23 pick a Transition function. Any other value falls back to Transition.b,
        // so an unlisted type never throws here.
        return when (type) {
            18 -> Transition.a(v)
            19 -> Transition.h(v)
            20 -> Transition.f(v)
            21 -> Transition.e(v)
            22 -> Transition.c(v)
            23 -> Transition.g(v)
            else -> Transition.b(v)
        }
    }

    override fun invoke(d: Double): Double {
        // Types 6 to 11 pick a ColorSpaces function. Every other type falls back to Rgb.e.
        return when (type) {
            6 -> ColorSpaces.b(d)
            7 -> ColorSpaces.e(d)
            8 -> ColorSpaces.c(d)
            9 -> ColorSpaces.f(d)
            10 -> ColorSpaces.d(d)
            11 -> ColorSpaces.a(d)
            else -> Rgb.e(d)
        }
    }

    override fun isIncluded(textBounds: Rect, rect: Rect): Boolean {
        // Types 14 and 15 have their own strategy. Any other type uses Companion.b.
        return when (type) {
            14 -> TextInclusionStrategy.Companion.c(textBounds, rect)
            15 -> TextInclusionStrategy.Companion.a(textBounds, rect)
            else -> TextInclusionStrategy.Companion.b(textBounds, rect)
        }
    }

    override fun onSurfaceRequested(request: SurfaceRequest) {
        CameraUseCaseAdapter.a(request)
    }

    override fun shouldPause(): Boolean {
        return LayoutNodeSubcompositionsState.a()
    }

    override fun subscribe(emitter: CompletableEmitter) {
        // Sync start is checked synchronously. Anything but SUCCESS becomes an error, and a failed
        // cast throws inside create, which Rx also delivers as onError.
        if ((AppAccess.component(AppAccess.app()) as StorageComponentImpl).syncManager().startSync() == SyncStartResult.SUCCESS) {
            emitter.onComplete()
        } else {
            emitter.onError(IllegalStateException("Failed to start sync"))
        }
    }

    override fun test(event: PageEvent): Boolean {
        // Accepts every event, so as a filter it passes the stream through unchanged.
        return true
    }

    override fun invoke(listener: Player.Listener) {
        // Each listener in the set is told the first frame was rendered.
        listener.onRenderedFirstFrame()
    }

    override fun invoke(listener: AnalyticsListener, eventFlags: FlagSet) {
        DefaultAnalyticsCollector.p0(listener, eventFlags)
    }
}

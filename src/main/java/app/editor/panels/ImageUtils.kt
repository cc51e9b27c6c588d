/*
 * Companion helpers for bitmap conversion, OpenGL program linking, message building and small view
 * and config conveniences, callable from Java as statics. convertToBitmap reuses the drawable's
 * own bitmap when its config already matches and no rescaling is needed. Otherwise it draws the
 * drawable into a new bitmap sized by resolveScale. createProgram needs a current GL context on
 * the calling thread, and the caller owns the program it returns.
 */
package app.editor.panels

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.opengl.GLES20
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.view.View
import app.shared.GlErrorChecker
import app.support2.SUPPORTED_CONFIGS
import app.support2.toPixelSize
import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.NetworkFetcher
import gl.GlConstants
import gl.shader.ShaderSource
import mapconfig.MapConfig
import mapconfig.MapConfigBuilder
import sizing.ScaleMode
import sizing.Size2
import app.ui.ContextColorResolver
import java.util.LinkedHashSet
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.capturedKClass

abstract class ImageUtils : NetworkFetcher<FetchState> {

    companion object {

        @JvmStatic
        fun combineHash(hash: Int, value: Int): Int {
            return androidx.core.content.HashAndTextUtils.hashStep(hash, value, 31)
        }

        /**
         * Builds a message whose what is corrId and whose data bundle holds each pair of global as
         * a string entry. Because putString replaces by key and the set iterates in insertion
         * order, a later pair with an already seen key wins.
         */
        @JvmStatic
        fun combineMessages(corrId: Int, global: LinkedHashSet<Pair<String, String>>, local: Messenger?): Message {
            val command = Message.obtain(null, corrId)
            val b = Bundle()
            global.let {
                it.forEach { (tk, vl) ->
                    b.putString(tk, vl)
                }
            }
            command.data = b

            // A null local keeps the reply target that obtain already set instead of clearing it.
            command.replyTo = local ?: command.replyTo

            return command
        }

        /**
         * Returns the factor that maps the source onto the destination. FILL takes the larger
         * ratio so the destination is covered, and FIT takes the smaller so the source fits
         * inside. For 200x100 into 100x100 the ratios are 0.5 and 1.0, so FILL gives 1.0 and FIT
         * gives 0.5.
         */
        @JvmStatic
        fun resolveScale(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: ScaleMode): Double {
            val wScale = dstWidth.toDouble() / srcWidth
            val hScale = dstHeight.toDouble() / srcHeight
            return when (scale) {
                ScaleMode.FILL -> Math.max(wScale, hScale)
                ScaleMode.FIT -> Math.min(wScale, hScale)
            }
        }

        @JvmStatic
        fun convertToBitmap(
            drawable: Drawable,
            config: Bitmap.Config?,
            size: Size2,
            scale: ScaleMode,
            allowInexactSize: Boolean
        ): Bitmap {
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                // A null config, and configs that isHardware reports, are compared as ARGB_8888,
                // the same config the drawing path below creates.
                val safeConfig = if (config != null && !ContextColorResolver.isHardware(config)) config else Bitmap.Config.ARGB_8888
                if (bitmap.config == safeConfig) {
                    // The drawable's own bitmap is reused when any size is acceptable or the
                    // factor is exactly 1.0. Size2.ORIGINAL makes the destination equal the
                    // source, so it yields 1.0.
                    if (allowInexactSize) {
                        return bitmap
                    }
                    val original = Size2.ORIGINAL
                    val factor = resolveScale(
                        bitmap.width,
                        bitmap.height,
                        if (size == original) bitmap.width else size.width.toPixelSize(scale),
                        if (size == original) bitmap.height else size.height.toPixelSize(scale),
                        scale
                    )
                    if (factor == 1.0) {
                        return bitmap
                    }
                }
            }

            val mutated = drawable.mutate()
            SUPPORTED_CONFIGS
            // Drawables without an intrinsic size are drawn at 512px
            var width = (mutated as? BitmapDrawable)?.bitmap?.width ?: mutated.intrinsicWidth
            if (width <= 0) {
                width = 512
            }
            var height = (mutated as? BitmapDrawable)?.bitmap?.height ?: mutated.intrinsicHeight
            if (height <= 0) {
                height = 512
            }

            val original = Size2.ORIGINAL
            val factor = resolveScale(
                width,
                height,
                if (size == original) width else size.width.toPixelSize(scale),
                if (size == original) height else size.height.toPixelSize(scale),
                scale
            )
            // With an intrinsic size of 100x50 drawn into 200x200 with FIT, the ratios are 2.0 and
            // 4.0, so the factor is 2.0 and the bitmap is 200x100.
            val bitmapWidth = (width * factor).roundToInt()
            val bitmapHeight = (factor * height).roundToInt()
            val result = Bitmap.createBitmap(
                bitmapWidth,
                bitmapHeight,
                if (config == null || ContextColorResolver.isHardware(config)) Bitmap.Config.ARGB_8888 else config
            )

            // The current bounds are saved and restored after drawing, so the drawable keeps its
            // layout bounds while it is rendered at the bitmap size.
            val bounds = mutated.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            mutated.setBounds(0, 0, bitmapWidth, bitmapHeight)
            mutated.draw(Canvas(result))
            mutated.setBounds(left, top, right, bottom)
            return result
        }

        @JvmStatic
        fun createProgram(vararg shaders: ShaderSource): Int {
            val program = GLES20.glCreateProgram()
            GlErrorChecker.check("glCreateProgram")
            if (program == 0) {
                throw RuntimeException("Could not create program")
            }
            for (shader in shaders) {
                GLES20.glAttachShader(program, shader.id)
                GlErrorChecker.check("glAttachShader")
            }
            GLES20.glLinkProgram(program)
            val linkStatus = IntArray(1)
            GLES20.glGetProgramiv(program, GlConstants.LINK_STATUS, linkStatus, 0)
            // Any status other than 1 (GL true) counts as a failed link. The info log is read
            // before the program is deleted, because the program name is no longer valid after
            // deletion.
            if (linkStatus[0] != 1) {
                val message = "Could not link program: " + GLES20.glGetProgramInfoLog(program)
                GLES20.glDeleteProgram(program)
                throw RuntimeException(message)
            }
            return program
        }

        /**
         * Returns the class captured by the descriptor, or null when none was captured.
         */
        @JvmStatic
        @OptIn(ExperimentalSerializationApi::class)
        fun SerialDescriptor.findKClass(): KClass<*>? = capturedKClass

        @JvmStatic
        fun View.getString(resId: Int): String = context.getString(resId)

        /**
         * zoom is preset to NaN and animate to true before the lambda runs, so the lambda can
         * override them. Every other field keeps the builder's own default.
         */
        @JvmStatic
        fun buildMapConfig(builder: MapConfigBuilder.() -> Unit): MapConfig {
            val configBuilder = MapConfigBuilder()
            configBuilder.zoom = Float.NaN
            configBuilder.animate = true
            builder.invoke(configBuilder)
            return MapConfig(
                configBuilder.zoom,
                configBuilder.bearing,
                configBuilder.tilt,
                configBuilder.centerLatitude,
                configBuilder.centerLongitude,
                configBuilder.minZoom,
                configBuilder.maxZoom,
                configBuilder.padding,
                configBuilder.animate
            )
        }

        /**
         * false uses GONE, so the view also gives up its layout space instead of only being
         * hidden.
         */
        @JvmStatic
        fun View.setVisible(visible: Boolean) {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}

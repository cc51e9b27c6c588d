/*
 * Applies a chain of Coil Transformations to an item's drawable and wraps the final bitmap in a
 * new DrawableItem. invoke first obtains a bitmap, reusing a BitmapDrawable's own bitmap when its
 * config is supported and otherwise rendering the drawable. It then feeds each transformation the
 * previous one's output and checks for cancellation between steps.
 */
package app.image2

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.editor.panels.ImageUtils
import coil.request.ImageRequest as ImageOptions
import coil.request.Options as LoaderOptions
import app.support2.SUPPORTED_CONFIGS
import coil.EventListener
import coil.intercept.c
import coil.transform.Transformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class ApplyTransformationsLambda constructor(
    private val interceptor: c,
    private val itemRef: DrawableItem,
    private val componentRef: LoaderOptions,
    private val allTransforms: List<Transformation>,
    private val imageLoader: EventListener,
    private val imageOptions: ImageOptions
) {
    suspend operator fun invoke(scope: CoroutineScope): DrawableItem {
        var bitmap: Bitmap?
        val component = componentRef
        val inputDrawable = itemRef.drawable
        if (inputDrawable is BitmapDrawable) {
            bitmap = inputDrawable.bitmap
            val config = bitmap!!.config
            // A null config is treated as ARGB_8888 when checking support.
            val configNe: Bitmap.Config = config ?: Bitmap.Config.ARGB_8888
            if (configNe !in SUPPORTED_CONFIGS) {
                // Fall back to drawing the input to a bitmap so that we can apply the transformations.
                bitmap =
                    ImageUtils.drawableToBitmap(inputDrawable, component.b, component.d, component.e, component.f)
            }
        } else {
            // A drawable that is not a BitmapDrawable is always rendered to a bitmap before any
            // transformation runs.
            bitmap = ImageUtils.drawableToBitmap(inputDrawable, component.b, component.d, component.e, component.f)
        }
        for (transform in allTransforms) {
            val transformation = transform as Transformation
            bitmap = transformation.transform(
                bitmap!!,
                component.d
            )
            // Throws CancellationException if the scope was cancelled, so the remaining
            // transformations are skipped.
            scope.ensureActive()
        }
        val wrapper = itemRef
        // The new item keeps the input's visible, tint and label, and only the drawable changes.
        return DrawableItem(
            BitmapDrawable(imageOptions.a.resources, bitmap!!),
            wrapper.visible,
            wrapper.tint,
            wrapper.label
        )
    }
}

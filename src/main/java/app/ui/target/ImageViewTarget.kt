/*
 * Coil target that writes request results into an ImageView and keeps animated drawables in step
 * with a lifecycle: onStart and onStop flip isStarted, and every drawable change stops the
 * outgoing animation, swaps the image, then starts the new one only while started.
 */
package app.ui.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil.target.ViewTarget
import coil.transition.TransitionTarget

class ImageViewTarget(val imageView: ImageView) : ViewTarget<ImageView>, TransitionTarget, DefaultLifecycleObserver {

    // Whether the owning lifecycle is started; drives start/stop of animated drawables.
    var isStarted = false

    override val view get() = imageView

    /**
     * Exposes the current image so transitions such as cross-fades can read it.
     */
    override val drawable get() = imageView.drawable

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        updateAnimation()
    }

    override fun onSuccess(result: Drawable) = setDrawable(result)

    override fun onError(error: Drawable?) = setDrawable(error)

    /**
     * This overload is Coil's placeholder callback, distinct from the lifecycle onStart above by
     * its parameter type.
     */
    override fun onStart(placeholder: Drawable?) = setDrawable(placeholder)

    fun updateAnimation() {
        val drawable = imageView.drawable
        val animatable = drawable as? Animatable ?: return
        if (isStarted) animatable.start() else animatable.stop()
    }

    fun setDrawable(drawable: Drawable?) {
        (imageView.drawable as? Animatable)?.stop()
        imageView.setImageDrawable(drawable)
        updateAnimation()
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is ImageViewTarget && imageView == other.imageView
    }

    override fun hashCode(): Int {
        return view.hashCode()
    }
}

/*
 * Base ConstraintLayout that links a view model's state to the window lifecycle and to
 * configuration changes. On attach it takes the hosting Context as the LifecycleOwner and hands it
 * to the subclass, and on detach it hands the same owner back for cleanup. Saving wraps the view
 * model state in a parcelable wrapper, and restoring unwraps it.
 */
package com.obmevia.sightplanmobile.sharedui.custom_views

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

abstract class CustomViewConstraintLayout<S : CustomViewState, V : CustomViewViewModel<S>>
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CustomView<S, V> {

    lateinit var lifecycleOwner: LifecycleOwner

    abstract val viewModel: V

    /**
     * Must call this in the view attached, fail early with the check
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Throws unless the view's Context itself implements LifecycleOwner; a Context that only
        // wraps such an owner fails this cast.
        lifecycleOwner = context as? LifecycleOwner ?: throw IllegalStateException("LifecycleOwner not found")
        onLifecycleOwnerAttached(lifecycleOwner)
    }

    /**
     * We need to cleanup the owner
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onLifecycleOwnerDetached(lifecycleOwner)
    }

    fun restoreStateAfterConfiguration(savedState: Parcelable?) {
        if (savedState is CustomViewStateWrapper) {
            // restore state
            viewModel.state = savedState.state!!
        }
    }

    fun saveStateOnConfiguration(): Parcelable? {
        // save state
        return CustomViewStateWrapper(viewModel.state)
    }
}

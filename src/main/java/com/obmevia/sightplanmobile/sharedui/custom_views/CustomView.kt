package com.obmevia.sightplanmobile.sharedui.custom_views

import androidx.lifecycle.LifecycleOwner

/**
 * Interface for our custom views
 */
interface CustomView<S : CustomViewState, V : CustomViewViewModel<S>> {
    /**
     * call this from the view when it is attached to a window
     */
    fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner)

    /**
     * call this from the view when it is detached from the window
     */
    fun onLifecycleOwnerDetached(lifecycleOwner: LifecycleOwner)
}

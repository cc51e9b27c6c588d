package com.obmevia.sightplanmobile.sharedui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.obmevia.sightplanlib.util.ui.SoftKeyboard

/**
 * Reports the soft keyboard opening and closing over a view to a listener, while the lifecycle
 * owner is started.
 */
interface KeyboardUIListener {
    fun subscribeToKeyboardEvents(
        rootView: View,
        listener: SoftKeyboard.SoftKeyboardListener,
        lifecycleOwner: LifecycleOwner
    )
}

/*
 * Ties soft-keyboard detection to a lifecycle. Subscribing builds a SoftKeyboardHelper on the root
 * view, stores the listener and registers this object as a lifecycle observer. After that, onStart
 * and onStop start and stop listening, and onDestroy drops both references.
 */
package app.status

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.obmevia.sightplanlib.util.ui.SoftKeyboard.SoftKeyboardListener
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.sharedui.KeyboardUIListener

/**
 * A [DefaultLifecycleObserver] that manages a [SoftKeyboardHelper] instance along with a
 * [SoftKeyboardListener], listening only while the lifecycle is started.
 */
class KeyboardVisibilityObserver : KeyboardUIListener, DefaultLifecycleObserver {
    var keyboardDetector: SoftKeyboardHelper? = null
    var keyboardListener: SoftKeyboardListener? = null

    /**
     * Attaches this class to [rootView] and to the lifecycle of [lifecycleOwner].
     */
    override fun subscribeToKeyboardEvents(rootView: View, listener: SoftKeyboardListener, lifecycleOwner: LifecycleOwner) {
        keyboardDetector = SoftKeyboardHelper(rootView)
        keyboardListener = listener
        // Registering last matters: a lifecycle that is already started triggers onStart right
        // away, and the helper and listener must already be set by then.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun attach(rootView: View, listener: SoftKeyboardListener, lifecycleOwner: LifecycleOwner) =
        subscribeToKeyboardEvents(rootView, listener, lifecycleOwner)

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // Once both fields are null, onStart and onStop do nothing until the next subscribe.
        keyboardListener = null
        keyboardDetector = null
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        keyboardDetector?.startListening(keyboardListener)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Hands the same listener instance that was passed to startListening.
        keyboardDetector?.stopListening(keyboardListener)
    }
}

package com.obmevia.sightplanmobile.feature.assignment.create_edit.media

import android.view.KeyEvent
import android.view.View

/**
 * The target must match the kind: a TaskCreationScanController for 0, or a no-argument function
 * otherwise. A mismatch throws ClassCastException.
 */
internal class KeyEventDispatcher(private val target: Any, private val kind: Int) : View.OnKeyListener {

    // Kind 0 forwards to the scan controller; any other kind runs the callback on a delete key press
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean = when (kind) {
        0 -> TaskCreationScanController.onScanKeyPressed(target as TaskCreationScanController, v, keyCode, event)
        else -> {
            (target as (() -> Unit)).let {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        it()
                    }
                }
            }
            // Returns false so the delete key still reaches the view.
            false
        }
    }
}

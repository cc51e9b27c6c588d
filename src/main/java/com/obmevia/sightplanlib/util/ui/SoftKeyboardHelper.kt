/*
 * The constructor registers the layout listener at once, so watching starts before any listener is
 * added. The watching flag keeps that registration single; stopListening removes it when the last
 * listener goes, and startListening adds it again. release also drops the root view, after which
 * watch does nothing. The companion keeps process-wide keyboard state and static show and hide
 * helpers, which set isKeyboardRequested before asking the input method.
 */
package com.obmevia.sightplanlib.util.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.dispatch.ViewLayoutListener

/**
 * Watches a root view's visible frame to tell [SoftKeyboard.SoftKeyboardListener]s when the soft
 * keyboard shows or hides (see [ViewLayoutListener] opcode 4), and shows or hides the keyboard.
 */
class SoftKeyboardHelper(rootView: View) {

    /**
     * Nullable so release can drop the view; once it is null, watch returns early and no layout
     * listener is added again.
     */
    private var rootView: View? = rootView
    /**
     * One instance per helper, so the object removed in unwatch is the same one added in watch.
     */
    private val layoutListener = ViewLayoutListener(4, rootView, this)
    /**
     * Without this guard a second watch would register the same layout listener twice.
     */
    private var watching = false

    val listeners: MutableList<SoftKeyboard.SoftKeyboardListener> = ArrayList()

    /**
     * A visible frame taller than this counts as keyboard hidden: three quarters of the window.
     */
    val lastHeight: Int
        get() = (rootView?.rootView?.height ?: 0) * 3 / 4

    init {
        watch()
    }

    private fun watch() {
        val view = rootView ?: return
        if (!watching) {
            view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            watching = true
        }
    }

    /**
     * Null and already present listeners are ignored, so each listener appears at most once.
     */
    fun addListener(listener: SoftKeyboard.SoftKeyboardListener?) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: SoftKeyboard.SoftKeyboardListener?) {
        listeners.remove(listener)
    }

    /**
     * These four methods only forward to addListener and removeListener.
     */
    fun addSoftKeyboardListener(listener: SoftKeyboard.SoftKeyboardListener?) = addListener(listener)

    fun removeSoftKeyboardListener(listener: SoftKeyboard.SoftKeyboardListener?) = removeListener(listener)

    fun addKeyboardListener(listener: SoftKeyboard.SoftKeyboardListener?) = addListener(listener)

    fun removeKeyboardListener(listener: SoftKeyboard.SoftKeyboardListener?) = removeListener(listener)

    fun startListening(listener: SoftKeyboard.SoftKeyboardListener?) {
        watch()
        addListener(listener)
    }

    /**
     * Watching stops only when no listener is left: with two listeners, stopping one keeps the
     * other informed.
     */
    fun stopListening(listener: SoftKeyboard.SoftKeyboardListener?) {
        removeListener(listener)
        if (listeners.isEmpty()) {
            unwatch()
        }
    }

    private fun unwatch() {
        if (watching) {
            rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
            watching = false
        }
    }

    /** Stops watching and drops every listener. */
    fun stop() {
        // Unregisters before clearing, so no layout pass reaches an emptied list.
        unwatch()
        listeners.clear()
    }

    fun dispose() = stop()

    fun release() {
        stop()
        rootView = null
    }

    /**
     * Companion state is static, so every helper and caller shares it.
     */
    companion object {

        /** Last keyboard state that the layout watcher saw. */
        @JvmField
        var keyboardShown: Boolean = false

        /** True after the keyboard was asked for, until it is asked to hide. */
        @JvmStatic
        var isKeyboardRequested: Boolean = false

        /** True when a hardware keyboard is attached and not hidden. */
        @JvmStatic
        val isHardwareKeyboard: Boolean
            get() {
                // Reads the system-wide configuration, not the activity's: a QWERTY keyboard with
                // hardKeyboardHidden NO gives true, and one that is present but hidden gives
                // false.
                val config = Resources.getSystem().configuration
                return config.keyboard != Configuration.KEYBOARD_NOKEYS &&
                    config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
            }

        @JvmStatic
        val isHardKeyboardConnected: Boolean
            get() = isHardwareKeyboard

        private fun inputMethodManager(context: Context): InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        @JvmStatic
        fun hideKeyboard(view: View?) {
            // A null view returns without clearing isKeyboardRequested.
            view ?: return
            isKeyboardRequested = false
            inputMethodManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        fun hideKeyboard(activity: Activity?) {
            activity ?: return
            // With nothing focused the decor view is used, which carries the window's token; with
            // no window either, the null passes through and nothing happens.
            val focused = activity.currentFocus ?: activity.window?.decorView
            hideKeyboard(focused)
        }

        @JvmStatic
        fun hide(view: View?) = hideKeyboard(view)

        @JvmStatic
        fun hideKeyboardFromView(view: View?) = hideKeyboard(view)

        @JvmStatic
        fun hideSoftKeyboard(activity: Activity?) = hideKeyboard(activity)

        @JvmStatic
        fun hideKeyboardForActivity(activity: Activity?) = hideKeyboard(activity)

        @JvmStatic
        fun hideActivityKeyboard(activity: Activity?) = hideKeyboard(activity)

        @JvmStatic
        fun showKeyboard(view: View?) {
            view ?: return
            // The flag is set before the input method is asked, whether or not the keyboard
            // actually appears.
            isKeyboardRequested = true
            // The input method shows the keyboard for the focused view, so focus is requested
            // first; SHOW_IMPLICIT leaves the input method free to decline.
            view.requestFocus()
            inputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        @JvmStatic
        fun showSoftKeyboard(view: View?) = showKeyboard(view)

        @JvmStatic
        fun requestKeyboardFocus(view: View?) = showKeyboard(view)
    }
}

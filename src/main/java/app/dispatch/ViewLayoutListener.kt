/*
 * Runs one layout action chosen by opcode, casting anchor and target to the types that opcode
 * expects. Most branches unregister the listener once they act: they pop a filter view, style a
 * search view, restore a signature bitmap, or stretch a label's touch area. Opcodes 1, 5 and the
 * default wait until their view is laid out, so earlier passes leave the listener registered.
 * Opcode 4 never unregisters and checks keyboard visibility on every pass.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.assets.filter2.FilterStackFragment
import app.parcel.SearchViewStyler
import com.github.gcacace.signaturepad.views.SignaturePad
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import java.lang.ref.WeakReference

class ViewLayoutListener(val opcode: Int, val anchor: Any?, val target: Any?) :
    ViewTreeObserver.OnGlobalLayoutListener {

    // Same listener with the two objects given in the opposite order; the flag is not used
    constructor(opcode: Int, target: Any?, flag: Boolean, anchor: Any?) : this(opcode, anchor, target)

    /**
     * Builds opcode 1, with the search view as anchor and the styler as target.
     */
    constructor(view: SearchView, onLayout: SearchViewStyler) : this(1, view, onLayout)

    override fun onGlobalLayout() {
        when (opcode) {
            0 -> {
                (anchor as RecyclerView).viewTreeObserver.removeOnGlobalLayoutListener(this)
                (target as BaseFilterFragment<*, *>).popView()
            }
            1 -> {
                val searchView = anchor as SearchView
                if (ViewCompat.isLaidOut(searchView)) {
                    searchView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    (target as SearchViewStyler).invoke()
                }
            }
            2 -> {
                (anchor as RecyclerView).viewTreeObserver.removeOnGlobalLayoutListener(this)
                (target as FilterStackFragment<*, *>).popView()
            }
            3 -> {
                val signaturePad = target as SignaturePad
                signaturePad.viewTreeObserver.removeOnGlobalLayoutListener(this)
                signaturePad.setSignatureBitmap(anchor as Bitmap?)
            }
            4 -> {
                val rect = Rect()
                (anchor as View).getWindowVisibleDisplayFrame(rect)
                // Visible height of the window frame. For example, top 0 and bottom 1200 give
                // 1200. If lastHeight is 1000, that counts as the keyboard being hidden.
                val visibleHeight = rect.bottom - rect.top
                val softKeyboardHelper = target as SoftKeyboardHelper
                val threshold = softKeyboardHelper.lastHeight
                // One counter serves both loops, since each call runs at most one of them.
                var index = 0
                if (visibleHeight > threshold) {
                    // keyboardShown is read through the SoftKeyboardHelper type, not the instance,
                    // so every helper sees the same flag. Listeners are called only when the flag
                    // changes, not on every layout pass.
                    if (SoftKeyboardHelper.keyboardShown) {
                        SoftKeyboardHelper.keyboardShown = false
                        while (index < softKeyboardHelper.listeners.size) {
                            softKeyboardHelper.listeners[index].onKeyboardHidden()
                            index++
                        }
                    }
                } else if (!SoftKeyboardHelper.keyboardShown) {
                    SoftKeyboardHelper.keyboardShown = true
                    while (index < softKeyboardHelper.listeners.size) {
                        softKeyboardHelper.listeners[index].onKeyboardShown()
                        index++
                    }
                }
            }
            5 -> {
                val label = anchor as TextView
                if (ViewCompat.isLaidOut(label)) {
                    label.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val rect = Rect()
                    label.getHitRect(rect)
                    // The hit rectangle keeps the label's horizontal bounds but spans the
                    // toolbar's full height. A tap above or below the label inside the bar is then
                    // passed to the label.
                    rect.top = 0
                    val bar = target as Toolbar
                    rect.bottom = bar.height
                    bar.touchDelegate = TouchDelegate(rect, label)
                }
            }
            6 -> {
                // Both objects are held weakly, so either may already be gone. Each step is
                // skipped when its object is null.
                val observedView = (anchor as WeakReference<*>).get() as View?
                observedView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val fragment = (target as WeakReference<*>).get() as BaseFragment?
                fragment?.configureUI()
            }
            else -> {
                // Same as opcode 5, but the touch area spans the height of a FrameLayout instead
                // of a toolbar.
                val label = anchor as TextView
                if (ViewCompat.isLaidOut(label)) {
                    label.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val rect = Rect()
                    label.getHitRect(rect)
                    rect.top = 0
                    val parentView = target as FrameLayout
                    rect.bottom = parentView.height
                    parentView.touchDelegate = TouchDelegate(rect, label)
                }
            }
        }
    }
}

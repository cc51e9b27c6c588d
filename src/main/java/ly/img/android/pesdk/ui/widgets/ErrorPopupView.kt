/*
 * Displays an error message as a one-button overlay added to a root ViewGroup, fading it in over
 * 300 ms. The agree button and the background both run the same handler, which reports true to the
 * listener and removes the view, so there is no negative result. show sets the title and content,
 * tags the view with a fixed id and attaches it. It does nothing while viewGroup still holds the
 * parent from an earlier call.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.MainThread

import ly.img.android.pesdk.ui.R

class ErrorPopupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val agreeClick = OnClickListener {
        listener?.onConfirmPopupResult(true)
        dismiss()
    }

    interface Listener {
        fun onConfirmPopupResult(accepted: Boolean)
    }

    /**
     * Replaces any earlier listener and returns this so calls can be chained.
     */
    fun setListener(listener: Listener?): ErrorPopupView {
        this.listener = listener
        return this
    }

    @MainThread
    fun show(title: String, content: String, rootView: View) {
        if (viewGroup != null) return

        viewGroup = (rootView as ViewGroup).also {
            findViewById<TextView>(R.id.titleText)?.text = title
            findViewById<TextView>(R.id.contentText)?.text = content
            id = ly.img.android.R.id.confirmDialogId
            it.addView(this)
            // The fade always runs from fully transparent to opaque in 300 ms.
            alpha = 0f
            AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(this@ErrorPopupView, "alpha", this@ErrorPopupView.alpha, 1.0f))
                duration = 300
            }.start()
        }
    }

    fun setListener(listener: (Boolean) -> Unit): ErrorPopupView {
        this.listener = object : Listener {
            override fun onConfirmPopupResult(accepted: Boolean) = listener(accepted)
        }
        return this
    }

    private var listener: Listener? = null
    private var viewGroup: ViewGroup? = null

    @MainThread
    private fun dismiss() {
        // Reachable only through the click handler; clearing viewGroup lets a later show attach
        // the view again.
        viewGroup?.removeView(this)
        viewGroup = null
    }

    init {
        View.inflate(context, R.layout.imgly_popup_error_dialog, this).also {
            it.findViewById<View>(R.id.agreeButton).setOnClickListener(agreeClick)
            it.findViewById<View>(R.id.notificationBackground).setOnClickListener(agreeClick)
        }
    }
}

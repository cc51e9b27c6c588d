/*
 * Shows a confirm/cancel dialog as an overlay child of a given root ViewGroup, fading it in over
 * 300 ms and removing it once the user answers. The constructor inflates the layout and wires the
 * agree button to a true result. It wires the disagree button and the background to a false
 * result. Each path reports to the listener before dismissing. The show overload with texts
 * replaces only the non-null labels and then calls the plain show, which attaches the view under a
 * fixed id so onBackPressed can find it. The viewGroup field records the attachment, and repeated
 * show calls do nothing until dismiss clears it.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import ly.img.android.pesdk.ui.R

open class ConfirmPopupView(context: Context?) : RelativeLayout(context) {

    /**
     * Notifies the listener before dismissing, so the callback runs while the view is still
     * attached.
     */
    private val agreeClick = OnClickListener {

        listener?.onConfirmPopupResult(true)
        dismiss()
    }

    private val cancelClick = OnClickListener {

        listener?.onConfirmPopupResult(false)
        dismiss()
    }

    init {
        View.inflate(context, R.layout.imgly_popup_confirm_dialog, this).also {
            it.findViewById<View>(R.id.agreeButton).setOnClickListener(agreeClick)
            it.findViewById<View>(R.id.disagreeButton).setOnClickListener(cancelClick)
            // Tapping the background outside the dialog counts as a cancel.
            it.findViewById<View>(R.id.notificationBackground).setOnClickListener(cancelClick)
        }
    }

    open fun dismiss() {
        viewGroup?.removeView(this)
        viewGroup = null
    }

    interface Listener {
        fun onConfirmPopupResult(accepted: Boolean)
    }

    open fun setListener(listener: Listener?): ConfirmPopupView {
        this.listener = listener
        return this
    }

    open fun show(
        rootView: View,
        title: String? = null,
        content: String? = null,
        agreeButton: String? = null,
        disagreeButton: String? = null
    ) {
        if (title != null) {
            findViewById<TextView?>(R.id.titleText)?.let {
                it.text = title
            }
        }
        if (content != null) {
            findViewById<TextView?>(R.id.contentText)?.let {
                it.text = content
            }
        }
        if (agreeButton != null) {
            findViewById<TextView?>(R.id.agreeButton)?.let {
                it.text = agreeButton
            }
        }
        if (disagreeButton != null) {
            findViewById<TextView?>(R.id.disagreeButton)?.let {
                it.text = disagreeButton
            }
        }

        show(rootView)
    }

    /**
     * Wraps the lambda in a Listener, replacing any earlier one, and returns this for chaining.
     */
    open fun setListener(listener: (Boolean) -> Unit): ConfirmPopupView {
        this.listener = object : Listener {
            override fun onConfirmPopupResult(accepted: Boolean) = listener(accepted)
        }
        return this
    }

    private var listener: Listener? = null
    private var viewGroup: ViewGroup? = null

    open fun show(rootView: View) {
        if (viewGroup != null) return
        viewGroup = (rootView as ViewGroup).also {
            // The fixed id is what onBackPressed looks up under the root.
            id = ly.img.android.R.id.confirmCancelDialogId
            it.addView(this)
        }
        alpha = 0f
        AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(this@ConfirmPopupView, "alpha", this@ConfirmPopupView.alpha, 1f))
            duration = 300L
        }.start()
    }

    companion object {
        /**
         * Returns true only when a ConfirmPopupView with the dialog id sits under rootView; that
         * popup is then cancelled, which reports false to its listener and removes it.
         */
        fun onBackPressed(rootView: View): Boolean {
            val view = (rootView as ViewGroup).findViewById<View>(ly.img.android.R.id.confirmCancelDialogId)
            var handled = false
            if (view is ConfirmPopupView) {
                handled = true
                view.cancelClick.onClick(view)
            }
            return handled
        }

        /** What a tap on the agree button does; ConfirmPopupClickListener hands taps here. */
        @JvmStatic
        fun onAgreeClick(view: ConfirmPopupView, clicked: View) = view.agreeClick.onClick(clicked)

        /** What a tap on the disagree button or outside the dialog does. */
        @JvmStatic
        fun onCancelClick(view: ConfirmPopupView, clicked: View) = view.cancelClick.onClick(clicked)
    }
}

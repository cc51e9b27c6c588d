/*
 * Inflates its error layout into itself and fills the message text view once, at construction. The
 * message comes from a string template whose placeholder is replaced by a help-link text that
 * carries a span. A link movement method is installed so that touches on that span reach it.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obmevia.sightplanmobile.R
import app.ui.span.HelpLinkSpan

class TaskDetailErrorStateView(
    context: Context, attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    val textView: TextView = View.inflate(this.context, R.layout.task_detail_error_state_view, this)
        .findViewById(R.id.error_state_message)

    init {
        textView.text = getErrorDisplayMessage()
        // A plain TextView does not pass touches to spans; without this movement method the help
        // link would show but do nothing.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Returns a string with the clickable span
     */
    private fun getErrorDisplayMessage(): CharSequence {
        val spanLink = HelpLinkSpan(this)
        val helpLinkText = SpannableString(context.getString(R.string.help_link_small))
        // The span covers the whole link string from 0 to its length. Exclusive-exclusive flags
        // stop text inserted at its edges from joining the link.
        helpLinkText.setSpan(spanLink, 0, helpLinkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val fullText = context.getString(R.string.unknown_error_message)
        // expandTemplate puts the spanned link text in place of the ^1 placeholder and keeps its
        // span, which plain string formatting would drop.
        val displayText: CharSequence = TextUtils.expandTemplate(fullText, helpLinkText)

        return displayText
    }

}

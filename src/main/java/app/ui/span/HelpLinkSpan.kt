/*
 * A clickable text span that opens the help screen and draws the link in the theme's colorAccent.
 */
package app.ui.span

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.help.ObmeViaHelpActivity
import com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view.TaskDetailErrorStateView

public class HelpLinkSpan(val view: TaskDetailErrorStateView) : ClickableSpan() {
    /**
     * The clicked View argument is ignored. The constructor's error view supplies the context used
     * to start the activity.
     */
    override fun onClick(view: View) {
        with(this.view) {
            context.startActivity(Intent(context, ObmeViaHelpActivity::class.java))
        }
    }

    /**
     * super is not called, so the default underline is not applied. Only the text colour changes.
     */
    override fun updateDrawState(ds: TextPaint) {
        val value = TypedValue()
        view.context.theme.resolveAttribute(R.attr.colorAccent, value, true)
        ds.color = value.data
    }
}

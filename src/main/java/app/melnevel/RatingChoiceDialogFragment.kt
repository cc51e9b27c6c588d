package app.melnevel

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import app.status.DialogClickListener
import com.obmevia.sightplanmobile.R

class RatingChoiceDialogFragment : DialogFragment() {
    /** The choices in the order the dialog lists them, without and with the group choice. */
    val options = listOf(AssignmentFilter.OPEN, AssignmentFilter.ALL)
    val optionsWithGroup = listOf(AssignmentFilter.GROUP, AssignmentFilter.OPEN, AssignmentFilter.ALL)

    /** The rapid-completion screen that shows this dialog (its parent fragment). */
    val listener: MelneVelFragment?
        get() = parentFragment as? MelneVelFragment

    /**
     * Without arguments the dialog can't name the rating choice, so it shows a warning with a
     * single OK button instead.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        if (args == null) {
            val themeContext: Context = ContextThemeWrapper(requireContext(), R.style.MaterialStyledDialogsTheme)
            return AlertDialog.Builder(themeContext)
                .setTitle(R.string.warning)
                .setMessage(R.string.rating_choice_error)
                .setPositiveButton("OK", null)
                .create()
        }
        // A missing ratingChoice key puts an empty string into the title.
        val title = requireContext().getString(R.string.rating_choice_format, args.getString("ratingChoice", ""))
        val itemsId =
            if (args.getBoolean("showGroupOption", false)) R.array.rating_choices_with_group else R.array.rating_choices_without_group
        val choices = requireContext().resources.getStringArray(itemsId)
        val themeContext: Context = ContextThemeWrapper(requireContext(), R.style.MaterialStyledDialogsTheme)
        val adapterItems = choices.map { choice ->
            // Style each choice with the value of a themed attribute
            val builder = SpannableStringBuilder(choice)
            val end = builder.length
            val value = android.util.TypedValue()
            themeContext.theme.resolveAttribute(R.attr.success_action_resolve_attribute, value, true)
            val color = value.data
            // Empty choices are left unstyled, so no span is set over a zero-length range.
            if (end != 0) {
                androidx.core.content.HashAndTextUtils.setForegroundColor(color, builder, 0, end, 0)
            }
            builder
        }.toTypedArray()
        return AlertDialog.Builder(themeContext)
            .setTitle(title)
            // The picked choice applies the rating to the group, the open items or all items.
            .setItems(adapterItems, DialogClickListener(10, this, args))
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}

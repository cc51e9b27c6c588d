package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanmobile.R
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import app.ui.ContextColorResolver

/**
 * Custom view representing an editable text field for users to type assignment descriptions
 *
 * In general, this is just extremely similar to the android provided [EditText], but we need more of a controlled environment than just dropping that into a Activity or Fragment
 */
class DescriptionEditView : FrameLayout {

    companion object {
        /**A sentinel value to determine whether or not a string resource was provided*/
        private const val NOT_SET = -1
        /**
         * A character maximum imposed on the user's description text
         */
        private const val MAX_CHARACTERS = 1000

        /**
         * Class entry point for external views
         *
         * @param context              The context to use for view inflation
         * @param editListener       An edit listener that is notified whenever the text changes
         * @param currentText An optional parameter to restore the state of the description view when needed
         * @param textHintResource Optional hint resource to display in the edit text
         */
        @JvmStatic
        fun create(context: Context, editListener: EditListener?, currentText: String?, @StringRes textHintResource: Int): DescriptionEditView {
            // The fields are set before inflation and the children are bound after it, so
            // findViewById in onContentAdded can find the inflated children.
            val view = DescriptionEditView(context)
            view.editListener = editListener
            view.restoredText = currentText
            // Kept unchanged as the baseline that onBackPressed compares against.
            view.originalText = currentText
            view.textHintResource = textHintResource
            View.inflate(context, R.layout.layout_description_edit_view, view)
            view.onContentAdded()
            return view
        }
    }

    private var editListener: EditListener? = null
    private var mainEditText: EditText? = null
    private var characterCountTextView: TextView? = null
    private var textWatcher: TextWatcher? = null
    private var restoredText: String? = null
    private var originalText: String? = null
    /**Optional hint resource value to display in the edit text*/
    @StringRes
    private var textHintResource: Int = NOT_SET

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    private fun ensureRestoredText() {
        if (mainEditText == null) {
            Timber.e("Attempted to restore description edit text, but the edit text is null?!")
        }
        if (restoredText == null) {
            Timber.e("Attempted to restore description edit text, but the text to restore is null?!")
        }

        //first we make sure to ensure that the maintained edit text is using the last instantiated text
        val editText = mainEditText?.text
        // If the widget is empty, the saved text is pushed into it; otherwise the widget's own
        // text wins and is copied back.
        if (editText == null || editText.isEmpty()) {
            mainEditText?.setText(restoredText)
        } else {
            restoredText = editText.toString()
        }

        if (UiHelpers.hasText(restoredText)) {
            setCharacterCount(restoredText!!.length)
        }

        // -1 means no hint was supplied, so the layout's own hint stays.
        if (textHintResource != NOT_SET) {
            mainEditText?.setHint(textHintResource)
        }
    }

    /**
     * Binds the child views of this object once the [DescriptionEditView] is fully inflated
     */
    private fun onContentAdded() {
        mainEditText = findViewById<View>(R.id.description_edit_text) as EditText
        characterCountTextView = findViewById<View>(R.id.description_character_count_text_view) as TextView
        textWatcher = vendWatcher()
    }

    /**
     * Responsible for keeping the user informed as to how many characters they have left
     *
     * @param textLength The length of the input
     */
    private fun setCharacterCount(textLength: Int) {
        // For example, 940 typed characters show "60". Locale.ENGLISH keeps the digits the same on
        // every device locale.
        val charactersLeft = String.format(Locale.ENGLISH, "%d", MAX_CHARACTERS - textLength)
        // The count turns red only when the length equals MAX_CHARACTERS exactly; every other
        // length shows green.
        val textColor = if (textLength == MAX_CHARACTERS) R.color.error_red else R.color.accent_green

        if (characterCountTextView != null) {
            characterCountTextView!!.text = charactersLeft
        }
        if (characterCountTextView != null) {
            characterCountTextView!!.setTextColor(ContextColorResolver.getColor(context, textColor))
        }
    }

    private fun vendWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                val currentText = editable.length
                setCharacterCount(currentText)

                // Tracks the latest input so that onBackPressed and sendDescriptionTextChangeEvent
                // see what is currently typed.
                restoredText = editable.toString()
                if (editListener != null) {
                    editListener?.onTextChanged(editable.toString())
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The watcher is added before ensureRestoredText, so its setText also updates the count
        // and notifies editListener.
        mainEditText?.addTextChangedListener(textWatcher)

        //Sync the edit text and the restored text, since either may have changed while this view was detached
        ensureRestoredText()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removed on detach so that reattaching does not register the same watcher twice.
        mainEditText?.removeTextChangedListener(textWatcher)
    }

    /**
     * Detects if we are able to exit editing at the moment due to no modification to the content
     */
    fun onBackPressed() : Boolean{
        // Returns true when the text is unchanged. Typing and then reverting to the original also
        // counts as unchanged, and two nulls compare equal.
        return (originalText ?: "") == (restoredText ?: "")
    }

    fun sendDescriptionTextChangeEvent() {
        if (restoredText == null) {
            Timber.e("User attempted to edit the task/project description, but the text is null?!")
        }
        val bus = EventBus.getDefault()
        bus.post(DescriptionEditEvent(restoredText!!, false))
    }

    fun interface EditListener {
        fun onTextChanged(text : String?)
    }

}

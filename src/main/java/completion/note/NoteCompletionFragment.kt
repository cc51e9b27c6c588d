/*
 * Lets the user type or edit the text of a note or rating completion, reading its type, initial
 * text and completion mode from the fragment arguments. onCreateView builds the toolbar title,
 * save item and text, then registers for back presses. A text watcher added in onStart keeps the
 * save item and character counter current through updateTextState. Back presses either cancel the
 * edit through the listener or show a discard dialog whose confirm button does so. setFragmentType
 * must run before the view is created, because the title needs fragmentType.
 */
package completion.note

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import app.click.MenuItemClickHandler
import app.ui.ContextColorResolver
import app.completion.ui.CompletionFragment
import app.epoxy.rows.FieldTextWatcher
import app.packages2.FilterClickListener
import app.taskedit.CompletableEditFragment
import app.taskedit.CompletionMode

import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Fragment to enter or edit the text of a note or rating completion.
 */

class NoteCompletionFragment : CompletableEditFragment(), OnBackPressedListener {
    /**
     * Created once in onStart and kept, so onStop removes the same instance that was added.
     */
    private var textWatcher: FieldTextWatcher<*>? = null
    lateinit var completionEditText: EditText
    private lateinit var characterCounter: TextView
    /**
     * Assigned in onCreateView only when the type argument exists; reading it while unassigned
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentType: FragmentType
    lateinit var rootView: View
    private lateinit var toolbar: Toolbar
    lateinit var saveButton: MenuItem
    var completionHelper: CompletionFragment? = null

    /**
     * Returns true when it handles the press itself: a dialog was shown, or the edit was cancelled
     * in documentation mode. It returns false only outside documentation mode with an empty field.
     */
    override fun onBackPressed(): Boolean {
        SoftKeyboardHelper.hide(rootView)
        val hasText: Boolean = completionEditText.length() > 0
        // The stored mode name maps to the CompletionMode constant of that name; valueOf throws
        // IllegalArgumentException for a name with no matching constant.
        val completionMode = wrappedArguments().getString("completionMode", "no_arg")?.let {
            CompletionMode.valueOf(it)
        }
        // The initial text may be null, in which case it is compared against the current string.
        val sameText: Boolean = com.facebook.imageutils.UiHelpers.areEqual(
            completionEditText.text.toString(),
            getInitialText()
        )
        when {
            // For example, with initial "ok", text "ok" cancels at once; "okay" or an empty field
            // asks for confirmation first.
            completionMode == CompletionMode.EditDocumentation -> {
                when {
                    hasText && sameText -> {
                        taskEditCompleteListener?.taskEditCancelled(this)
                    }
                    else -> {
                        // The dialog's confirm button cancels the edit through
                        // DialogClickListener; the null last argument leaves the other button
                        // without a listener.
                        val positiveClick = DialogClickListener(this,0)
                        com.facebook.imageutils.UiHelpers.showAlert(
                            ContextThemeWrapper(requireContext(), R.style.Theme_Material_Light_Dialog_Alert),
                            R.string.alert_dialog_two_buttons_title,
                            positiveClick,
                            R.string.discard_letter,
                            R.string.discard_confirm,
                            R.string.discard_cancel,
                            null
                        )
                    }
                }
                return true
            }
            else -> {
                when {
                    hasText -> {
                        val positiveClick = DialogClickListener(this,1)
                        com.facebook.imageutils.UiHelpers.showAlert(
                            ContextThemeWrapper(requireContext(), R.style.Theme_Material_Light_Dialog_Alert),
                            R.string.alert_dialog_two_buttons_title,
                            positiveClick,
                            R.string.discard_letter,
                            R.string.discard_confirm,
                            R.string.discard_cancel,
                            null
                        )
                        return true
                    }
                    else -> {
                        // With nothing typed there is nothing to lose, so the edit is cancelled
                        // without asking.
                        taskEditCompleteListener?.taskEditCancelled(this)
                        return false
                    }
                }
            }
        }
    }
    /**
     * The orientation is locked before the superclass runs its own creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation()
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning null skips all view setup below, including the back-press registration.
        if (!activityIsInGoodState()) {
            return null
        }
        var frag = wrappedArguments()
        var completionFragmentTypeString = frag.getString("COMPLETION_TEXT_FRAGMENT_TYPE")
        if (completionFragmentTypeString != null) {
            fragmentType = FragmentType.valueOf(completionFragmentTypeString)
        }
        rootView = layoutInflater.inflate(R.layout.fragment_completion_note_edit, viewGroup, false)
        completionEditText = rootView.findViewById<EditText>(R.id.completion_text_edit)
        characterCounter = rootView.findViewById<TextView>(R.id.character_counter)
        toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        val screenTitle: String
        // The title depends on two facts: whether initial text exists, and the type. For example,
        // RATING with initial text gives private_notes_rate_title_edit, and NOTE without it gives
        // private_notes_notes_title.
        when {
            getInitialText() != null -> {
                screenTitle = when (fragmentType) {
                    FragmentType.RATING -> toolbar.resources.getString(R.string.private_notes_rate_title_edit)
                    FragmentType.NOTE -> toolbar.resources.getString(R.string.private_notes_notes_title_edit)
                }
            }
            else -> {
                screenTitle = when (fragmentType) {
                    FragmentType.RATING -> toolbar.resources.getString(R.string.private_notes_rate_title)
                    FragmentType.NOTE -> toolbar.resources.getString(R.string.private_notes_notes_title)
                }
            }
        }
        toolbar.run { title = screenTitle }
        // get the cross icon...
        var drawable: Drawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_cross
        ) as Drawable
        // ...and tint it with colorControlNormal from the toolbar theme:
        val contextThemeWrapper = ContextThemeWrapper(requireContext(),
            R.style.Theme_AppCompat_NoActionBar_CallUIToolbar)
        val outValue = TypedValue()
        // Passing true resolves attribute references, so outValue.data holds the final color used
        // for the tint.
        contextThemeWrapper.getTheme().resolveAttribute(R.attr.colorControlNormal, outValue, true)
        drawable.setTint(outValue.data)
        toolbar.setNavigationIcon(drawable)
        // Clicks on the navigation icon and the save item go to listener objects that receive this
        // fragment.
        toolbar.setNavigationOnClickListener(FilterClickListener(this, 21))
        toolbar.inflateMenu(R.menu.menu_completion_fragment)
        val item: MenuItem = this.toolbar.menu.findItem(R.id.menu_action_add)
        item.setOnMenuItemClickListener(MenuItemClickHandler(this,19))
        // Kept so updateTextState can enable or disable it; it must be assigned before the call
        // below.
        saveButton = item
        // Text saved at recreation takes precedence, so unsaved edits survive; the initial text is
        // used only when nothing was saved.
        var currentText = savedInstanceState?.getString("currentText")
        if (currentText == null) {
            currentText = getInitialText()
        }
        completionEditText.setText(currentText)
        // Called directly because the watcher is only attached in onStart, after setText; null
        // text counts as empty.
        updateTextState(currentText ?: "")
        (activity as? OnBackPressedEmitter)?.addOnBackPressedListener(this)
        return rootView
    }
    /**
     * Pairs with the back-press registration made in onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? OnBackPressedEmitter)?.removeOnBackPressedListener(this)
    }
    override fun onPause() {
        super.onPause()
        completionEditText.requestFocus()
    }
    override fun onResume() {
        super.onResume()
        completionEditText.requestFocus()
        // run the delayed action on the edit text after 300 ms:
        completionEditText.postDelayed(ly.img.android.pesdk.ui.panels.DispatchRunnable(this,14), 300L)
    }
    /**
     * Stored under the key that onCreateView reads back on recreation.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putString("currentText", completionEditText.text.toString())
    }
    /**
     * Attached only while started, so text changes update the state only between onStart and
     * onStop.
     */
    override fun onStart() {
        super.onStart()
        val watcher = textWatcher ?: FieldTextWatcher(this, 8).also { created ->
            textWatcher = created
        }
        completionEditText.addTextChangedListener(watcher)
    }
    override fun onStop() {
        super.onStop()
        textWatcher?.let { completionEditText.removeTextChangedListener(it) }
    }
    /**
     * Holds the typed text under "value", with subType always "note" whatever the fragment type.
     * If the JSONException is caught, it is logged and null is returned.
     */
    override fun toJson(): JSONObject? {
        val completion = JSONObject()
        try {
            completion.put("value", completionEditText.text.toString())
            completion.put("subType", "note")
        } catch (e: JSONException) {
            Timber.e(e, "Failed to add objective text to completion info.. returning null!")
            return null
        }
        return completion
    }
    /**
     * Null means a new entry; this choice drives the title, the back-press check and the
     * save-button rule.
     */
    private fun getInitialText(): String? {
        return wrappedArguments().getString("INITIAL_TEXT_ARGUMENT_KEY")
    }

    /**
     * Example: initial "abc" and text "abc" disables save, and "   " stays disabled. In
     * documentation mode, for a RATING, text "" against initial "5" enables it. A 990-character
     * text shows 10, and exactly 1000 switches to the danger color.
     */
    fun updateTextState(text: String) {
        val initialText: String = getInitialText() ?: ""
        // enable the save button if the text has changed and isn't blank
        // (an empty rating may be saved when editing documentation):
        saveButton.isEnabled = text != initialText &&
                (text.isNotBlank() ||
                        (wrappedArguments().getString(
                            "completionMode",
                            "no_arg"
                        )?.let { CompletionMode.valueOf(it) } == CompletionMode.EditDocumentation && fragmentType == FragmentType.RATING && text.isEmpty()))

        // show the remaining character count:
        characterCounter.text = (1000 - text.length).toString()
        // use a different color when the max length is reached:
        characterCounter.setTextColor(if(text.length == 1000)
            ContextColorResolver.resolveColor(context!!, R.color.danger)
        else
            ContextColorResolver.resolveColor(context!!, R.color.completionPurple))
    }
    /**
     * Only the argument is written; the fragmentType field is read from it later in onCreateView.
     */
    fun setFragmentType(fragmentType: FragmentType){
        val fragmentTypeString = fragmentType.name
        wrappedArguments().putString("COMPLETION_TEXT_FRAGMENT_TYPE", fragmentTypeString)
    }
}

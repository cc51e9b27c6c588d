/*
 * Hosts the comment list and the compose bar for a comments screen. Inflation wires up the list,
 * the resident-visibility checkbox, the input field and the send button, and applies a themed hint
 * colour in night mode. Typing toggles the send button through an animated constraint change,
 * which addCommentVisible can block. Pressing send copies the checkbox state into the owning
 * fragment, builds a user note for the fragment's progress item or else its note info provider,
 * hands the note to the database manager and resets the bar. The list adapter is bound only while
 * the view is attached, and the send-button flag survives saving and restoring state.
 */
package com.obmevia.sightplanmobile.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.obmevia.sightplanlib.model.note.NoteInfoProvider
import com.obmevia.sightplanlib.model.note.SPNote
import com.obmevia.sightplanlib.model.note.SPUserNote
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.DispatchRunnable
import app.database2.DatabaseManager
import app.di2.AppSession
import timber.log.Timber

class CommentsView : ConstraintLayout, TextWatcher, View.OnClickListener {
    /**
     * Set in onFinishInflate, like the other lateinit views here, so calling any setter below
     * before inflation finishes throws.
     */
    lateinit var recyclerView: RecyclerView

    lateinit var settingsContainer: ConstraintLayout

    lateinit var residentVisibilityCheckBox: CheckBox

    lateinit var commentInput: EditText

    lateinit var sendButton: Button

    /**
     * Despite its name, this tracks whether the send button is shown, not the checkbox:
     * onTextChanged flips it, and state saving stores it under SEND_IS_VISIBLE_KEY.
     */
    @JvmField
    var residentVisible: Boolean = false

    /**
     * Holds the last value passed to setAddCommentVisible; onTextChanged shows the send button
     * only while this is true.
     */
    @JvmField
    var addCommentVisible: Boolean = false

    @JvmField
    var commentsEnabled: Boolean = false

    /**
     * Must be assigned before the view is attached, because onAttachedToWindow reads it.
     */
    lateinit var adapter: EpoxyControllerAdapter

    /**
     * Receives the checkbox state through its loaded field and supplies the progress item or note
     * info provider that a sent comment is attached to.
     */
    lateinit var fragment: CommentsFragment

    interface CommentsViewPresenter {

    }

    /**
     * Setting isChecked from code does not fire the click listener, so fragment.loaded is not
     * updated here; onClick resets that field itself.
     */
    fun setResidentVisibilityCheckboxChecked(checked: Boolean) {
        residentVisibilityCheckBox.isChecked = checked
    }

    fun setSettingsContainerVisible(visible: Boolean) = settingsContainer.setVisibility(if (visible) VISIBLE else GONE)

    /**
     * The send button needs both flags. With visible true but residentVisible false, as when the
     * input is empty, only the input field appears.
     */
    fun setAddCommentVisible(visible: Boolean) {
        addCommentVisible = visible
        commentInput.visibility = if (visible) VISIBLE else GONE
        sendButton.visibility = if (addCommentVisible && residentVisible) VISIBLE else GONE
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        recyclerView = findViewById(R.id.recycler_view)

        // stackFromEnd anchors the items to the bottom, so a short list sits against the compose
        // bar and the last comment stays in view.
        val linearLayoutManager: LinearLayoutManager = CommentsLayoutManager(this, context)
        linearLayoutManager.reverseLayout = false
        linearLayoutManager.stackFromEnd = true
        recyclerView.setLayoutManager(linearLayoutManager)

        settingsContainer = findViewById(R.id.settings_container)
        findViewById<TextView>(R.id.visible_to_resident_label)

        residentVisibilityCheckBox = findViewById(R.id.resident_visibility_checkbox)
        residentVisibilityCheckBox.setOnClickListener(this)

        commentInput = findViewById(R.id.comment_edit_text)
        commentInput.addTextChangedListener(this)

        val context = context
        // The hint colour is replaced only when night mode is forced on, or when it follows the
        // system and the current configuration reports night; otherwise the layout's own hint
        // colour stays.
        val nightMode = AppCompatDelegate.getDefaultNightMode()
        val isInDarkMode: Boolean = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        when (nightMode) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                val typed = TypedValue()
                context.theme.resolveAttribute(R.attr.source_emitter_set_title_style_attr, typed, true)
                commentInput.setHintTextColor(typed.data)
            }
            else -> {
                if (nightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && isInDarkMode) {
                    val typed = TypedValue()
                    context.theme.resolveAttribute(R.attr.source_emitter_set_title_style_attr, typed, true)
                    commentInput.setHintTextColor(typed.data)
                }
            }

        }

        sendButton = findViewById(R.id.send_button)
        sendButton.setOnClickListener(this)

        // Hidden until text is typed; onTextChanged is what shows it.
        sendButton.visibility = GONE
    }

    /**
     * Wraps the parent's state in a Bundle so the send-button flag travels with it.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        val bundle = Bundle()
        bundle.putParcelable(SUPER_STATE_KEY, superState)
        bundle.putBoolean(SEND_IS_VISIBLE_KEY, residentVisible)

        return bundle
    }

    /**
     * A Bundle is unpacked into the flag and the parent's state; any other state is passed to the
     * parent unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var mState = state
        if (mState is Bundle) {
            val superState = mState
            residentVisible = superState.getBoolean(SEND_IS_VISIBLE_KEY, false)
            mState = superState.getParcelable(SUPER_STATE_KEY)
        }
        super.onRestoreInstanceState(mState)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit

    /**
     * Reacts only at the edges. Empty text while the button is shown hides it, and non-empty text
     * while it is hidden shows it if addCommentVisible allows; any other keystroke returns early,
     * so no transition starts. Example: typing "h" into an empty field with addCommentVisible true
     * sets residentVisible to true and animates the button in, and typing "i" next returns early.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isEmpty() && residentVisible) {
            residentVisible = false
        } else if (s.isNotEmpty() && !residentVisible) {
            residentVisible = addCommentVisible
        } else {
            return
        }

        // Visibility is changed through a ConstraintSet cloned from this layout, so the change can
        // be animated together with the layout around it.
        val constraintSet: ConstraintSet = ConstraintSet()

        constraintSet.clone(this)
        if (residentVisible) {
            constraintSet.setVisibility(R.id.send_button, View.VISIBLE)
        } else {
            constraintSet.setVisibility(R.id.send_button, View.GONE)
        }

        val transition: Transition = AutoTransition()
        transition.setDuration(150L)
        // Must run before applyTo so the transition records the layout before the change; the
        // animation lasts 150 ms.
        TransitionManager.beginDelayedTransition(this, transition)

        constraintSet.applyTo(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.send_button -> {
                val comment = commentInput.text
                // The checkbox state is copied into the fragment before the note is built, and the
                // note reads it back from there.
                fragment.loaded = residentVisibilityCheckBox.isChecked
                val commentsFragment = fragment
                val text = comment?.toString()
                // Nothing is sent unless UiHelpers.hasText accepts the text; in that case the
                // input is left as it is.
                if (com.facebook.imageutils.UiHelpers.hasText(text)) {
                    // The comment goes to the progress item if there is one, else to the note info provider
                    val progressItem: SPProgressItem? = commentsFragment.progressItem
                    if (progressItem != null) {
                        val note: SPNote = SPUserNote(progressItem)
                        note.createdBy = AppSession.getInstance().currentUser
                        note.isResidentVisible = commentsFragment.loaded
                        note.text = text
                        DatabaseManager.getInstance().execute(DispatchRunnable(6, note, progressItem))
                        // The same three reset steps follow each dispatch. Clearing the input
                        // fires onTextChanged with empty text, which hides the send button again.
                        commentsFragment.loaded = false
                        commentsFragment.commentsView.setResidentVisibilityCheckboxChecked(false)
                        commentsFragment.commentsView.commentInput.setText(null)
                    } else {
                        val noteInfoProvider: NoteInfoProvider? = commentsFragment.noteInfoProvider
                        // With neither a progress item nor a provider, the comment is only logged
                        // as an error and the typed text is kept.
                        if (noteInfoProvider == null) {
                            Timber.e("No note info provider available to save comment")
                        } else {
                            val note: SPNote = SPUserNote(noteInfoProvider)
                            note.createdBy = AppSession.getInstance().currentUser
                            note.isResidentVisible = commentsFragment.loaded
                            note.text = text
                            DatabaseManager.getInstance().execute(DispatchRunnable(7, note, noteInfoProvider))
                            commentsFragment.loaded = false
                            commentsFragment.commentsView.setResidentVisibilityCheckboxChecked(false)
                            commentsFragment.commentsView.commentInput.setText(null)
                        }
                    }
                }
            }
            R.id.resident_visibility_checkbox -> {
                // Keeps fragment.loaded in step with each tap on the checkbox.
                fragment.loaded = residentVisibilityCheckBox.isChecked
            }
            else -> {}
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding the adapter here and clearing it on detach means the RecyclerView holds the
        // adapter only while the view is in a window.
        recyclerView.adapter = adapter
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recyclerView.adapter = null
    }

    companion object {
        private val SUPER_STATE_KEY: String = "superState"
        private val SEND_IS_VISIBLE_KEY: String  = "SEND_IS_VISIBLE_KEY"
    }
}

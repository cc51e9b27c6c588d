/*
 * Binds one form field row in a RecyclerView and opens the full-screen editors that its listeners
 * ask for. bindAction first resets the row, then shows either an empty state with an icon action
 * button or a value view listing the chosen selection names. applyRequiredStyle colors and
 * positions the required asterisk according to input type. Each open method builds an editor
 * fragment with a title and an edit listener holding the field and the adapter's view model, then
 * hands it to showNestedFragment. All open methods except the rating picker also record the target
 * field through TaskCompletionController, and the photo, audio, rating and selection pickers can
 * preload the field's current value.
 */
package app.completion3

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.args.RatingCompletionFragment
import app.query.DeferredActionRunnable
import app.signature.SignatureFragment
import app.task.completion.TaskAudioCompletionFragment
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.completion.form.IconButtonSP
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment
import com.obmevia.sightplanmobile.sharedui.ImprovedEditText
import com.obmevia.sightplanmobile.sharedui.NumericEditText
import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubbingAudioPlayerView

/**
 * The adapter must provide a non-null activity whenever bindAction or bindEmptyState runs, since
 * both dereference it with !!. The adapter also supplies the viewModel and formKey that the
 * editors use.
 */
class FormFieldViewHolder(
    val adapter: FormFieldAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {

    val context: Context = view.context

    val container: RelativeLayout = view.findViewById(R.id.container)
    val titleView: TextView = view.findViewById(R.id.title_view)
    val hintView: TextView = view.findViewById(R.id.hint_view)
    val textInput: ImprovedEditText = view.findViewById(R.id.textInput)
    val numberInput: NumericEditText = view.findViewById(R.id.numberInput)
    val requiredMarker: TextView = view.findViewById(R.id.requiredAsterisk)
    val divider: View = view.findViewById(R.id.divider)
    val selectionContainer: View = view.findViewById(R.id.selectionContainer)
    val actionButton: IconButtonSP = view.findViewById(R.id.actionButton)
    val photoView: FetchingDraweeView = view.findViewById(R.id.photoView)
    val photoContainer: RelativeLayout = view.findViewById(R.id.photoContainer)
    val audioPlayer: ScrubbingAudioPlayerView = view.findViewById(R.id.audioPlayer)
    val ratingContainer: RelativeLayout = view.findViewById(R.id.ratingContainer)
    val removeLink: TextView = view.findViewById(R.id.removeLink)
    val addLink: TextView = view.findViewById(R.id.addLink)
    val valueView: TextView = view.findViewById(R.id.valueView)

    val extraButton: Button = view.findViewById(R.id.extraAddClickable)

    init {
        // Unlimited lines keep a long comma-joined list of selections from being cut off.
        valueView.maxLines = Int.MAX_VALUE
    }

    /**
     * resetViews runs first, so views shown for a previously bound field are hidden before this
     * field's state is applied. The empty branch then shows the action button and the filled
     * branch shows the value view, each wired to FormFieldClickListener with code 0 or 1.
     */
    fun bindAction(formField: FormField, required: Boolean) {
        resetViews(formField)
        val fieldValue = formField.inputValue

        if (fieldValue == null) {
            // Show no input UI
            bindEmptyState(formField)
            // Required empty fields get the form_field_view_holder label, and optional ones get
            // add_action.
            actionButton.setText(
                if (required) adapter.activity!!.resources.getString(R.string.form_field_view_holder)
                else adapter.activity!!.resources.getString(R.string.add_action))
            actionButton.setOnClickListener(FormFieldClickListener(this, formField, required, 0))
        } else {
            // Hide empty state indicators
            hintView.visibility = View.GONE
            numberInput.visibility = View.GONE
            actionButton.visibility = View.GONE
            photoView.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the text input's space in the layout.
            textInput.visibility = View.INVISIBLE
            selectionContainer.visibility = View.VISIBLE
            divider.visibility = View.GONE

            // Show data viewer UI
            valueView.visibility = View.VISIBLE
            extraButton.visibility = View.GONE

            if (fieldValue is FormFieldInputValue.MultiSelections) {
                val selectionIds = fieldValue.selectionIds
                val displayText = StringBuilder()
                (0 until selectionIds.size).forEach {
                    val choice = selectionIds[it]
                    displayText.run {
                        append(if (isEmpty()) "" else ", ")
                        // This throws if a stored id has no matching choice in the template.
                        append(formField.selectionTemplate.getChoice(choice)!!.displayName())
                    }
                }
                valueView.text = displayText
            }
            else if (fieldValue is FormFieldInputValue.SingleSelection) {
                valueView.text = formField.selectionTemplate.getChoice(fieldValue.selectionId)!!.displayName()
            }

            valueView.setOnClickListener(FormFieldClickListener(this, formField, required, 1))
        }
    }

    /**
     * Hides every input view, shows the action button and gives it the icon that
     * ItemCompletionStep picks for the field's inputType.
     */
    fun bindEmptyState(formField: FormField) {
        applyRequiredStyle(formField)
        actionButton.visibility = View.VISIBLE
        numberInput.visibility = View.GONE
        textInput.visibility = View.INVISIBLE
        divider.visibility = View.GONE
        valueView.visibility = View.GONE
        selectionContainer.visibility = View.GONE
        hintView.visibility = View.GONE
        photoView.visibility = View.GONE
        extraButton.visibility = View.GONE
        ratingContainer.visibility = View.GONE
        photoContainer.visibility = View.GONE

        val stepCells = ItemCompletionStep(formField.inputType)
        val resDrawable = ResourcesCompat.getDrawable(adapter.activity!!.resources,
            stepCells.completionTypeIconResourceId, adapter.activity!!.theme)
        actionButton.setCompoundDrawablesWithIntrinsicBounds(resDrawable, null, null, null)
        actionButton.visibility = View.VISIBLE
    }

    /**
     * Hides only five views. The rest keep their previous visibility until the branch in
     * bindAction sets them.
     */
    fun resetViews(formField: FormField) {
        applyRequiredStyle(formField)
        actionButton.visibility = View.GONE
        photoView.visibility = View.GONE
        extraButton.visibility = View.GONE
        ratingContainer.visibility = View.GONE
        photoContainer.visibility = View.GONE
    }

    fun applyRequiredStyle(formField: FormField) {
        val requiredTextAttr: Int
        val requiredTextBottomMargin: Int
        // The number, date, text and currency types get the accent color and no bottom margin.
        // Every other type gets the warn color and a bottom margin of minus 10 dp converted to
        // pixels.
        when (formField.inputType) {
            "number",
            "date",
            "text",
            "currency" -> {
                requiredTextAttr = R.attr.spAccentColoring
                requiredTextBottomMargin = 0
            }
            else -> {
                requiredTextAttr = R.attr.spWarnColoring
                requiredTextBottomMargin = -Device.dpToPx(10)
            }
        }

        // A null required flag counts as not required.
        requiredMarker.visibility = if (formField.required == true) View.VISIBLE else View.GONE
        val typedValue = TypedValue()
        // typedValue.data from the resolved attribute is used directly as the text color.
        context.theme.resolveAttribute(requiredTextAttr, typedValue, true)
        requiredMarker.setTextColor(typedValue.data)

        requiredMarker.run {
            // The cast requires the asterisk's parent to be a RelativeLayout. Reassigning
            // layoutParams makes the view request a new layout that uses the margin.
            val marginLayoutParams = layoutParams as RelativeLayout.LayoutParams
            marginLayoutParams.bottomMargin = requiredTextBottomMargin
            layoutParams = marginLayoutParams
        }
    }

    /**
     * Sets up a TaskCompletionPhotoFragment with the task id, the form flag and the title, and
     * records the target field. In edit mode, it preloads the current photos before handing the
     * fragment to the view model.
     */
    fun openPhotoPicker(formField: FormField, editMode: Boolean) {
        val controller = adapter.viewModel
        val taskId = adapter.formKey

        val cameraFragment = TaskCompletionPhotoFragment()
        cameraFragment.run {
            wrappedArguments().putString("TASK_ID_KEY", taskId)
            wrappedArguments().putBoolean("isInForm", true)
            val fieldName = formField.displayName()
            if (fieldName != null) {
                wrappedArguments().putString("title", fieldName)
            } else {
                // When displayName is null, the title key is removed instead of being stored as
                // null.
                wrappedArguments().remove("title")
            }
        }
        TaskCompletionController.putTargetFieldId(cameraFragment, formField)

        if (editMode) {
            // Because of the safe cast, edit mode with no photo value opens the picker without
            // preloaded photos.
            val fieldValue = formField.inputValue as? FormFieldInputValue.Photo
            if (fieldValue != null) {
                cameraFragment.run {
                    wrappedArguments().putBoolean("IS_IN_EDIT_MODE_KEY", true)
                    // The fragment gets the list returned by copyAttachments, not the field's own
                    // list.
                    mediaDataList = TaskCompletionController.copyAttachments(fieldValue.attachmentMediaDataList)
                }
            }
        }

        cameraFragment.taskEditCompleteListener = PhotoEditListener(formField, controller)

        controller.showNestedFragment(cameraFragment)
    }

    /**
     * Follows the same flow as openPhotoPicker for a TaskAudioCompletionFragment, with edit mode
     * passing the existing file path.
     */
    fun openAudioRecorder(formField: FormField, editMode: Boolean) {
        val controller = adapter.viewModel

        val audioFragment = TaskAudioCompletionFragment().apply {
            wrappedArguments().putString("title", formField.displayName())
        }
        TaskCompletionController.putTargetFieldId(audioFragment, formField)

        if (editMode) {
            val fieldValue = formField.inputValue as? FormFieldInputValue.Audio
            if (fieldValue != null) {
                audioFragment.run {
                    // cancelDeletes is set to false only when an existing recording is being
                    // edited.
                    wrappedArguments().putBoolean("cancelDeletes", false)
                    wrappedArguments().putString("audioFile", fieldValue.audioFilePath)
                }
            }
        }

        audioFragment.taskEditCompleteListener = AudioEditListener(formField, controller)

        controller.showNestedFragment(audioFragment)
    }

    /**
     * Preloads any existing rating whether or not the field is being edited. The form key, field
     * id, title, template id, chosen rating, copied attachments, cost doc id and comment are
     * packed into one FormStateParcel.
     */
    fun openRatingPicker(formField: FormField) {
        val controller = adapter.viewModel

        val fieldValue = formField.inputValue as? FormFieldInputValue.Rating

        // When there is no rating value, every argument derived from that value is null.
        val formStateParcel = FormStateParcel(
            adapter.formKey,
            formField.fieldId,
            formField.displayName(),
            formField.selectionTemplate.docId(),
            fieldValue?.chosenRatingId,
            ArrayList<Parcelable?>(TaskCompletionController.copyAttachments(fieldValue?.ratingAttachmentMediaDataList)),
            fieldValue?.localCostsDocId,
            fieldValue?.ratingComment)

        // Unlike the other editors, this fragment's arguments are replaced by a new Bundle that
        // holds only the parcel, and no target field id is stored.
        val ratingFragment = RatingCompletionFragment().apply {
            Bundle().let {
                it.putParcelable("initialData", formStateParcel)
                arguments = it
            }
        }
        ratingFragment.taskEditCompleteListener = RatingEditListener(formField, controller)

        controller.showNestedFragment(ratingFragment)
    }

    /**
     * The allowMultiple flag decides which value type is read back as the preselection.
     */
    fun openSelectionPicker(formField: FormField, allowMultiple: Boolean) {
        val controller = adapter.viewModel

        val selectionFragment = ChoicesSelectionFragment()

        TaskCompletionController.putTargetFieldId(selectionFragment, formField)

        selectionFragment.run {
            val selectionTemplateId = formField.selectionTemplate.docId()
            wrappedArguments().putString("selectionTemplateId", selectionTemplateId)
            wrappedArguments().putBoolean("allowMultipleSelectionId", allowMultiple)
            wrappedArguments().putBoolean("selectionsRequiredId", true)
            wrappedArguments().putString("titleId", formField.displayName())
        }

        if (allowMultiple) {
            val fieldValue = formField.inputValue as? FormFieldInputValue.MultiSelections
            if (fieldValue != null) {
                selectionFragment.run {
                    // Ids with no matching choice are dropped here, whereas the single-selection
                    // path throws on one.
                    selectedChoices = fieldValue.selectionIds.mapNotNull(
                        formField.selectionTemplate::getChoice).toMutableList()
                    // doneDisabled is set only when a previous selection is preloaded.
                    doneDisabled = true
                }
            }
        } else {
            val fieldValue = formField.inputValue as? FormFieldInputValue.SingleSelection
            if (fieldValue != null) {
                selectionFragment.run {
                    selectedChoices = mutableListOf(formField.selectionTemplate.getChoice(fieldValue.selectionId)!!)
                    doneDisabled = true
                }
            }
        }

        selectionFragment.taskEditCompleteListener = ChoiceEditListener(formField, controller)

        controller.showNestedFragment(selectionFragment)
    }

    /**
     * Opens a SignatureFragment titled with the field's display name. The toolbar title is set
     * only if toolbar is non-null at this point.
     */
    fun openNoteEditor(formField: FormField) {
        val controller = adapter.viewModel

        val signatureFragment = SignatureFragment()

        signatureFragment.run {
            val fieldTitle = formField.displayName()
            title = fieldTitle
            toolbar?.title = fieldTitle
        }

        TaskCompletionController.putTargetFieldId(signatureFragment, formField)

        signatureFragment.taskEditCompleteListener = SignatureEditListener(formField, controller)

        controller.showNestedFragment(signatureFragment)
    }

    companion object {

        /**
         * Handler() binds to the calling thread's Looper and throws if that thread has none. The
         * DeferredActionRunnable runs on that thread after 500 ms.
         */
        fun reenableAfterDelay(view: View) {
            Handler().postDelayed(DeferredActionRunnable(view, 17), 500L)
        }

    }

}

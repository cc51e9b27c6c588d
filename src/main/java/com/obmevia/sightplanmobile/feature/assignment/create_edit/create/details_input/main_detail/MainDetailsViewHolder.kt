/*
 * A RecyclerView view holder that binds rows of a creation-details input list. Its bind method
 * takes a different path for each row model's type. Header and Info rows hide their container.
 * OnScreenEditable rows become inline text editors whose edits go to onNameChanged or
 * onDescriptionChanged. Every other type becomes a tappable row that posts a MainDetailSelectEvent
 * on the default EventBus, and model flags choose its padding, height and icon view. The holder
 * keeps the last bound model and the last text watcher. A recycled holder can then drop its old
 * watcher, and getTopOffset can report the bound row's offset to SimpleOffsetDecoration.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CreationDetailsInputRowBinding
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel.Type
import com.obmevia.sightplanmobile.sharedui.SimpleOffsetDecoration
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class MainDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SimpleOffsetDecoration.OffsetMarker {
    /**
     * Fetched from itemView on every bind, so it must be a view inflated through DataBindingUtil,
     * as create does.
     */
    private lateinit var binding: CreationDetailsInputRowBinding
    /**
     * Null until the first bind. Read by getTopOffset, selectRow and the watcher's guard, so it
     * must always point at the row currently shown.
     */
    private var currentModel: CreationDetailsInputRowModel? = null
    /**
     * Holds the watcher added by the last OnScreenEditable bind so the next bind can remove it.
     * Without that, watchers would pile up on a reused field.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Both callbacks are no-ops until the owner assigns them. Only OnScreenEditable rows invoke
     * them.
     */
    var onNameChanged: (String) -> Unit = { name -> }
    var onDescriptionChanged: (String) -> Unit = { description -> }

    fun bind(viewModel: CreationDetailsInputRowModel) {
        // The !! throws if itemView has no data binding attached.
        binding = DataBindingUtil.getBinding(itemView)!!
        currentModel = viewModel
        val resources = binding.root.context.resources

        binding.model = currentModel

        // Bind UI for header type row
        if (currentModel?.type == Type.Header) {
            binding.container.visibility = View.GONE
            binding.counterView.hint = null
            binding.labelView.hint = null
        }
        // Bind UI for information type row
        else if (currentModel?.type == Type.Info) {
            binding.container.visibility = View.GONE
            binding.counterView.hint = null
            binding.labelView.hint = null

            binding.rootLayout.apply {
                // Info rows get zero top padding, 10dp bottom padding and no minimum height, so
                // the row shrinks to its content.
                setPadding(paddingLeft, Device.simpleDpToPx(context, 0), paddingRight, Device.simpleDpToPx(context, 10))
                minimumHeight = 0
            }
        }
        // Bind UI for on screen editable row
        else if (currentModel?.type == Type.OnScreenEditable) {
            binding.container.visibility = View.GONE
            // A tap anywhere on the row moves focus into the input field and opens the keyboard.
            binding.rootLayout.setOnClickListener { focusAndShowKeyboard(binding, it) }
            // Both a null and an empty header end up as an empty label.
            val headerText = viewModel.headerText?.takeIf { it.isNotEmpty() } ?: ""
            binding.labelView.text = headerText
            val hint = viewModel.placeholderText
            binding.inputField.hint = hint
            // The old watcher must be removed before the new one is added, or a recycled holder
            // would report edits to the callbacks once per past bind.
            textWatcher?.let { binding.inputField.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A recycled holder keeps this watcher: text set for the row it shows now is not this row's.
                    if (currentModel !== viewModel) return
                    // The project-name row uses the label as a floating title. Typing "A" shows
                    // headerText, and clearing the field blanks the label again.
                    if (viewModel.rowIdentifier == "MAIN_DETAILS_ROW_ID_PROJECT_NAME") {
                        binding.labelView.text = if (s.isNullOrEmpty()) "" else viewModel.headerText
                        onNameChanged(s.toString())
                    } else {
                        val description = s.toString()
                        onDescriptionChanged(description)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
            textWatcher = watcher
            binding.inputField.addTextChangedListener(watcher)
            // Only the row whose header matches the project-name dialog title gets plain text
            // input and takes focus at bind. The cursor move is posted, so it runs after bind
            // returns.
            if (viewModel.headerText == resources.getString(R.string.dialog_name_project_title)) {
                binding.inputField.inputType = InputType.TYPE_CLASS_TEXT
                binding.inputField.requestFocus()
                binding.inputField.post { moveCursorToEnd(binding.inputField, binding) }
            }
            binding.counterView.hint = null
            binding.labelView.hint = null
        } else {
            // Non-editable types report taps through selectRow instead of editing in place.
            binding.root.setOnClickListener { selectRow(this, itemView) }
            binding.counterView.hint = viewModel.placeholderText
            // The header is written to the label only when the row has main text.
            if (viewModel.mainText != null) {
                binding.labelView.text = viewModel.headerText
            }

            // A disabled root does not deliver clicks, so these rows never post a selection event.
            // They also show no hint.
            if (viewModel.nonEditablePlaceOrAssignee) {
                binding.root.isEnabled = false
                binding.labelView.hint = null
            } else {
                binding.root.isEnabled = true
                binding.labelView.hint = resources.getString(R.string.ml_dashboard_row_hint)
            }

            binding.thumbnailView.apply {
                layoutParams = layoutParams.also {
                    // User rows get a 40dp square thumbnail and all other rows 26dp. Reassigning
                    // layoutParams makes the view pick up the new size.
                    it.width = Device.simpleDpToPx(itemView.context, if (viewModel.isUserRow) 40 else 26)
                    it.height = Device.simpleDpToPx(itemView.context, if (viewModel.isUserRow) 40 else 26)
                }
            }

            // The container is hidden only for a placeholder that has no main text yet. A
            // placeholder with main text still shows it.
            if (viewModel.isPlaceholder && viewModel.mainText == null) {
                binding.container.visibility = View.GONE
            } else {
                binding.container.visibility = View.VISIBLE
            }

            if (viewModel.rowIconParams == null) {
                // Apply padding when there is no icon view
                binding.rootLayout.apply {
                    // Without main text the row gets zero vertical padding and the one-line
                    // minimum height. With main text it gets the shared padding dimension and the
                    // two-line minimum.
                    setPadding(
                        paddingLeft,
                        if (viewModel.mainText == null) 0 else resources.getDimensionPixelSize(PADDING_TOP_BOTTOM),
                        paddingRight,
                        if (viewModel.mainText == null) 0 else resources.getDimensionPixelSize(PADDING_TOP_BOTTOM)
                    )
                    minimumHeight = if (viewModel.mainText == null) resources.getDimensionPixelSize(MIN_ROW_HEIGHT_ONE_LINE) else resources.getDimensionPixelSize(
                        MIN_ROW_HEIGHT_TWO_LINE
                    )
                }
            } else {
                // Apply paddings for rows with an icon, indenting the row whose header matches the rename title
                binding.rootLayout.apply {
                    // Among icon rows, only the one whose header equals the rename dialog title is
                    // indented. The others use the default left padding dimension.
                    setPadding(
                        if (viewModel.headerText == resources.getString(R.string.dialog_rename_title)) resources.getDimensionPixelSize(
                            INDENT_PADDING_LEFT
                        ) else resources.getDimensionPixelSize(NO_LEFT_PADDING),
                        if (viewModel.mainText == null) 0 else resources.getDimensionPixelSize(PADDING_TOP_BOTTOM),
                        paddingRight,
                        if (viewModel.mainText == null) 0 else resources.getDimensionPixelSize(PADDING_TOP_BOTTOM)
                    )
                    minimumHeight = if (viewModel.mainText == null) resources.getDimensionPixelSize(MIN_ROW_HEIGHT_ONE_LINE) else resources.getDimensionPixelSize(
                        MIN_ROW_HEIGHT_TWO_LINE
                    )
                }
                // Check if row should have the enlarged view
                if (viewModel.useEnlargedView) {
                    // The enlarged flag is checked before the medium flag, so it wins if both are
                    // set. Exactly one of the three views receives the attachment.
                    binding.iconView.applyAttachment(viewModel.rowIconParams)
                } else if (viewModel.useMediumView) {  // Check if row should have medium view
                    binding.avatarView.applyAttachment(viewModel.rowIconParams)
                } else {
                    binding.thumbnailView.applyAttachment(viewModel.rowIconParams)
                }
            }
        }
    }

    override fun getTopOffset(): Int {
        // Returns 0 before the holder has been bound.
        return currentModel?.topOffset ?: 0
    }

    /**
     * These constants hold dimension resource ids, not pixel values. They are resolved through
     * Resources at bind time.
     */
    companion object {

        // How big paddings from top and bottom should be around rows
        private const val PADDING_TOP_BOTTOM = R.dimen.creation_details_row_vertical_padding_top_bottom

        // What minimum height one line row has
        private const val MIN_ROW_HEIGHT_ONE_LINE = R.dimen.creation_details_row_min_height_one_line

        // What minimum height two line row has
        private const val MIN_ROW_HEIGHT_TWO_LINE = R.dimen.creation_details_row_min_height_two_line

        // When indentation is added, this should be no left padding by default
        private const val NO_LEFT_PADDING = R.dimen.creation_details_row_indent_padding_left_default

        // What indentation left padding should be applied when indentation is given
        private const val INDENT_PADDING_LEFT = R.dimen.creation_details_row_indent_padding_left

        /**
         * Passes false for attaching to the parent because RecyclerView adds item views itself.
         * Inflating with DataBindingUtil is what lets bind find the binding later.
         */
        fun create(parent: ViewGroup): MainDetailsViewHolder {
            val binding: CreationDetailsInputRowBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.creation_details_input_row,
                    parent,
                    false
                )
            return MainDetailsViewHolder(binding.root)
        }

        fun selectRow(holder: MainDetailsViewHolder, row: View) {
            // A tap before any bind logs an error and posts nothing.
            if (holder.currentModel == null) {
                Timber.e("View model not found")
                return
            }
            val currentModel = holder.currentModel

            // The event carries the model bound at the time of the tap, so a recycled holder
            // reports its current row.
            EventBus.getDefault().post(MainDetailSelectEvent(currentModel))
        }

        fun focusAndShowKeyboard(rowBinding: CreationDetailsInputRowBinding, row: View) {
            // Focus is cleared from the root first so the field's focus request moves focus into
            // it.
            rowBinding.rootLayout.clearFocus()
            rowBinding.inputField.requestFocus()
            val context = rowBinding.inputField.context
            // The soft keyboard is requested only when no hardware keyboard is connected. Focus
            // and cursor placement happen either way.
            if (!SoftKeyboardHelper.isHardKeyboardConnected) {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(rowBinding.inputField, InputMethodManager.SHOW_IMPLICIT)
            }
            val text = rowBinding.inputField.text
            val textSize = text?.length ?: 0
            // Places the cursor after the last character. For "Plan" the length is 4, so the
            // selection is 4, and an empty or null text gives 0.
            rowBinding.inputField.setSelection(textSize)
        }

        fun moveCursorToEnd(text: AppCompatEditText, rowBinding: CreationDetailsInputRowBinding) {
            // The length is read from the row binding's field while the selection is set on the
            // field passed in. In bind these are the same view.
            val textSize = rowBinding.inputField.text?.length ?: 0
            text.setSelection(textSize)
        }
    }
}

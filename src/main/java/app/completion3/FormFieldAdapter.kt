/*
 * Binds the fields of one form template to rows of a RecyclerView, choosing per row which child
 * views of one shared layout to show based on the field's input type string. Holders are recycled
 * across field types, so every bind resets the visibility, layout rules, listeners and watchers it
 * uses, and then re-runs the required-field check against the item state listener. While attached
 * to a RecyclerView, the adapter subscribes to two subjects of the controller and hands their
 * items to consumers on the main thread; detaching disposes them. Back presses reach the adapter
 * only when the activity is an OnBackPressedEmitter, and they are passed on to the controller.
 */
package app.completion3

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.imaging.ImageRequestFactory
import app.media2.AppDate
import app.media2.MediaCache
import app.remotefetch.ImageRequestBuilder

import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import com.obmevia.sightplanlib.model.task.form.SPFormTemplate
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.completion.form.TaskEditItemStateListener
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubPresenterRegistry

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.util.Currency
import java.util.Locale

import org.joda.time.format.DateTimeFormat
import org.json.JSONObject

import timber.log.Timber

/**
 * The activity supplies resources for the hint strings and drawables, so binding the audio, photo,
 * rating and signature branches needs it to be non-null.
 */
class FormFieldAdapter(
    var activity: FragmentActivity?,
    val formKey: String,
    val viewModel: TaskCompletionController,
    val formTemplate: SPFormTemplate,
    val itemStateListener: TaskEditItemStateListener?
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnBackPressedListener {

    /**
     * Read by hideKeyboard, which does nothing while this is null.
     */
    var focusedEditText: EditText? = null

    /**
     * Null until the first attach; it holds both subject subscriptions so that a single dispose on
     * detach ends them together.
     */
    var disposables: CompositeDisposable? = null

    init {
        // Stable ids come from getItemId, which lets RecyclerView match rows to fields across data
        // changes.
        setHasStableIds(true)

        // Registration happens once, at construction; an activity that is not an emitter never
        // forwards back presses here.
        if (activity is OnBackPressedEmitter) {
            (activity as OnBackPressedEmitter).addOnBackPressedListener(this)
        }
    }

    fun hideKeyboard() {
        if (focusedEditText != null) {
            SoftKeyboardHelper.hideKeyboard(activity)
            focusedEditText!!.clearFocus()
        }
    }

    /**
     * Reports whether every required field holds a value. The first required field whose
     * valueHolder is null calls onEditFinished and stops the loop; onEditStarted runs only if no
     * such field is found. A null required flag counts as optional. For example, required flags
     * [true, null, true] with the third valueHolder null lead to onEditFinished. Nothing happens
     * when there is no listener.
     */
    fun checkRequiredFields() {
        if (itemStateListener == null) {
            return
        }

        for (field in formTemplate.fields) {
            if (field.required != null && field.required!!) {
                if (field.valueHolder == null) {
                    itemStateListener.onEditFinished()
                    return
                }
            }
        }

        itemStateListener.onEditStarted()
    }

    override fun getItemCount(): Int {
        return if (formTemplate == null) 0 else formTemplate.fields.size
    }

    /**
     * Ids are the field object's hashCode widened to Long, so they stay stable only while that
     * hashCode does not change between binds.
     */
    override fun getItemId(position: Int): Long {
        return if (formTemplate == null) 0
        else formTemplate.fields[position].hashCode().toLong()
    }

    /**
     * Both subjects are subscribed on a computation thread and observed on the main thread, so the
     * consumers may touch views; each consumer receives this adapter and its own integer.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        disposables = CompositeDisposable(
            viewModel.formStateSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskEditConsumer(this, 0)),
            viewModel.validSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskEditConsumer(this, 1))
        )
    }

    /**
     * Returns the controller's answer unchanged, so whether the press is consumed depends on
     * popNestedFragment.
     */
    override fun onBackPressed(): Boolean {
        return viewModel.popNestedFragment()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates FormFieldViewHolder instances.
        val holder = viewHolder as FormFieldViewHolder
        val field = formTemplate.fields[position]
        // Titles are upper-cased in the default locale, so the result can vary with the device
        // language.
        val title = field.displayName().uppercase(Locale.getDefault())
        holder.titleView.text = title

        // Each branch sets the visibility of the views it needs, because the holder may last have
        // shown a different field type. A type not listed here only logs, and the views are left
        // as they were.
        when (field.inputType) {
            "audio" -> {
                val audioFieldValue = field.inputValue as FormFieldInputValue.Audio?
                if (audioFieldValue == null) {
                    // With no recorded audio, the row shows the shared empty state with a record
                    // hint.
                    holder.bindEmptyState(field)

                    holder.actionButton.text = activity!!.resources.getString(
                        R.string.atlas_field_type_audio_record_hint
                    )

                    holder.actionButton.setOnClickListener(
                        FieldActionListener(holder, field, 11)
                    )
                } else {
                    // A recorded clip is played from its local file path through the scrub
                    // presenter registry.
                    val uri = Uri.fromFile(File(audioFieldValue.audioFilePath))
                    ScrubPresenterRegistry.bind(holder.audioPlayer, "", uri)

                    holder.removeLink.setOnClickListener(
                        FieldActionListener(holder, field, 12)
                    )

                    holder.addLink.setOnClickListener(
                        FieldActionListener(holder, field, 1)
                    )

                    // Audio rows reuse ratingContainer and photoContainer, and they hide the text,
                    // number and selection views.
                    holder.photoView.visibility = View.INVISIBLE
                    holder.ratingContainer.visibility = View.VISIBLE
                    holder.actionButton.visibility = View.GONE
                    holder.requiredMarker.visibility = View.GONE
                    holder.numberInput.visibility = View.GONE
                    holder.textInput.visibility = View.INVISIBLE
                    holder.divider.visibility = View.GONE
                    holder.selectionContainer.visibility = View.GONE
                    holder.extraButton.visibility = View.GONE
                    holder.hintView.visibility = View.GONE
                    holder.photoContainer.visibility = View.VISIBLE

                    // The background color is resolved from a theme attribute with references
                    // followed, so it follows the active theme.
                    val typedValue = TypedValue()
                    val theme = holder.context.theme
                    theme.resolveAttribute(R.attr.sc_background_card, typedValue, true)

                    holder.ratingContainer.setBackgroundColor(typedValue.data)
                }
            }
            "currency" -> {
                holder.resetViews(field)

                // The symbol is always taken for Locale.US, whatever the device locale is.
                val locale = Locale.US
                holder.hintView.text = Currency.getInstance(locale).getSymbol(locale)
                holder.hintView.visibility = View.VISIBLE

                // Currency rows anchor the number input to the right of the currency label and
                // clear ALIGN_LEFT; the number branch sets the opposite pair. Each branch must
                // overwrite both rules, because a recycled holder keeps the layout params of the
                // last row it showed.
                val layoutParams = holder.numberInput.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.currency_amount_label)
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0)
                holder.numberInput.layoutParams = layoutParams

                holder.textInput.visibility = View.INVISIBLE
                holder.valueView.visibility = View.GONE
                holder.divider.visibility = View.VISIBLE
                holder.selectionContainer.visibility = View.GONE
                holder.numberInput.visibility = View.VISIBLE
                holder.numberInput.setHint(R.string.atlas_field_type_currency)
                holder.numberInput.setIsCurrency(true)
                // Old watchers are removed before new ones are added, so a recycled input does not
                // also write into the field it showed before.
                holder.textInput.clearWatchers()
                // Input is capped at 60 characters, the same cap as in the number branch.
                holder.numberInput.setMaxLength(60)
                holder.numberInput.clearWatchers()
                holder.numberInput.setOnFocusChangeListener(FormFocusChangeListener(
                    holder, 2))
                holder.numberInput.addTextChangedListener(FormTextWatcher(
                    holder, field, 2))
                holder.numberInput.setStringValue(field.valueHolder as String?)
            }
            "date" -> {
                holder.resetViews(field)

                holder.textInput.visibility = View.VISIBLE
                // The date text is not focusable, so a tap reaches the click listener below
                // instead of raising the keyboard.
                holder.textInput.isFocusable = false
                holder.divider.visibility = View.VISIBLE

                holder.hintView.visibility = View.GONE
                holder.numberInput.visibility = View.GONE
                holder.valueView.visibility = View.GONE
                holder.selectionContainer.visibility = View.GONE
                holder.textInput.setHint(R.string.atlas_field_type_date)

                holder.textInput.clearWatchers()
                holder.numberInput.clearWatchers()

                // Text is set only when the stored string has text. The value is parsed with
                // AppDate and printed with the pattern MMMM d, yyyy, which gives the full month
                // name, an unpadded day and a four-digit year.
                val value = field.valueHolder
                if (value != null && com.facebook.imageutils.UiHelpers.hasText(value as String)) {
                    holder.textInput.setText(
                        if (field.valueHolder == null) null
                        else {
                            val dateValue = field.valueHolder as String
                            if (!com.facebook.imageutils.UiHelpers.hasText(dateValue)) null
                            else SpannableStringBuilder(DateTimeFormat.forPattern("MMMM d, yyyy")
                                .print(AppDate.parseDate(dateValue).time))
                                .toString()
                                .ifEmpty { null }
                        }
                    )
                }

                holder.textInput.setOnClickListener(FieldActionListener(holder, field, 4))
            }
            "number" -> {
                holder.resetViews(field)

                holder.hintView.visibility = View.GONE
                holder.textInput.visibility = View.INVISIBLE
                holder.valueView.visibility = View.GONE

                // This mirrors the currency layout rules: RIGHT_OF is cleared and the left edge
                // aligns with the title divider.
                val layoutParams = holder.numberInput.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.completion_field_title_divider)
                holder.numberInput.layoutParams = layoutParams
                holder.divider.visibility = View.VISIBLE
                holder.selectionContainer.visibility = View.GONE
                holder.numberInput.visibility = View.VISIBLE
                holder.numberInput.setHint(R.string.atlas_field_type_number)
                holder.numberInput.setIsCurrency(false)

                holder.textInput.clearWatchers()
                holder.numberInput.setMaxLength(60)
                holder.numberInput.clearWatchers()
                holder.numberInput.setOnFocusChangeListener(FormFocusChangeListener(
                    holder, 0))
                holder.numberInput.addTextChangedListener(FormTextWatcher(
                    holder, field, 1))
                holder.numberInput.setStringValue(field.valueHolder as String?)
            }
            "photo" -> {
                val photoValueHolder = field.valueHolder as JSONObject?
                val photoFieldValue = field.inputValue as FormFieldInputValue.Photo?
                if (field.inputValue == null) {
                    holder.bindEmptyState(field)

                    holder.actionButton.text = activity!!.resources.getString(
                        R.string.atlas_field_type_photo_take_hint
                    )

                    holder.actionButton.setOnClickListener(
                        FieldActionListener(holder, field, 0)
                    )

                } else {
                    holder.removeLink.setOnClickListener(
                        FieldActionListener(holder, field, 5)
                    )

                    holder.addLink.setOnClickListener(FieldActionListener(
                        holder, field, 6)
                    )

                    // Only the first attachment is shown, so the list must not be empty.
                    val attachmentMediaData = photoFieldValue!!.attachmentMediaDataList[0]

                    val photos = attachmentMediaData.photo
                    // This default builder stays in use when the state is neither PENDING nor
                    // REMOTE.
                    var requestBuilder = ImageRequestBuilder()
                    requestBuilder.applyDefaults()

                    // A pending photo loads from its local full-quality file; a remote one is
                    // requested by base attachment id with the FULL and PREVIEW types.
                    if (photos.state == AttachmentState.PENDING) {
                        val pendingPhoto = photos as PendingAttachmentPhotos
                        val uri = Uri.fromFile(File(pendingPhoto.fullQualityPath))
                        requestBuilder = ImageRequestFactory.newRequest()
                        requestBuilder.uri = uri
                        requestBuilder.applyUri()
                    } else if (photos.state == AttachmentState.REMOTE) {
                        val downloadedPhoto = photos as RemoteAttachmentPhotos
                        requestBuilder = ImageRequestBuilder()
                        requestBuilder.setAttachment(
                            downloadedPhoto.baseAttachmentId,
                            ImageAttachmentType.FULL,
                            ImageAttachmentType.PREVIEW
                        )
                    }

                    // Taps on the image go through the same listener type as the row's links, with
                    // their own integer.
                    requestBuilder.setClickListener(FieldActionListener(holder, field, 7))

                    holder.photoView.bind(requestBuilder)

                    // Unlike the audio branch, photo rows show photoView and hide photoContainer.
                    holder.photoView.visibility = View.VISIBLE
                    holder.ratingContainer.visibility = View.VISIBLE

                    val typedValue = TypedValue()
                    val theme = holder.context.theme
                    theme.resolveAttribute(R.attr.sc_card_slate, typedValue, true)

                    holder.ratingContainer.setBackgroundColor(typedValue.data)

                    holder.actionButton.visibility = View.GONE
                    holder.requiredMarker.visibility = View.GONE
                    holder.numberInput.visibility = View.GONE
                    holder.textInput.visibility = View.INVISIBLE
                    holder.divider.visibility = View.GONE
                    holder.selectionContainer.visibility = View.GONE
                    holder.hintView.visibility = View.GONE
                    holder.extraButton.visibility = View.GONE
                    holder.photoContainer.visibility = View.GONE
                }
            }
            "rating" -> {
                holder.resetViews(field)

                val ratingValue = field.inputValue as FormFieldInputValue.Rating?
                if (field.inputValue == null) {
                    holder.bindEmptyState(field)

                    holder.actionButton.text = activity!!.resources.getString(
                        R.string.atlas_field_type_rating_hint
                    )

                    holder.actionButton.setOnClickListener(FieldActionListener(
                        holder, field, 2)
                    )
                } else {
                    holder.requiredMarker.visibility = View.GONE
                    holder.hintView.visibility = View.GONE
                    holder.numberInput.visibility = View.GONE
                    holder.actionButton.visibility = View.GONE
                    holder.photoView.visibility = View.GONE
                    holder.textInput.visibility = View.GONE
                    holder.valueView.visibility = View.GONE
                    holder.divider.visibility = View.GONE
                    holder.selectionContainer.visibility = View.GONE
                    holder.photoContainer.visibility = View.GONE
                    holder.ratingContainer.visibility = View.GONE
                    holder.extraButton.visibility = View.VISIBLE

                    // The chosen id must match a choice in the field's selection template, or the
                    // !! throws.
                    val rating = field.selectionTemplate.getChoice(ratingValue!!.chosenRatingId)!!
                    // A color equal to -0x1 uses the stock button drawable; any other color tints
                    // a copy of bg_selectable_choice.
                    if (rating.color.equals(-0x1)) {
                        holder.extraButton.setBackgroundResource(R.drawable.bg_completion_rating_button)
                    } else {
                        val ratingSelectionColorDrawable = activity!!.resources
                            .getDrawable(R.drawable.bg_selectable_choice) as GradientDrawable

                        // mutate gives this drawable its own state. Drawables loaded from the same
                        // resource share state, so without it the tint would also change every
                        // other row using that drawable.
                        ratingSelectionColorDrawable.mutate()
                        ratingSelectionColorDrawable.setColor(rating.color)

                        holder.extraButton.background = ratingSelectionColorDrawable
                    }

                    holder.extraButton.setTextColor(rating.textColor)
                    holder.extraButton.text = rating.displayName()
                    holder.extraButton.setOnClickListener(FieldActionListener(
                        holder, field, 3)
                    )
                }
            }
            "select-multiple" -> {
                // The two selection types differ only in the multiple flag passed to bindAction.
                holder.bindAction(field, true)
            }
            "single-selection" -> {
                holder.bindAction(field, false)
            }
            "text" -> {
                holder.resetViews(field)

                holder.hintView.visibility = View.GONE
                holder.numberInput.visibility = View.GONE
                holder.valueView.visibility = View.GONE
                holder.textInput.visibility = View.VISIBLE
                holder.divider.visibility = View.VISIBLE
                holder.selectionContainer.visibility = View.GONE

                // As in the other input branches, stale watchers go before the new focus listener
                // and watcher are attached.
                holder.textInput.clearWatchers()
                holder.numberInput.clearWatchers()
                holder.textInput.onFocusChangeListener = FormFocusChangeListener(
                    holder, 1)

                holder.textInput.setHint(R.string.atlas_field_type_description)
                holder.textInput.addTextChangedListener(FormTextWatcher(
                    holder, field, 0))

                // setText runs after the watcher is attached, so the watcher is also called with
                // the loaded value.
                holder.textInput.setText(field.valueHolder as String?)
            }
            "signature" -> {
                val signatureValueHolder = field.valueHolder as JSONObject?
                val signatureInputValue = field.inputValue as FormFieldInputValue.Signature?
                if (field.inputValue == null) {
                    holder.bindEmptyState(field)

                    holder.actionButton.text = activity!!.resources.getString(
                        R.string.atlas_field_type_signature_hint
                    )

                    holder.actionButton.setOnClickListener(
                        FieldActionListener(holder, field, 8))
                } else {
                    holder.removeLink.setOnClickListener(
                        FieldActionListener(holder, field, 9))

                    holder.addLink.setOnClickListener(
                        FieldActionListener(holder, field, 10))

                    // As in the photo branch, only the first attachment is shown.
                    val attachmentMediaData = signatureInputValue!!.attachmentMediaDataList[0]

                    val attachmentPhotos = attachmentMediaData.photo

                    var uri = Uri.EMPTY
                    // A pending signature loads from its original-quality file. Any other state is
                    // treated as remote and looked up in MediaCache under the attachment id plus
                    // ":full"; for example, id abc gives the key abc:full.
                    if (attachmentPhotos.state == AttachmentState.PENDING) {
                        val pendingAttachmentPhotos = attachmentPhotos as PendingAttachmentPhotos
                        uri = Uri.fromFile(File(pendingAttachmentPhotos.originalQualityPath))
                    } else {
                        val remoteAttachmentPhotos = attachmentPhotos as RemoteAttachmentPhotos
                        uri = MediaCache.lookupUri(remoteAttachmentPhotos.baseAttachmentId + ":full")
                    }

                    holder.photoView.setImageURI(uri)

                    holder.photoView.visibility = View.VISIBLE
                    holder.ratingContainer.visibility = View.VISIBLE

                    holder.actionButton.visibility = View.GONE
                    holder.requiredMarker.visibility = View.GONE
                    holder.numberInput.visibility = View.GONE
                    holder.textInput.visibility = View.INVISIBLE
                    holder.divider.visibility = View.GONE
                    holder.selectionContainer.visibility = View.GONE
                    holder.hintView.visibility = View.GONE
                    holder.extraButton.visibility = View.GONE
                    holder.photoContainer.visibility = View.GONE

                    val typedValue = TypedValue()
                    val theme = holder.context.theme
                    theme.resolveAttribute(R.attr.sc_background_card, typedValue, true)

                    holder.ratingContainer.setBackgroundColor(typedValue.data)
                }
            }
            else -> Timber.e("Unsupported Form Field of type: %s", field.inputType)
        }

        // For example, with 5 fields dataSize is 4, so only the row at adapter position 4 gets 30
        // dp of bottom padding.
        val dataPosition = holder.getAdapterPosition()
        val dataSize = itemCount - 1

        // The last item gets extra bottom padding
        val container = holder.container
        if (dataPosition == dataSize) {
            container.setPadding(0, 0, 0, Device.dpToPx(30))
        } else {
            // Padding is reset to zero because a recycled holder may have been the last row
            // before.
            container.setPadding(0, 0, 0, 0)
        }

        // The required-field check runs again on every bind, so the listener hears from it once
        // per bound row.
        checkRequiredFields()
    }

    /**
     * Every field type shares one layout, so the view type argument is not used.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_edit_form_field, viewGroup, false)
        return FormFieldViewHolder(this, view)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Disposing ends both subscriptions started in onAttachedToRecyclerView; the safe call
        // skips it if attach never ran.
        disposables?.dispose()
    }
}

/*
 * Shows the rating choices of one ProgressItemRow as selectable buttons and turns taps into
 * selection changes. onBindViewHolder styles each choice's text view from the choice colour and
 * the theme, and marks the row's current choice as selected. It disables the buttons while the row
 * still needs other input and registers the adapter as click and long-click listener, so the
 * tapped choice comes back through the view's tag. onClick updates the row's selection and pending
 * state, notifies the row's rating listener and republishes the visible rows. onLongClick opens a
 * dialog for the choice. listItem and listener must be set before any bind or tap.
 */
package app.melnevel.list

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import app.assignment.state.ConnectionState
import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState
import app.melnevel.ProgressItemRow
import app.melnevel.MelneVelFragment
import app.melnevel.RatingChoiceDialogFragment

import app.ui.ContextColorResolver

import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.classification.isSubCategoryFeatureFlagEnabled
import com.obmevia.sightplanlib.model.classification.isSubcategoryMissing
import com.obmevia.sightplanlib.model.classification.isSubcategoryRequested
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanlib.util.Device

import com.obmevia.sightplanmobile.R
import imageutil.ImageUtils

import timber.log.Timber

class MelneVelAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener, View.OnLongClickListener {
  
  /**
   * All choices in items belong to this single row; reading it before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  lateinit var listItem: ProgressItemRow

  // Shares click events between the rating buttons and the hosting fragment.
  lateinit var listener: MelneVelFragment
  /**
   * When true, onLongClick consumes the press without opening the dialog.
   */
  var longClickDisabled = false
  @JvmField
  val items: ArrayList<SelectionChoice> = ArrayList()
  
  override fun getItemCount() = items.size
  
  override fun onClick(v: View) {
    val fragment = this.listener
    val row = this.listItem
    val choice = v.tag as SelectionChoice
    // When checkProgressItem rejects the item, only the completion dialog is shown and the
    // selection stays as it was.
    if (!fragment.viewModel.checkProgressItem(row.progressItem)) {
      fragment.viewModel.showCompletionDialog()
    } else {
      val worker = fragment.viewModel.repository.listItemBuilder
      Timber.e("ViewModel [%s] | Selection choice made for [%s]", row.debugName, choice.choiceId)
      // The row is debounced on every tap that passes the check, before either branch runs.
      worker.pendingHolder.debounce(row, true)
      // A row that is complete or has a pending completion goes to the second branch, and so does
      // a completion-locked row.
      val isCompleted = row.progressItem.isComplete || row.progressItem.hasPendingCompletion()
      val previousChoiceId = row.selectedChoice?.choiceId
      // Tapping the already selected choice clears the selection
      val choiceChanged = !(previousChoiceId != null && previousChoiceId == choice.choiceId)
      val matchesSavedChoice = UiHelpers.areEqual(choice.choiceId, row.savedChoiceId)
      // On an editable row both selecting and clearing notify the listener, and clearing also
      // drops the pending state.
      if (!isCompleted && !row.completionLocked) {
        if (choiceChanged) {
          Timber.e("Choice changed from [%s] to [%s]", previousChoiceId, choice.choiceId)
          row.selectedChoice = choice
          row.selectedIndex = row.items.indexOf(choice)
        } else {
          Timber.e("Choice changed from [%s] to [%s]", previousChoiceId, null)
          row.selectedChoice = null
          row.selectedIndex = -1
          worker.pendingHolder.clearPending()
        }
        Timber.e("Updating listener")
        val ratingListener = synchronized(row.lock) {
          row.ratingListener
        }
        // The !! throws if no bind has registered a listener for this row.
        ratingListener!!.onRatingSelected(row, false)
        worker.publishRows(worker.visibleModels)
      } else {
        if (choiceChanged) {
          Timber.e("Choice changed from [%s] to [%s]", previousChoiceId, choice.choiceId)
          row.selectedChoice = choice
          row.selectedIndex = row.items.indexOf(choice)
          if (matchesSavedChoice && !row.completionLocked) {
            worker.pendingHolder.clearPending()
          }
          Timber.e("Updating listener")
          val ratingListener = synchronized(row.lock) {
            row.ratingListener
          }
          ratingListener!!.onRatingSelected(row, false)
        } else if (!row.completionLocked && matchesSavedChoice) {
          worker.pendingHolder.clearPending()
        }
        // The visible rows are republished on every path past the check.
        worker.publishRows(worker.visibleModels)
      }
    }
  }
  
  override fun onLongClick(v: View): Boolean {
    // Returning true consumes the long press even when it is disabled.
    if (this.longClickDisabled) return true
    val fragment = this.listener
    val row = this.listItem
    val choice = v.tag as SelectionChoice
    if (!fragment.viewModel.checkProgressItem(row.progressItem)) {
      fragment.viewModel.showCompletionDialog()
    } else {
      // A row in a group (its header state) may apply the rating to the whole group.
      val group = row.imageRequest
      // The group option is offered whenever imageRequest is non-null.
      val showGroupOption = group != null
      val ratingChoice = choice.displayName()
      val dialog = RatingChoiceDialogFragment()
      val bundle = Bundle()
      bundle.putBoolean("showGroupOption", showGroupOption)
      bundle.putString("ratingChoice", ratingChoice)
      bundle.putString("choiceId", choice.choiceId)
      // backingModelId may be null, in which case a null taskId is stored.
      bundle.putString("taskId", row.backingModelId)
      dialog.arguments = bundle
      dialog.show(fragment.childFragmentManager, "ratingSelection")
    }
    return true
  }
  
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Every position uses the same holder type; viewType is not consulted.
    return ActionClickListener(ImageUtils.createViewHolder(parent.context))
  }
  
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewHolder = holder as ActionClickListener
    val resLine = this.listItem
    val state = resLine.resourceViewState
    val viewState = state.viewState
    val fetchState = state.fetchState

    val connectionState = state.connectionState
    val prog = resLine.progressItem
    // Rating buttons stay disabled while time tracking, a subcategory or a resource review is outstanding
    val useDetail = prog.timeTrackingRequired()
      || ((isSubCategoryFeatureFlagEnabled(viewHolder.itemView.context, prog.locationRoot)
        || isSubcategoryRequested(prog)) && isSubcategoryMissing(prog))
      || (viewState == ResourceReviewState.PENDING || fetchState == FetchState.FETCHING)
      || (viewState == ResourceReviewState.REVIEW_REQUIRED_ON_CLOSE && connectionState == ConnectionState.DISCONNECTED)
      || (viewState == ResourceReviewState.REVIEW_REQUIRED_ON_CLOSE)
    // position indexes items directly, matching getItemCount.
    val choice = this.items[position]
    val selectedChoice = this.listItem.selectedChoice
    // The !! throws if the font resource cannot be loaded.
    val font = ResourcesCompat.getFont(viewHolder.itemView.context, R.font.image_metadata_reader_typeface)!!
    // ColorStateList uses the first matching state, so unselected text gets choice.textColor and
    // selected text gets selectedTextColor.
    val states = arrayOf(intArrayOf(-android.R.attr.state_selected), intArrayOf(android.R.attr.state_selected))
    // compareTo returning 0 means the colour is exactly opaque white (or, on the next line, opaque
    // black).
    val isWhite = choice.color.compareTo(Color.WHITE) == 0
    val isBlack = choice.color.compareTo(Color.BLACK) == 0
    val views = viewHolder.views
    val textView = views.textView
    textView.resources
    val selectedTextColor = if (ContextColorResolver.isDarkMode(textView.context)) ContextColorResolver.resolveColor(textView.context, R.attr.source_emitter_set_title_style_attr) else Color.WHITE
    val textColors = ColorStateList(states, intArrayOf(choice.textColor, selectedTextColor))
    if (!isWhite) {
      // The pressed fill is the choice colour at alpha 153 of 255, or 60%; a white choice uses
      // black at alpha 51, or 20%, instead.
      views.pressedFill.setColor(Color.argb(Math.round(153.0).toInt(), Color.red(choice.color),
        Color.green(choice.color), Color.blue(choice.color)))
    } else {
      views.pressedFill.setColor(Color.argb(Math.round(51.0).toInt(), Color.red(Color.BLACK), Color.green(Color.BLACK),
        Color.blue(Color.BLACK)))
    }
    views.defaultFill.setColor(ContextColorResolver.resolveColor(textView.context, R.attr.melne_vel_adapter2_set_color))
    if (ContextColorResolver.isDarkMode(textView.context)) {
      views.defaultFill.setStroke(Device.simpleDpToPx(textView.context, 1), ContextColorResolver.resolveColor(textView.context, R.attr.melne_vel_adapter2_resolve_color_3))
    }
    views.selectedFill.setColor(choice.color)
    if (isWhite) {
      // White choices, and black choices in dark mode, get a 1 dp outline. Otherwise a zero-width
      // stroke removes any outline left from a choice this reused holder showed before.
      views.selectedFill.setStroke(Device.simpleDpToPx(textView.context, 1), ContextColorResolver.resolveColor(textView.context, R.attr.melne_vel_adapter2_resolve_color_2))
    } else if (ContextColorResolver.isDarkMode(textView.context) && isBlack) {
      views.selectedFill.setStroke(Device.simpleDpToPx(textView.context, 1), ContextColorResolver.resolveColor(textView.context, R.attr.melne_vel_adapter2_resolve_color))
    } else {
      views.selectedFill.setStroke(0, Color.WHITE)
    }
    textView.setTextColor(textColors)
    val text = views.spannableText
    // The reused spannable is emptied of spans and text first. The span end is then set to the new
    // length, so the typeface covers the whole display name.
    text.clearSpans()
    text.clear()
    text.append(choice.displayName())
    val fontSpan = views.spanBuilder
    fontSpan.end = text.length
    fontSpan.text = text
    fontSpan.applyTypeface(font)
    textView.text = text
    // onClick and onLongClick read the choice back from this tag.
    textView.tag = choice
    textView.setOnClickListener(this)
    textView.setOnLongClickListener(this)
    // The selected state marks the choice currently chosen
    textView.isSelected = selectedChoice != null && selectedChoice.choiceId == choice.choiceId
    textView.isEnabled = !useDetail
  }
}

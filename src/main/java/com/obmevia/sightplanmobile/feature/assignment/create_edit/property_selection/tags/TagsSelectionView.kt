/*
 * Implements a tag picker view: a text input, a container of checkable tag views, and an Epoxy
 * list of suggested tags, all driven by TagsSelectionViewModel. The companion inflate seeds the
 * view model with the starting tags, open mode, location and tag count; onLifecycleOwnerAttached
 * then binds the layout and observes resultTags and currentDisplayedTags. Suggestion clicks add
 * tags to the displayed set, and tapping a tag view toggles it in the view model; each LiveData
 * change re-syncs the rows and the checked views. The result leaves through an EventBus
 * TagsSelectionChanged post or the listener callback, depending on the open mode, from the Done
 * item or onBackPressed.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags

import android.content.Context
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.LocaleListCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanlib.model.tags.getTagItems
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag.TagsSelectionChanged
import com.obmevia.sightplanmobile.sharedui.custom_views.CustomViewConstraintLayout
import app.databinding.TagSelectionBinding
import app.databinding.TagsSelectionBinding
import ui.getViewString
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class TagsSelectionView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleInt: Int = 0
) : CustomViewConstraintLayout<TagsState, TagsSelectionViewModel>(context, attributeSet, defStyleInt) {
  /**
   * Set only by configureTagsToolbar in Task_Edit mode; while it is null, setMenuItemTitle does
   * nothing.
   */
  private var menuItem: MenuItem? = null
  /**
   * Read only by onBackPressed, in Asset_Create mode.
   */
  private var listener: OnTagsSelectionListener? = null
  override val viewModel = TagsSelectionViewModel()

  /**
   * Attached to this layout (attachToRoot true), so the layout's views become this view's
   * children.
   */
  private val binding: TagsSelectionBinding =
    DataBindingUtil.inflate(
      LayoutInflater.from(context),
      R.layout.tags_selection,
      this,
      true
    )

  private val epoxyController:EpoxyTagsSelectionAdapterController = EpoxyTagsSelectionAdapterController()
  // The container's last child is not a tag view
  private val tagCount: Int get() =binding.tagsContainer.childCount-1

  interface OnTagsSelectionListener {
    fun onTagsSelected(tagsList:Map<String, Any>)
  }

  init {
    // Views built in code get no id from XML, so each instance generates a distinct one.
    id = View.generateViewId()
    binding.tagsList.setAdapter(epoxyController.adapter)
  }

  companion object {
    fun inflate(
      context: Context,
      location: SPLocation?,
      tagsMap: Map<String, Any>?,
      entitiesTagNumber: Int = 0,
      mode: AssignmentOpenMode,
      listener: OnTagsSelectionListener?
    ) : TagsSelectionView {
      val view = TagsSelectionView(context)

      // A null map gives an empty list; otherwise every starting tag is paired with false, meaning
      // unchecked.
      val initialTags = (tagsMap as Map<String?, Any?>?)?.getTagItems()?.map { it to false } ?: emptyList()
      view.viewModel.addTagsToCurrentDisplayed(
        initialTags.sortedBy{
          // The sort key is the display name in the first default locale's language, or English
          // when that locale or its language is absent.
          it.first.getDisplayName(LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language)
        }, true)
      // This unsorted list is the baseline that areInitialTagsTheSameAsDisplayed is later checked
      // against.
      view.viewModel.initialTags = initialTags
      view.viewModel.openMode = mode
      view.viewModel.location = location
      view.viewModel.entitiesTagsNumber = entitiesTagNumber
      // Called last, after openMode, location and entitiesTagsNumber are assigned.
      view.viewModel.setAvailableTags()
      listener?.let {
        view.listener = it
      }
      return view
    }
  }

  fun saveState(): Parcelable? = saveStateOnConfiguration()

  fun restoreState(state: Parcelable?) = restoreStateAfterConfiguration(state)

  override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
    binding.viewModel = viewModel
    binding.lifecycleOwner = lifecycleOwner
    binding.tagInput.requestFocus()
    binding.tagInput
      .run {
        val currentContext = context
        // The soft keyboard is toggled only when no hardware keyboard is reported.
        if (!SoftKeyboardHelper.isHardwareKeyboard){
          (currentContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
      }
    // A null id marks free typed text, which becomes a new SPTag labelled under "en". Otherwise
    // the tag is looked up by id, and the double bang throws if the lookup finds nothing.
    epoxyController.itemClicked = {
      when(it.first){
        null -> viewModel.addTagsToCurrentDisplayed(listOf(SPTag(mapOf("en" to it.second)) to false), true)
        else -> {
          viewModel.addTagsToCurrentDisplayed(listOf(SPTag.getById(it.first!!)!! to false), true)
        }
      }
    }
    viewModel.resultTags.observe(lifecycleOwner, Observer { tags -> updateResultTags(tags) })
    viewModel.currentDisplayedTags.observe(lifecycleOwner, Observer { tags -> updateDisplayedTags(tags) })
  }

  /** The result tags' observer (also TagsSelectionViewObserver kind 0): the list's epoxy rows. */
  fun updateResultTags(tags: List<Pair<String, String>>?) {
    // The whole row list is replaced rather than merged, and the double bang throws if the
    // LiveData value is null.
    epoxyController.currentTags.clear()
    epoxyController.currentTags.addAll(
      tags!!.map { (tagId, label) -> Pair(tagId, label) }
    )
    epoxyController.requestModelBuild()
  }

  /**
   * The displayed tags' observer (also TagsSelectionViewObserver's other kind): one checked view
   * per tag in the container.
   */
  fun updateDisplayedTags(tags: ArrayList<Pair<SPTag, Boolean>>) {
    if (tags.isEmpty()) {
      // Removes every tag view from index 0 up to tagCount, leaving the final non-tag child in
      // place.
      binding.tagsContainer.removeViews(0, tagCount)
    }
    for((tag, isChecked)in tags) {
      var added = false
      // A tag already shown only gets its checked state refreshed, so no duplicate view is
      // inflated.
      for (childIndex in 0 until tagCount) {
        val currentViewBinding = DataBindingUtil.getBinding<TagSelectionBinding>(binding.tagsContainer.getChildAt(childIndex) as AppCompatCheckedTextView)
        if (currentViewBinding?.tagDisplayTarget.run {
            this == tag
          }){
          added = true
          (binding.tagsContainer.getChildAt(childIndex) as AppCompatCheckedTextView).isChecked = isChecked
          break
        }
      }
      if (!added){
        val container = binding.tagsContainer
        DataBindingUtil.inflate<TagSelectionBinding>(
          LayoutInflater.from(container.context),
          R.layout.tag_selection,
          binding.tagsContainer,
          false
        ).run{
          tagDisplayTarget = tag
          checkedTextView.isChecked = isChecked
          checkedTextView.setOnClickListener { this@TagsSelectionView.viewModel.toggleTag(tagDisplayTarget) }
          // Inserting before the last child keeps the non-tag view at the end. For example, with 3
          // tag views the child count is 4 and the new view goes to index 3.
          container.addView(root, container.childCount - 1)
        }
      }
    }
    // Tags that left the list are dropped only when the count differs; every stale view is
    // removed, walking from the end so indices stay valid.
    if (tags.size != tagCount){
      // Free-text tags have no tagId, so they are matched by localized display name; all other
      // tags are matched by id.
      for(i in tagCount - 1 downTo 0){
        val currentViewBind = DataBindingUtil.getBinding<TagSelectionBinding>(binding.tagsContainer.getChildAt(i) as AppCompatCheckedTextView)

        val neededView = tags!!.find {
          when (currentViewBind?.tagDisplayTarget?.tagId){
            null -> {
              it.first.getDisplayName(LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language) ==
                currentViewBind?.tagDisplayTarget?.getDisplayName(LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language)
            }
            else -> { it.first.id == currentViewBind.tagDisplayTarget?.tagId }
          }
        }
        if (neededView == null){
          binding.tagsContainer.removeViewAt(i)
        }
      }
    }
    // In Task_Edit mode, Done is enabled only while the displayed tags differ from the initial
    // ones.
    when(viewModel.openMode){
      AssignmentOpenMode.Task_Edit -> {
        setMenuItemTitle(menuItem, !viewModel.areInitialTagsTheSameAsDisplayed())
      }
      else -> {}
    }
  }

  override fun onLifecycleOwnerDetached(lifecycleOwner: LifecycleOwner) {
    // Hides the keyboard and clears the view model when the lifecycle owner leaves.
    SoftKeyboardHelper.hideKeyboard(binding.tagInput)
    viewModel.onClear()
  }

  fun configureTagsToolbar(toolbar: Toolbar?) {
    when(viewModel.openMode){
      AssignmentOpenMode.Task_Edit-> toolbar?.run {
        // Each call adds another item to the menu, and menuItem keeps only the latest one.
        menuItem = menu.add(R.string.generic_action_title_done)
          .apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = true
            setOnMenuItemClickListener { sendTagsSelectionChangedEvent(); true }
            setMenuItemTitle(this@apply, !viewModel.areInitialTagsTheSameAsDisplayed())
          }
      }
      else -> {}
    }
  }

  fun sendTagsSelectionChangedEvent(){
    // The event asks for a back-stack entry only in Task_Edit mode.
    val addToBackStack = viewModel.openMode == AssignmentOpenMode.Task_Edit
    EventBus.getDefault().post(
        TagsSelectionChanged(viewModel.prepareTagsForSend() as Map<String, Any>, addToBackStack)
    )
  }

  /**
   * Applies enabled state and title colour together, so a disabled item also looks disabled.
   */
  private fun setMenuItemTitle(menuItem: MenuItem?, shouldEnable: Boolean = false){
    menuItem?.run {
      isEnabled = shouldEnable
      val title = SpannableStringBuilder(getViewString(R.string.generic_action_title_done))
      val colorInt = if (shouldEnable) {
        // Enabled items take the theme's colorAccent and disabled ones take text_on_dark_disabled;
        // the span covers the whole title.
        TypedValue().also { context.theme.resolveAttribute(android.R.attr.colorAccent, it, true) }.data
      } else {
        TypedValue().also { context.theme.resolveAttribute(R.attr.text_on_dark_disabled, it, true) }.data
      }
      // An empty title string gets no span and is set as it is.
      if (title.isNotEmpty()) {
        title.setSpan(ForegroundColorSpan(colorInt), 0, title.length, 0)
      }
      setTitle(title)
    }

  }

  /**
   * When the tags are unchanged, it returns true with no side effect. When they have changed,
   * Task_Edit returns false without sending anything; Asset_Create notifies the listener if a
   * displayed value exists, then returns true; every other mode posts TagsSelectionChanged and
   * returns true.
   */
  fun onBackPressed(): Boolean {
    if (!viewModel.areInitialTagsTheSameAsDisplayed()){
      return when(viewModel.openMode){
        AssignmentOpenMode.Task_Edit-> false
        AssignmentOpenMode.Asset_Create -> {
          if (viewModel.currentDisplayedTags.value != null){
            listener?.onTagsSelected(viewModel.prepareTagsForSend() as Map<String, Any>)
          }
          true
        }
        else -> {sendTagsSelectionChangedEvent(); true}
      }
    } else return true
  }

}

/*
 * Binds detail-image data and status tags to an AnnotatedDetailImageDescriptionView within an
 * Epoxy list. The four nullable fields hold the state, and bind pushes them to the view, either
 * all at once or only those that differ from the previously bound model. After binding,
 * handlePostBind loads the view's pager data into its adapter and re-runs the page-selected
 * handler for the current page. equals and hashCode cover the same four fields, and the validate
 * calls check that none of them change between being added and being bound.
 */
package com.obmevia.sightplanmobile.sharedui.sharedDetails

import button.ButtonWrapper as TaskStatusTagParams
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.obmevia.sightplanmobile.R
import imagepager.ImagePagerAdapterData
import imagepager.ImagePagerAdapterPreviewData

/**
 * Epoxy model that binds its properties to an [AnnotatedDetailImageDescriptionView].
 */
class AnnotatedDetailImageDescriptionViewModel :
    EpoxyModel<AnnotatedDetailImageDescriptionView>(), GeneratedModel<AnnotatedDetailImageDescriptionView>,
    AnnotatedDetailImageDescriptionViewModelBuilder {
  /**
   * These are public JVM fields that can be set directly. Changing one after the model is added to
   * a controller changes hashCode, which the validate calls in handlePreBind and handlePostBind
   * check against.
   */
  @JvmField
  var viewPagerData: MutableList<ImagePagerAdapterData>? = null

  @JvmField
  var viewPagerNotePreviewData: ImagePagerAdapterPreviewData? = null

  @JvmField
  var viewPagerMediaPreviewData: ImagePagerAdapterPreviewData? = null

  @JvmField
  var statusTags: List<TaskStatusTagParams>? = null

  /**
   * Takes a String id and passes it to the CharSequence overload of id.
   */
  fun assignId(id: String) {
    super.id(id)
  }

  override fun addTo(controller: EpoxyController) {
    super.addTo(controller)
    // Records the model's state for the validate checks that run in handlePreBind and
    // handlePostBind.
    addWithDebugValidation(controller)
  }

  /**
   * Binds every property to the view.
   */
  override fun bind(holder: AnnotatedDetailImageDescriptionView) {
    holder.setStatusTags(statusTags)
    holder.setViewPagerData(viewPagerData)
    holder.setViewPagerMediaPreviewData(viewPagerMediaPreviewData)
    holder.setViewPagerNotePreviewData(viewPagerNotePreviewData)
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is AnnotatedDetailImageDescriptionViewModel) {
      return false
    }
    if (!super.equals(other)) {
      return false
    }
    // Lists are compared with equals, so a new list with equal items counts as unchanged.
    if (viewPagerData != other.viewPagerData) {
      return false
    }
    if (statusTags != other.statusTags) {
      return false
    }
    if (viewPagerNotePreviewData != other.viewPagerNotePreviewData) {
      return false
    }
    if (viewPagerMediaPreviewData != other.viewPagerMediaPreviewData) {
      return false
    }
    return true
  }

  override fun handlePostBind(holder: AnnotatedDetailImageDescriptionView, position: Int) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    // Reads the list back from the view rather than from the model. A null list leaves the adapter
    // with no items.
    holder.imagePagerAdapter.items = holder.viewPagerData.orEmpty()
    holder.imagePagerAdapter.notifyDataSetChanged()
    // Refresh the page counter for the page that is currently shown
    val currentPagerPosition = holder.viewPager.getCurrentItem();
    // Calling the page-selected handler directly refreshes state tied to the current page without
    // waiting for a swipe. For example, with 4 images on page 0 the counter reads "1/4".
    holder.pageChangeListener.onPageSelected(currentPagerPosition)
  }

  override fun handlePreBind(
    holder: EpoxyViewHolder,
    objectToBind: AnnotatedDetailImageDescriptionView,
    position: Int
  ) {
    validateStateHasNotChangedSinceAdded(
      "The model was changed between being added to the controller and being bound.",
      position
    )
  }

  override fun hashCode(): Int {
    // 28629151 is 31^5
    var result = super.hashCode() * 28629151
    // A null field adds 0, and the total is multiplied by 31 after each field. The fields used
    // here must match those in equals so that equal models hash the same.
    result = (result + (viewPagerData?.hashCode() ?: 0)) * 31
    result = (result + (statusTags?.hashCode() ?: 0)) * 31
    result = (result + (viewPagerNotePreviewData?.hashCode() ?: 0)) * 31
    return result + (viewPagerMediaPreviewData?.hashCode() ?: 0)
  }

  /**
   * This and the similar overrides below call the parent and return this so calls can chain.
   */
  override fun hide(): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.hide()
    return this
  }

  override fun id(id: Long): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.id(id)
    return this
  }

  override fun layout(layoutRes: Int): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.layout(layoutRes)
    return this
  }

  override fun reset(): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    // Clears this model's fields before the parent resets its own state.
    viewPagerData = null
    statusTags = null
    viewPagerNotePreviewData = null
    viewPagerMediaPreviewData = null
    super.reset()
    return this
  }

  override fun show(): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.show()
    return this
  }

  override fun spanSizeOverride(
    spanSizeCallback: EpoxyModel.SpanSizeOverrideCallback?
  ): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.spanSizeOverride(spanSizeCallback)
    return this
  }

  override fun toString(): String {
    return "AnnotatedDetailImageDescriptionViewModel_{viewPagerData_List=" + viewPagerData + ", statusTags_List=" +
        statusTags + ", viewPagerNotePreviewData_ImagePagerAdapterPreviewData=" + viewPagerNotePreviewData +
        ", viewPagerMediaPreviewData_ImagePagerAdapterPreviewData=" + viewPagerMediaPreviewData + "}" +
        super.toString()
  }

  override fun unbind(holder: AnnotatedDetailImageDescriptionView) {
  }

  override fun id(vararg ids: Number?): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.id(*ids)
    return this
  }

  override fun show(show: Boolean): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.show(show)
    return this
  }

  override fun id(id1: Long, id2: Long): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.id(id1, id2)
    return this
  }

  override fun id(key: CharSequence?): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.id(key)
    return this
  }

  override fun id(
    key: CharSequence?,
    vararg otherKeys: CharSequence?
  ): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.id(key, *otherKeys)
    return this
  }

  /**
   * Updates only the properties that differ from the previously bound model.
   */
  override fun bind(holder: AnnotatedDetailImageDescriptionView, previouslyBoundModel: EpoxyModel<*>) {
    // A model of another type gives no baseline to compare against, so every setter runs.
    if (previouslyBoundModel !is AnnotatedDetailImageDescriptionViewModel) {
      // Previously bound to another model type, so set every property
      holder.setStatusTags(statusTags)
      holder.setViewPagerData(viewPagerData)
      holder.setViewPagerMediaPreviewData(viewPagerMediaPreviewData)
      holder.setViewPagerNotePreviewData(viewPagerNotePreviewData)
    } else {
      // Update to existing view. View has the content of an earlier bind()
      if (statusTags != previouslyBoundModel.statusTags) {
        holder.setStatusTags(statusTags)
      }
      if (viewPagerData != previouslyBoundModel.viewPagerData) {
        holder.setViewPagerData(viewPagerData)
      }
      if (viewPagerMediaPreviewData != previouslyBoundModel.viewPagerMediaPreviewData) {
        holder.setViewPagerMediaPreviewData(viewPagerMediaPreviewData)
      }
      if (viewPagerNotePreviewData != previouslyBoundModel.viewPagerNotePreviewData) {
        holder.setViewPagerNotePreviewData(viewPagerNotePreviewData)
      }
    }
  }

  override fun id(key: CharSequence?, id: Long): EpoxyModel<AnnotatedDetailImageDescriptionView> {
    super.id(key, id)
    return this
  }

  public override fun getDefaultLayout(): Int {
    return R.layout.annotated_detail_image_description_view_model
  }

  override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
    // Taking every span makes the item fill a whole grid row, for example 3 of 3 spans.
    return totalSpanCount
  }
}

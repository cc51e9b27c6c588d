/*
 * Epoxy model for AnnotatedImageCompletionView with a required list, viewPagerData, and an
 * optional ImagePagerAdapterPreviewData that starts null. The viewPagerData setter rejects null,
 * marks bit 0 of requiredFlags_ and reports a mutation before storing the list. addTo throws if
 * that bit was never set, and reset clears it. Binding pushes both props, or only the changed ones
 * when the previous model is of this class, compared with equals; equals and hashCode use the same
 * two fields.
 */
package com.obmevia.sightplanmobile.sharedui.sharedDetails;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.obmevia.sightplanmobile.R;

import imagepager.ImagePagerAdapterPreviewData;

import java.util.BitSet;
import java.util.List;

public final class AnnotatedImageCompletionViewModel
    extends com.airbnb.epoxy.EpoxyModel<AnnotatedImageCompletionView>
    implements com.airbnb.epoxy.GeneratedModel<AnnotatedImageCompletionView>, AnnotatedImageCompletionViewModelBuilder {

  public List viewPagerData;
  /**
   * Only bit 0, the one for viewPagerData, is set or read in this class.
   */
  public final BitSet requiredFlags_ = new BitSet(2);
  public ImagePagerAdapterPreviewData viewPagerMediaPreviewData = null;

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);

    // Bit 0 is set only by viewPagerData(...) and cleared by reset, so each model needs its list
    // set before addTo.
    if (!requiredFlags_.get(0)) {
      throw new IllegalStateException("A value is required for setViewPagerData");
    }
  }

  public void viewPagerData(List viewPagerData) {
    // Null is rejected before the flag is set, so a failed call leaves the model still missing its
    // list.
    if (viewPagerData == null) {
      throw new IllegalArgumentException("viewPagerData cannot be null");
    }
    requiredFlags_.set(0);
    // In Epoxy this rejects changes to a model that was already added outside its build pass, and
    // it runs before the field is written.
    onMutation();
    this.viewPagerData = viewPagerData;
  }

  public void withPackageReleaseInfoConfirmationId() {
    // A fixed id: two models given it in one controller would share an id.
    super.id("package-details-package-release-info-confirmation-sig");
  }

  public void withIdAndSequences(String idString, CharSequence... sequences) {
    // Epoxy combines the string and the extra keys into one id, so the same inputs give the same
    // id.
    super.id(idString, sequences);
  }

  @Override
  public void bind(final AnnotatedImageCompletionView object) {
    object.setViewPagerData(viewPagerData);
    object.setViewPagerMediaPreviewData(viewPagerMediaPreviewData);
  }

  @Override
  public void bind(final AnnotatedImageCompletionView object, EpoxyModel<?> previousModel) {
    if (!(previousModel instanceof AnnotatedImageCompletionViewModel)) {
      bind(object);
      return;
    }
    AnnotatedImageCompletionViewModel that = (AnnotatedImageCompletionViewModel) previousModel;
    // Null-safe equals compare, so an unchanged list is not pushed again.
    if ((viewPagerData != null ? !viewPagerData.equals(that.viewPagerData) : that.viewPagerData != null)) {
      object.setViewPagerData(viewPagerData);
    }
    if ((viewPagerMediaPreviewData != null ? !viewPagerMediaPreviewData.equals(that.viewPagerMediaPreviewData) : that.viewPagerMediaPreviewData != null)) {
      object.setViewPagerMediaPreviewData(viewPagerMediaPreviewData);
    }
  }

  @Override
  public void handlePreBind(final com.airbnb.epoxy.EpoxyViewHolder holder,
      final AnnotatedImageCompletionView object, int position) {
    // Fails if the state differs from what addTo recorded.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AnnotatedImageCompletionView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * No cleanup: the recycled view keeps its pager data until the next bind.
   */
  @Override
  public void unbind(AnnotatedImageCompletionView object) {
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> hide() {
    super.hide();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> id(CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> layout(
      @LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedImageCompletionView> reset() {
    // Clearing the flags means viewPagerData must be set again before the next addTo.
    requiredFlags_.clear();
    viewPagerData = null;
    viewPagerMediaPreviewData = null;
    super.reset();
    return this;
  }

  @Override
  public int getDefaultLayout() {
    // This layout is inflated when no other layout was set through layout().
    return R.layout.annotated_image_completion_layout;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AnnotatedImageCompletionViewModel)) return false;
    if (!super.equals(o)) return false;
    AnnotatedImageCompletionViewModel that = (AnnotatedImageCompletionViewModel) o;
    if (viewPagerData != null ? !viewPagerData.equals(that.viewPagerData) : that.viewPagerData != null) return false;
    if (viewPagerMediaPreviewData != null ? !viewPagerMediaPreviewData.equals(that.viewPagerMediaPreviewData) : that.viewPagerMediaPreviewData != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151 + (viewPagerData != null ? viewPagerData.hashCode() : 0);
    // Each field folds in as 31 * result + hash, with a null field adding 0; the base hash is
    // first scaled by 31^5.
    result = 31 * result + (viewPagerMediaPreviewData != null ? viewPagerMediaPreviewData.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AnnotatedImageCompletionViewModel_{" +
        "viewPagerData_List=" + viewPagerData +
        ", viewPagerMediaPreviewData_ImagePagerAdapterPreviewData=" + viewPagerMediaPreviewData +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Takes the full width of a grid: with 2 spans it returns 2.
    return totalSpanCount;
  }
}

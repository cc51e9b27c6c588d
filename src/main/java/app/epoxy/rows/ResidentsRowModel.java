/*
 * Holds the state of a full-width AnnotatedResidentsView row: the residents text and its optional
 * color, a RingStyle for the profile picture, and two click listeners, one for an info tap and one
 * for the row. No field is required, so addTo performs no checks of its own. Any field may be null
 * except residentsText, which bindViews resolves against the view's context. A first bind pushes
 * all five values to the view, and a bind against a previous model of this class pushes only the
 * ones that differ. equals and hashCode over these fields plus the base state drive Epoxy's
 * diffing.
 */
package app.epoxy.rows;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.AnnotatedResidentsView;
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.AnnotatedResidentsViewModelBuilder;
import app.ui.ringimage.RingStyle;
import app.packagedetails.NavigationClickListener;

public final class ResidentsRowModel extends EpoxyModel<AnnotatedResidentsView> implements GeneratedModel<AnnotatedResidentsView>, AnnotatedResidentsViewModelBuilder {
  /**
   * Null means no color was given; it is passed to setResidentsTextColor unchanged.
   */
  public Integer residentsTextColor = null;
  public RingStyle residentProfilePicture = null;
  /**
   * Both listeners compare by equals. Unless their types override it, a new instance on each build
   * counts as a change and is bound again.
   */
  public View.OnClickListener onInfoClickListener = null;
  public NavigationClickListener onRowClickListener = null;
  public StringAttributeData residentsText = new StringAttributeData(0);

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state at add time so the pre- and post-bind checks can detect later mutation.
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.residents_row_model;
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> id(Number... keys) {
    super.id(keys);
    return this;
  }

  public void setResidentsRowId() {
    // Fixed string ID shared by every instance that calls it, so the residents row keeps one
    // identity across rebuilds.
    super.id("residents_row");
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> hide() {
    super.hide();
    return this;
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> reset() {
    // Every nullable field goes back to null and the text to a fresh value, matching the
    // initializers, before the base state is reset.
    residentsTextColor = null;
    residentProfilePicture = null;
    onInfoClickListener = null;
    onRowClickListener = null;
    residentsText = new StringAttributeData(0);
    super.reset();
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      AnnotatedResidentsView object, final int position) {
    // Throws if any field or the base state changed after addTo recorded it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the "
        + "controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AnnotatedResidentsView object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position
    );
  }

  @Override
  public void unbind(AnnotatedResidentsView object) {
  }

  @Override
  public void bind(final AnnotatedResidentsView object) {
    bindViews(object);
  }

  @Override
  public void bind(final AnnotatedResidentsView object, EpoxyModel previousModel) {
    // A null or different-class previous model cannot be diffed against, so all five setters run.
    if ((!(previousModel instanceof ResidentsRowModel))) {
      bindViews(object);
      return;
    }
    ResidentsRowModel that = (ResidentsRowModel) previousModel;
    // Example: if the text is equal but the color changed from null to a value, only
    // setResidentsTextColor runs.
    if ((residentsText != null ? !residentsText.equals(that.residentsText) : that.residentsText != null)) {
      object.setResidentsText(residentsText.toString(object.getContext()));
    }
    if ((residentProfilePicture != null ? !residentProfilePicture.equals(that.residentProfilePicture) : that.residentProfilePicture != null)) {
      object.setResidentProfilePicture(residentProfilePicture);
    }
    if ((onInfoClickListener != null ? !onInfoClickListener.equals(that.onInfoClickListener) : that.onInfoClickListener != null)) {
      object.setOnInfoClickListener(onInfoClickListener);
    }
    if ((residentsTextColor != null ? !residentsTextColor.equals(that.residentsTextColor) : that.residentsTextColor != null)) {
      object.setResidentsTextColor(residentsTextColor);
    }
    if ((onRowClickListener != null ? !onRowClickListener.equals(that.onRowClickListener) : that.onRowClickListener != null)) {
      object.setOnRowClickListener(onRowClickListener);
    }
  }

  public void bindViews(final AnnotatedResidentsView object) {
    // residentsText must be non-null here; the other four may be null and are handed over as-is.
    object.setResidentsText(residentsText.toString(object.getContext()));
    object.setResidentProfilePicture(residentProfilePicture);
    object.setOnInfoClickListener(onInfoClickListener);
    object.setResidentsTextColor(residentsTextColor);
    object.setOnRowClickListener(onRowClickListener);
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the full row; with totalSpanCount 4 this returns 4.
    return totalSpanCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ResidentsRowModel)) return false;
    // super.equals compares the base model state such as the ID, so models with equal fields but
    // different IDs are unequal.
    if (!super.equals(o)) return false;
    ResidentsRowModel that = (ResidentsRowModel) o;
    if ((residentsTextColor != null ? !residentsTextColor.equals(that.residentsTextColor) : that.residentsTextColor != null)) return false;
    if ((residentProfilePicture != null ? !residentProfilePicture.equals(that.residentProfilePicture) : that.residentProfilePicture != null)) return false;
    if ((onInfoClickListener != null ? !onInfoClickListener.equals(that.onInfoClickListener) : that.onInfoClickListener != null)) return false;
    if ((onRowClickListener != null ? !onRowClickListener.equals(that.onRowClickListener) : that.onRowClickListener != null)) return false;
    if ((residentsText != null ? !residentsText.equals(that.residentsText) : that.residentsText != null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 is 31 to the fifth power
    result = 28629151 * result + (residentsTextColor != null ? residentsTextColor.hashCode() : 0);
    // Each further field is folded in with factor 31, and a null field adds 0; int overflow simply
    // wraps.
    result = 31 * result + (residentProfilePicture != null ? residentProfilePicture.hashCode() : 0);
    result = 31 * result + (onInfoClickListener != null ? onInfoClickListener.hashCode() : 0);
    result = 31 * result + (onRowClickListener != null ? onRowClickListener.hashCode() : 0);
    result = 31 * result + (residentsText != null ? residentsText.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Class label and each field with a type suffix, then the base model's own string.
    return "AnnotatedResidentsViewModel_{"
        + "residentsTextColor_Integer=" + residentsTextColor
        + ", residentProfilePicture_UserDisplayParams=" + residentProfilePicture
        + ", onInfoClickListener_OnClickListener=" + onInfoClickListener
        + ", onRowClickListener_OnClickListener=" + onRowClickListener
        + ", residentsText_StringAttributeData=" + residentsText
        + "}"
        + super.toString();
  }

  @Override
  public EpoxyModel<AnnotatedResidentsView> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    // A callback set here is used by Epoxy in place of getSpanSize.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }
}

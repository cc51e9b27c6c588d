/*
 * Holds the values for one comment row in an Epoxy list and pushes them into an
 * AnnotatedCommentsItemView. Callers fill the public fields and the matching bits of
 * requiredSetFlags, then add the model to an EpoxyController. At that point addTo rejects the
 * model unless six required values were marked as set. On a first display, bind copies every value
 * into the view. On later updates, the two-argument bind compares against the previously bound
 * model and calls only the setters whose values changed. equals and hashCode cover the same eight
 * fields, so Epoxy's diffing and its check that a model is not changed after being added both
 * depend on them.
 */
package app.comments.models;

import app.media2.AppDate;
import app.remotefetch.ImageRequestBuilder;
import app.tasklist2.DeleteDialogClickListener;
import app.ui.ringimage.RingStyle;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.comments.AnnotatedCommentsItemView;
import com.obmevia.sightplanmobile.sharedui.comments.AnnotatedCommentsItemViewModelBuilder;

import java.util.BitSet;

public final class AnnotatedCommentsItemModel extends EpoxyModel implements GeneratedModel, AnnotatedCommentsItemViewModelBuilder {
    /**
     * Records which required values were supplied. addTo checks bits 1, 3, 4, 5, 6 and 7, and bits
     * 0 and 2 are not checked here. The 8 only sizes the set initially; it does not limit which
     * bits can be used.
     */
    public final BitSet requiredSetFlags = new BitSet(8);
    public boolean canChangeVisibility_Boolean = false;
    public ImageRequestBuilder residentVisibilityParams_Params;
    public DeleteDialogClickListener rowTappedCallback_OnClickListener = null;
    /**
     * Text values are kept as StringAttributeData and turned into strings only at bind time,
     * through the view's Context. That Context is what any resource-backed text resolves against.
     */
    public StringAttributeData userName_StringAttributeData = new StringAttributeData();
    public StringAttributeData message_StringAttributeData = new StringAttributeData();
    public StringAttributeData date_StringAttributeData = new StringAttributeData();
    public RingStyle userImage_UserDisplayParams;
    public AppDate sourceDate_Date;

    @Override
    public void addTo(EpoxyController controller) {
        // The model is registered with the controller before the required values are checked. A
        // missing value therefore throws IllegalStateException while the controller builds its
        // models. For example, leaving the date unset fails with the setDate message.
        super.addTo(controller);
        // Records the model's state at add time. handlePreBind and handlePostBind compare against
        // that record to detect later changes.
        addWithDebugValidation(controller);
        if (!requiredSetFlags.get(1)) {
            throw new IllegalStateException("A value is required for setResidentVisibilityParams");
        }
        if (!requiredSetFlags.get(4)) {
            throw new IllegalStateException("A value is required for setSourceDate");
        }
        if (!requiredSetFlags.get(5)) {
            throw new IllegalStateException("A value is required for setUserName");
        }
        if (!requiredSetFlags.get(7)) {
            throw new IllegalStateException("A value is required for setDate");
        }
        if (!requiredSetFlags.get(3)) {
            throw new IllegalStateException("A value is required for setUserImage");
        }
        if (!requiredSetFlags.get(6)) {
            throw new IllegalStateException("A value is required for setMessage");
        }
    }

    /**
     * Uses the string as the model's id key. Epoxy matches rows across rebuilds by id, so the same
     * comment needs the same id each time for the diff to treat it as the same row.
     */
    public void withId(String id) {
        super.id(id);
    }

    @Override
    public EpoxyModel reset() {
        // Because the flags are cleared, a reused model must have every required value supplied
        // again before addTo accepts it.
        this.requiredSetFlags.clear();
        canChangeVisibility_Boolean = false;
        this.residentVisibilityParams_Params = null;
        rowTappedCallback_OnClickListener = null;
        this.userImage_UserDisplayParams = null;
        this.sourceDate_Date = null;
        // Fresh StringAttributeData objects, rather than null, let the toString calls in
        // bindViewValues run on a reset model without a null check.
        userName_StringAttributeData = new StringAttributeData();
        message_StringAttributeData = new StringAttributeData();
        date_StringAttributeData = new StringAttributeData();
        super.reset();
        return this;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder_EpoxyViewHolder, final Object object, final int position) {
        // Throws if the model's hashed state differs from the state recorded at add time. Any
        // field change after adding, for example a new message, fails here when the row is about
        // to be bound.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final Object object, final int position) {
        // The same check after binding catches changes made to the model while the view's setters
        // ran.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.annotated_comments_item_model;
    }

    @Override
    public void bind(final Object viewObject) {
        // The cast relies on the default layout inflating an AnnotatedCommentsItemView. Any other
        // view type fails with ClassCastException.
        final AnnotatedCommentsItemView view_AnnotatedCommentsItemView = (AnnotatedCommentsItemView) viewObject;
        bindViewValues(view_AnnotatedCommentsItemView);
    }

    /**
     * Pushes all eight values unconditionally. It serves first binds and binds where the previous
     * model was of another type.
     */
    public void bindViewValues(AnnotatedCommentsItemView view) {
        view.setResidentVisibilityParams(residentVisibilityParams_Params);
        view.setRowTappedCallback(rowTappedCallback_OnClickListener);
        view.setSourceDate(sourceDate_Date);
        view.setUserName(userName_StringAttributeData.toString(view.getContext()));
        view.setDate(date_StringAttributeData.toString(view.getContext()));
        view.setUserImage(userImage_UserDisplayParams);
        view.setMessage(message_StringAttributeData.toString(view.getContext()));
        view.setCanChangeVisibility(canChangeVisibility_Boolean);
    }

    @Override
    public void unbind(final Object object) {
        final AnnotatedCommentsItemView view_AnnotatedCommentsItemView = (AnnotatedCommentsItemView) object;
        // Dropping the listener keeps a recycled view from calling back into the handler of the
        // row it showed before.
        view_AnnotatedCommentsItemView.setRowTappedCallback(null);
    }

    /** Rebinds only the values that differ from the previously bound model. */
    @Override
    public void bind(final Object object, final EpoxyModel epoxyModel_EpoxyModel) {
        final AnnotatedCommentsItemView view_AnnotatedCommentsItemView = (AnnotatedCommentsItemView) object;
        // When the previous model is of another type, its values cannot be compared, so every
        // value is rebound.
        if (!(epoxyModel_EpoxyModel instanceof AnnotatedCommentsItemModel)) {
            bindViewValues(view_AnnotatedCommentsItemView);
            return;
        }
        final AnnotatedCommentsItemModel annotatedCommentsItemModel_ = (AnnotatedCommentsItemModel) epoxyModel_EpoxyModel;
        // Each check treats two nulls as unchanged and null versus non-null as changed. For
        // example, old params X and new params equal to X skip the setter. Old X and new null call
        // setResidentVisibilityParams(null).
        if ((this.residentVisibilityParams_Params != null) ? (!this.residentVisibilityParams_Params.equals(annotatedCommentsItemModel_.residentVisibilityParams_Params)) : (annotatedCommentsItemModel_.residentVisibilityParams_Params != null)) {
            view_AnnotatedCommentsItemView.setResidentVisibilityParams(this.residentVisibilityParams_Params);
        }
        if ((this.rowTappedCallback_OnClickListener != null) ? (!this.rowTappedCallback_OnClickListener.equals(annotatedCommentsItemModel_.rowTappedCallback_OnClickListener)) : (annotatedCommentsItemModel_.rowTappedCallback_OnClickListener != null)) {
            view_AnnotatedCommentsItemView.setRowTappedCallback(this.rowTappedCallback_OnClickListener);
        }
        if ((this.sourceDate_Date != null) ? (!this.sourceDate_Date.equals(annotatedCommentsItemModel_.sourceDate_Date)) : (annotatedCommentsItemModel_.sourceDate_Date != null)) {
            view_AnnotatedCommentsItemView.setSourceDate(this.sourceDate_Date);
        }
        // Equality is tested on the StringAttributeData itself, so the text is only resolved
        // through the Context when it actually changed.
        if ((this.userName_StringAttributeData != null) ? (!this.userName_StringAttributeData.equals(annotatedCommentsItemModel_.userName_StringAttributeData)) : (annotatedCommentsItemModel_.userName_StringAttributeData != null)) {
            view_AnnotatedCommentsItemView.setUserName(this.userName_StringAttributeData.toString(view_AnnotatedCommentsItemView.getContext()));
        }
        if ((this.date_StringAttributeData != null) ? (!this.date_StringAttributeData.equals(annotatedCommentsItemModel_.date_StringAttributeData)) : (annotatedCommentsItemModel_.date_StringAttributeData != null)) {
            view_AnnotatedCommentsItemView.setDate(this.date_StringAttributeData.toString(view_AnnotatedCommentsItemView.getContext()));
        }
        if ((this.userImage_UserDisplayParams != null) ? (!this.userImage_UserDisplayParams.equals(annotatedCommentsItemModel_.userImage_UserDisplayParams)) : (annotatedCommentsItemModel_.userImage_UserDisplayParams != null)) {
            view_AnnotatedCommentsItemView.setUserImage(this.userImage_UserDisplayParams);
        }
        if ((this.message_StringAttributeData != null) ? (!this.message_StringAttributeData.equals(annotatedCommentsItemModel_.message_StringAttributeData)) : (annotatedCommentsItemModel_.message_StringAttributeData != null)) {
            view_AnnotatedCommentsItemView.setMessage(this.message_StringAttributeData.toString(view_AnnotatedCommentsItemView.getContext()));
        }
        // The primitive flag is compared directly and has no null case.
        if (this.canChangeVisibility_Boolean != annotatedCommentsItemModel_.canChangeVisibility_Boolean) {
            view_AnnotatedCommentsItemView.setCanChangeVisibility(this.canChangeVisibility_Boolean);
        }
    }

    @Override
    public boolean equals(final Object object) {
        // Identity is checked first, then type, then the base model's state (such as the id). Only
        // after those come the eight fields, with the same null rules as the partial bind. Any
        // field added here must also go into hashCode, or equal models could hash differently.
        if (object == this) {
            return true;
        }
        if (!(object instanceof AnnotatedCommentsItemModel)) {
            return false;
        }
        if (!super.equals(object)) {
            return false;
        }
        final AnnotatedCommentsItemModel that = (AnnotatedCommentsItemModel) object;
        if (this.canChangeVisibility_Boolean != that.canChangeVisibility_Boolean) {
            return false;
        }
        Object that_residentVisibilityParams_Params = that.residentVisibilityParams_Params;
        if (this.residentVisibilityParams_Params != null) {
            if (!this.residentVisibilityParams_Params.equals(that_residentVisibilityParams_Params)) {
                return false;
            }
        } else if (that_residentVisibilityParams_Params != null) {
            return false;
        }
        Object rowTappedCallback_OnClickListener_other = that.rowTappedCallback_OnClickListener;
        if (this.rowTappedCallback_OnClickListener != null) {
            if (!this.rowTappedCallback_OnClickListener.equals(rowTappedCallback_OnClickListener_other)) {
                return false;
            }
        } else if (rowTappedCallback_OnClickListener_other != null) {
            return false;
        }
        Object userImage_UserDisplayParams_other = that.userImage_UserDisplayParams;
        if (this.userImage_UserDisplayParams != null) {
            if (!this.userImage_UserDisplayParams.equals(userImage_UserDisplayParams_other)) {
                return false;
            }
        } else if (userImage_UserDisplayParams_other != null) {
            return false;
        }
        Object sourceDate_Date_other = that.sourceDate_Date;
        if (this.sourceDate_Date != null) {
            if (!this.sourceDate_Date.equals(sourceDate_Date_other)) {
                return false;
            }
        } else if (sourceDate_Date_other != null) {
            return false;
        }
        Object userName_StringAttributeData_other = that.userName_StringAttributeData;
        if (this.userName_StringAttributeData != null) {
            if (!this.userName_StringAttributeData.equals(userName_StringAttributeData_other)) {
                return false;
            }
        } else if (userName_StringAttributeData_other != null) {
            return false;
        }
        Object message_StringAttributeData_other = that.message_StringAttributeData;
        if (this.message_StringAttributeData != null) {
            if (!this.message_StringAttributeData.equals(message_StringAttributeData_other)) {
                return false;
            }
        } else if (message_StringAttributeData_other != null) {
            return false;
        }
        Object date_StringAttributeData_other = that.date_StringAttributeData;
        if (this.date_StringAttributeData != null) {
            if (!this.date_StringAttributeData.equals(date_StringAttributeData_other)) {
                return false;
            }
        } else if (date_StringAttributeData_other != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151;
        // The boolean contributes 1 or 0. For example, a base hash of 1 with the flag true gives
        // 28629152 before the seven object fields are folded in. Each of those fields multiplies
        // by 31 and adds its own hash. Overflow wraps silently, which only changes the hash value.
        result = result + (canChangeVisibility_Boolean ? 1 : 0);
        result = 31 * result + ((residentVisibilityParams_Params != null) ? residentVisibilityParams_Params.hashCode() : 0);
        result = 31 * result + ((rowTappedCallback_OnClickListener != null) ? rowTappedCallback_OnClickListener.hashCode() : 0);
        result = 31 * result + ((userImage_UserDisplayParams != null) ? userImage_UserDisplayParams.hashCode() : 0);
        result = 31 * result + ((sourceDate_Date != null) ? sourceDate_Date.hashCode() : 0);
        result = 31 * result + ((userName_StringAttributeData != null) ? userName_StringAttributeData.hashCode() : 0);
        result = 31 * result + ((message_StringAttributeData != null) ? message_StringAttributeData.hashCode() : 0);
        result = 31 * result + ((date_StringAttributeData != null) ? date_StringAttributeData.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field followed by the base model's description, for logging.
        return "AnnotatedCommentsItemViewModel_{canChangeVisibility_Boolean=" + canChangeVisibility_Boolean + ", residentVisibilityParams_Params=" + residentVisibilityParams_Params + ", rowTappedCallback_OnClickListener=" + rowTappedCallback_OnClickListener + ", userImage_UserDisplayParams=" + userImage_UserDisplayParams + ", sourceDate_Date=" + sourceDate_Date + ", userName_StringAttributeData=" + userName_StringAttributeData + ", message_StringAttributeData=" + message_StringAttributeData + ", date_StringAttributeData=" + date_StringAttributeData + "}" + super.toString();
    }

    @Override
    public int getSpanSize(final int totalSpanCount, final int position, final int itemCount) {
        // Always takes the full row width: in a grid of 3 spans the comment occupies all 3.
        return totalSpanCount;
    }

    @Override
    public EpoxyModel hide() {
        // This and the following fluent overrides delegate to the base model and return this, so
        // configuration calls can be chained on the same instance.
        super.hide();
        return this;
    }

    @Override
    public EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public EpoxyModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public EpoxyModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public EpoxyModel show() {
        super.show();
        return this;
    }

    @Override
    public EpoxyModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxyModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public EpoxyModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EpoxyModel id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public EpoxyModel id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }
}

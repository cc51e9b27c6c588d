/*
 * Builds an Epoxy list row that also acts as a sticky header, carrying one RowState whose label
 * and rowId set the model's Epoxy id. fromTitle makes a header from plain text by resolving two
 * colour attributes from a fixed light theme. The bind methods hand the RowState to
 * SubtaskGroupHolder, flagging whether a previous model was given, and unbind cancels and clears
 * the holder's chevron animator so a recycled holder keeps no old animation. equals and hashCode
 * extend Epoxy's own comparison with the RowState, so a change in the row data makes two models
 * compare unequal.
 */
package app.headers;

import app.status.RowState;

import android.util.TypedValue;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

import org.jetbrains.annotations.NotNull;

public final class StickyHeaderEpoxyModel extends EpoxyModelWithHolder implements StickyHeader {

    @NotNull
    public final RowState headerData;

    public StickyHeaderEpoxyModel(@NotNull RowState rowModel) {
        super();
        this.headerData = rowModel;
        // The id uses both label and rowId, so two headers with the same label but different rowId
        // values get different ids.
        this.id(rowModel.label, rowModel.rowId);
    }

    @NotNull
    public static StickyHeaderEpoxyModel fromTitle(@NotNull String title) {
	    // Wraps the application context, so header colours come from this one theme and not from
	    // the theme of the screen showing the list.
	    ContextThemeWrapper themeWrapper = new ContextThemeWrapper(ObmeViaMobileApp.appContext, R.style.Ocean_Light);
        RowState rowModel = new RowState();
        // rowId is the title's hash, so equal titles always yield equal ids; two headers both
        // titled "Done" would share an id.
        rowModel.rowId = title.hashCode();
        rowModel.label = title;

        TypedValue textValue = new TypedValue();
	    // Passing true follows references, so resourceId ends up as the resource the attribute
	    // finally points to.
	    themeWrapper.getTheme().resolveAttribute(R.attr.colorHeaderTertiaryText, textValue, true);
        // This keeps only resourceId, which is 0 when the attribute holds a literal colour instead
        // of a reference.
        // SubtaskGroupHolder.bindGroupInfo colours the text with badgeRes and the row with textRes.
        rowModel.badgeRes = textValue.resourceId;

        TypedValue badgeValue = new TypedValue();
        themeWrapper.getTheme().resolveAttribute(R.attr.colorHeaderTertiaryBackground, badgeValue, true);
        rowModel.textRes = badgeValue.resourceId;

        return new StickyHeaderEpoxyModel(rowModel);
    }

    @Override
    public EpoxyHolder createNewHolder(ViewParent viewParent) {
        // Each new view gets a new holder; the casts in bind and unbind rely on every holder for
        // this model being a SubtaskGroupHolder.
        return new SubtaskGroupHolder();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.subtasks_group;
    }

    /**
     * With no previous model, bindGroupInfo gets false; both overloads that receive a previous
     * model pass true.
     */
    @Override
    public void bind(Object holder) {
        ((SubtaskGroupHolder) holder).bindGroupInfo(this.headerData, false);
    }

    @Override
    public void bind(Object holder, EpoxyModel previousModel) {
        ((SubtaskGroupHolder) holder).bindGroupInfo(this.headerData, true);
    }

    /**
     * Cancelling stops a running chevron animation, and nulling the field lets the next bind start
     * with no animator.
     */
    @Override
    public void unbind(Object holder) {
        SubtaskGroupHolder groupHolder = (SubtaskGroupHolder) holder;
        ViewPropertyAnimator animator = groupHolder.chevronAnimator;
        if (animator != null) {
            animator.cancel();
        }
        groupHolder.chevronAnimator = null;
    }

    @Override
    public void bind(@NonNull EpoxyHolder holder, @NonNull EpoxyModel previouslyBoundModel) {
        ((SubtaskGroupHolder) holder).bindGroupInfo(this.headerData, true);
    }

    /**
     * Same cleanup as the Object overload, for calls typed with EpoxyHolder.
     */
    @Override
    public void unbind(@NonNull EpoxyHolder holder) {
        SubtaskGroupHolder groupHolder = (SubtaskGroupHolder) holder;
        ViewPropertyAnimator animator = groupHolder.chevronAnimator;
        if (animator != null) {
            animator.cancel();
        }
        groupHolder.chevronAnimator = null;
    }

    /**
     * Needs the exact same class, then Epoxy's own fields through super.equals, then the RowState
     * through its equals.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            if (!super.equals(other)) {
                return false;
            } else {
                if (this.headerData != null) {
                    return this.headerData.equals(((StickyHeaderEpoxyModel) other).headerData);
                } else {
                    return ((StickyHeaderEpoxyModel) other).headerData == null;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Folds the RowState hash into Epoxy's hash as result * 31 + hash, matching the fields equals
     * compares.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();

        return result * 31 + (this.headerData != null ? this.headerData.hashCode() : 0);
    }
}

package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daimajia.swipe.SwipeLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

import databinding.SwipeActionsBinding;

/**
 * Binding of asset_list_item: a swipeable asset row with its thumbnail, name, place and time texts,
 * status icon, condition badge and the under-swipe action container. DataBinderMapperImpl maps the
 * slots (the layout tags each bound view binding_N) and builds it.
 */
public class AssetListItemBinding extends ViewDataBinding {

    /** The swipe actions are not mapped as an include; the layout has none. */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /** The condition badge: a frame with its label as the first child. */
    public static final class ConditionBadge {
        public final TextView text;
        public final FrameLayout frame;

        ConditionBadge(FrameLayout frame) {
            this.frame = frame;
            this.text = (TextView) frame.getChildAt(0);
        }

        // The duplicate check screen reads the badge under these names.
        public TextView getConditionLabel() {
            return text;
        }

        public FrameLayout getConditionBadge() {
            return frame;
        }
    }

    public final SwipeActionsBinding swipeActions;
    public final FetchingDraweeView thumbnail;
    public final TextView timeText;
    public final TextView nameText;
    public final TextView placeText;
    public final ImageView statusIcon;
    public final ConstraintLayout contentLayout;
    public final SwipeLayout swipeLayout;
    public final View detailsArea;
    public final View divider;
    public final ConditionBadge conditionBadge;
    public final LinearLayout underswipeContainer;

    public long mDirtyFlags;

    public AssetListItemBinding(DataBindingComponent bindingComponent, View root, SwipeActionsBinding swipeActions,
            FetchingDraweeView thumbnail, TextView timeText, TextView nameText, TextView placeText, ImageView statusIcon,
            ConstraintLayout contentLayout, SwipeLayout swipeLayout, View detailsArea, View divider,
            FrameLayout badgeFrame, LinearLayout underswipeContainer) {
        // No observed fields: the views change only when set directly.
        super(bindingComponent, root, 0);
        this.swipeActions = swipeActions;
        this.thumbnail = thumbnail;
        this.timeText = timeText;
        this.nameText = nameText;
        this.placeText = placeText;
        this.statusIcon = statusIcon;
        this.contentLayout = contentLayout;
        this.swipeLayout = swipeLayout;
        this.detailsArea = detailsArea;
        this.divider = divider;
        this.conditionBadge = new ConditionBadge(badgeFrame);
        this.underswipeContainer = underswipeContainer;
    }

    // The duplicate check screen reads the row under these names.
    public ConditionBadge getAssetCondition() {
        return conditionBadge;
    }

    public FetchingDraweeView getAssetImage() {
        return thumbnail;
    }

    public TextView getTimeDeltaText() {
        return timeText;
    }

    public TextView getTitleText() {
        return nameText;
    }

    /** Inflates one asset row and binds it through DataBinderMapperImpl. */
    public static AssetListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.asset_list_item, parent, attachToParent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /** The clickable row content, under the name the duplicate-found screen reads it by. */
    public ConstraintLayout getItemContainer() {
        return contentLayout;
    }
}

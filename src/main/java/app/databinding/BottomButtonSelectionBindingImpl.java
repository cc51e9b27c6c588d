/*
 * Pushes a PrideZaViewState into the selection screen's views and forwards a click handler to the
 * included bottom-button binding. Setters and the child's change callback set bits in mDirtyFlags
 * and request a rebind. executeBindings snapshots the bits, refreshes only the groups whose bits
 * are set, then always runs the child's pending bindings. Invalidation, pending-work checks and
 * the lifecycle owner all cover the child binding as well.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.solsano.PrideZaViewState;
import app.solsano.SimpleBottomButtonViewData;
import app.selection.BindingAdapters;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler;

public final class BottomButtonSelectionBindingImpl extends BottomButtonSelectionBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;

    /**
     * Bits: 1 means the bottom-button binding reported that all its properties changed, 2 a new
     * item, 4 a new click handler, and 8 a full invalidation.
     */
    public long mDirtyFlags;


    static {
        // Nine binding slots in all. The root at slot 0 includes new_simple_bottom_button_view,
        // whose binding goes in slot 7, and the title view id maps to slot 8.
        includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        includedLayouts.setIncludes(0, new String[]{"new_simple_bottom_button_view"}, new int[]{7}, new int[]{R.layout.new_simple_bottom_button_view});

        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.title, 8);
    }

    public BottomButtonSelectionBindingImpl(DataBindingComponent bindingComponent, View root, ImageView iconView, BottomButtonBaseBinding bottomButton, TextView titleView, ProgressBar progressBar, RecyclerView itemList, TextView subtitleView, View dividerView) {

        super(bindingComponent, root, iconView, bottomButton, titleView, progressBar, itemList, subtitleView, dividerView);
    }

    @Override
    public final void setClickHandler(SimpleBottomButtonClickHandler ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void setItem(PrideZaViewState item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldIndex, Object object, int fieldId) {
        switch (fieldIndex) {
            case 0:
                return onBottomButtonLayoutChange((BottomButtonBaseBinding) object, fieldId);
        }
        return false;
    }

    private boolean onBottomButtonLayoutChange(BottomButtonBaseBinding BottomButtonLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        boolean itemListVisible = false;
        boolean subtitleViewVisible = false;
        String itemTitleString = null;
        boolean iconViewVisible = false;
        String subtitleString = null;
        boolean progressBarVisible = false;
        boolean iconViewClickable = false;
        int bottomButtonStateNumber0 = 0;
        SimpleBottomButtonViewData bottomButtonState = null;

        // Snapshot and clear under the lock, so bits that other threads set during this pass are
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PrideZaViewState item = mItem;
        SimpleBottomButtonClickHandler clickHandler = mClickHandler;

        // An item change or full invalidation refreshes every item-derived view together. With a
        // null item, all visibility and clickable values stay false and the title, subtitle and
        // button state stay null.
        if ((dirtyFlags & 0xaL) != 0L) {
            if (item != null) {
                iconViewClickable = item.iconClickable;
                itemListVisible = item.listVisible;
                iconViewVisible = item.iconVisible;
                bottomButtonStateNumber0 = item.titleRes;
                subtitleString = item.subtitle;
                bottomButtonState = item.bottomButtonState;
                progressBarVisible = item.progressVisible;
                subtitleViewVisible = item.subtitleVisible;
                // titleRes must name a string resource, because Context.getString throws
                // Resources.NotFoundException for an id it cannot find.
                itemTitleString = getRoot().getContext().getString(bottomButtonStateNumber0);
            }
        }


        if ((dirtyFlags & 0xaL) != 0L) {
            BindingAdapters.setVisible(iconView, iconViewVisible);
            iconView.setClickable(iconViewClickable);
            bottomButton.setState(bottomButtonState);
            TextViewBindingAdapter.setText(titleView, itemTitleString);
            BindingAdapters.setVisible(progressBar, progressBarVisible);
            BindingAdapters.setVisible(itemList, itemListVisible);
            BindingAdapters.setVisible(subtitleView, subtitleViewVisible);
            TextViewBindingAdapter.setText(subtitleView, subtitleString);
            // The divider follows the subtitle's visibility, so it shows only when the subtitle
            // does.
            BindingAdapters.setVisible(dividerView, subtitleViewVisible);
        }
        // 0xc is bits 4 and 8. Example: after setClickHandler alone the flags are 4. 4 & 0xa is 0,
        // so the item views are untouched, while 4 & 0xc is 4, so the handler reaches the bottom
        // button.
        if ((dirtyFlags & 0xcL) != 0L) {
            this.bottomButton.setClickHandler(clickHandler);
        }
        // Runs the child's own pending bindings on every pass. This includes a pass triggered only
        // by bit 1, which no block above reads.
        executeBindingsOn(bottomButton);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // The child is invalidated too, so a full rebind also refreshes the bottom button's views.
        bottomButton.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L)
                return true;
        }
        // Pending work in the included binding also counts, because executeBindings here is what
        // flushes it.
        if (bottomButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 5 is the item and 2 is the click handler, matching the ids the setters
        // announce through notifyPropertyChanged. Any other id returns false.
        if (5 == variableId) {
            setItem((PrideZaViewState) variable);
        } else if (2 == variableId) {
            setClickHandler((SimpleBottomButtonClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the child the same owner, so any lifecycle-aware values it observes follow this
        // screen.
        bottomButton.setLifecycleOwner(lifecycleOwner);
    }

}

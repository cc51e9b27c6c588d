/*
 * Declares the binding for a selection screen with an icon, title, subtitle, divider, list,
 * progress bar and an included bottom-button binding. It holds a PrideZaViewState item and a
 * SimpleBottomButtonClickHandler. The subclass implements their setters to push item values into
 * the views and the handler into the bottom button, and inflate creates an instance through
 * DataBindingUtil.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.solsano.PrideZaViewState;
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler;

public abstract class BottomButtonSelectionBinding extends ViewDataBinding {

    public SimpleBottomButtonClickHandler mClickHandler;
    public final View dividerView;
    public PrideZaViewState mItem;
    /**
     * Binding of the included bottom-button layout. The subclass forwards state, click handler,
     * invalidation and lifecycle owner to it.
     */
    public final BottomButtonBaseBinding bottomButton;
    public final ImageView iconView;
    public final RecyclerView itemList;
    public final ProgressBar progressBar;
    public final TextView subtitleView;
    public final TextView titleView;

    public static final int defaultState = 0;

    public BottomButtonSelectionBinding(DataBindingComponent bindingComponent, View root, ImageView iconView, BottomButtonBaseBinding bottomButton, TextView titleView, ProgressBar progressBar, RecyclerView itemList, TextView subtitleView, View dividerView) {

        // One observed-object slot. The subclass treats changes reported for slot 0 as coming from
        // bottomButton.
        super((Object) bindingComponent, root, 1);
        this.iconView = iconView;
        this.bottomButton = bottomButton;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.itemList = itemList;
        this.subtitleView = subtitleView;
        this.dividerView = dividerView;

    }


    public abstract void setClickHandler(SimpleBottomButtonClickHandler clickHandler);

    public abstract void setItem(PrideZaViewState mItem);


    /** Inflates fragment_prior_documentation_selection and binds it through DataBinderMapperImpl. */
    public static BottomButtonSelectionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Returns whatever binding DataBindingUtil creates for that layout, cast to this class
        // through the generic return type.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.fragment_prior_documentation_selection, parent, attachToParent);
    }

    public PrideZaViewState getItem() {
        return mItem;
    }

    public SimpleBottomButtonClickHandler getClickHandler() {
        return mClickHandler;
    }
}

/*
 * Binds one cost entry row made of three text views, plus a CostEntryListModel variable whose
 * setter is left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel;

public abstract class CostEntryItemBinding extends ViewDataBinding {
    public final TextView amountView;
    /**
     * Null until assigned; getCostEntry returns it as is.
     */
    public CostEntryListModel mCostEntry;
    public final TextView dateView;
    public final TextView labelView;

    public abstract void setCostEntry(CostEntryListModel costEntryListModel);

    public CostEntryListModel getCostEntry() {
        return mCostEntry;
    }

    public CostEntryItemBinding(DataBindingComponent dataBindingComponent, View view, TextView textView, TextView textView2, TextView textView3) {
        // Zero local observable fields, so this layout registers no field listeners.
        super((Object) dataBindingComponent, view, 0);
        this.labelView = textView;
        this.amountView = textView2;
        this.dateView = textView3;
    }
}

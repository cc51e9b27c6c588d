package app.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a ListView, a title, a divider and an included footer toolbar.
 */
public abstract class ListFooterBinding extends ViewDataBinding {
    public final ListView listView;
    public final ToolbarOnlyBinding2 footerToolbar;
    public final TextView title;
    public final View dividerView;

    public ListFooterBinding(DataBindingComponent _bindingComponent, View _root
        , ListView listView, ToolbarOnlyBinding2 footerToolbar, TextView title, View dividerView
        ) {
        // One observed field, used for the included footer toolbar.
        super((Object) _bindingComponent, _root, 1);
        this.listView = listView;
        this.footerToolbar = footerToolbar;
        this.title = title;
        this.dividerView = dividerView;
    }

    // Callers read these views under the names of their roles there.
    public ToolbarOnlyBinding2 getFooterBinding() {
        return footerToolbar;
    }

    /** The sum line under the list, under the name the cost detail screen reads it by. */
    public TextView getTitleView() {
        return title;
    }
}

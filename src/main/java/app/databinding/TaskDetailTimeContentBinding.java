/*
 * Concrete binding for the included time content layout, passing a title TextView and a WebView to
 * WebViewBinding. It holds one dirty bit, with no variables and no observed fields. When it serves
 * as the nested timeContent of TaskDetailTimeBinding, that parent calls its invalidateAll,
 * hasPendingBindings and executeBindings as part of its own.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.obmevia.sightplanmobile.R;

public final class TaskDetailTimeContentBinding extends WebViewBinding {

    @NonNull
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Slots 1 to 3 for the title, time_arrived and time_complete views.
        viewIds.put(R.id.time_title, 1);
        viewIds.put(R.id.time_arrived, 2);
        viewIds.put(R.id.time_complete, 3);

    }

    // internal states

    public long dirtyFlags;


    public TaskDetailTimeContentBinding(DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull TextView bindTitleText, @NonNull WebView bindWebView) {

        // Only the title and the WebView are stored; the two time views in viewIds get no fields.
        super(bindingComponent, root, bindTitleText, bindWebView);


    }


    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L; // bit 0
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
				return false;
			}
        }
        return true;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }
    @Override
    public final void executeBindings() {

        synchronized (this) {
            // Resets the flag; neither the title nor the WebView content changes.
            this.dirtyFlags = 0;
        }
    }

}

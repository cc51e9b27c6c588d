/*
 * Binding for a layout holding one WebView and no variables: any variable id is accepted without
 * being stored, and field changes are ignored. A single dirty bit, set by invalidateAll and
 * cleared by executeBindings, both under the instance lock, drives hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class WebViewBinding2 extends WebViewBaseBinding {
    public long mDirtyFlags;
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Maps the web_view_binding2 view id to slot 1.
        viewIds.put(R.id.web_view_binding2, 1);
    }

    public WebViewBinding2(DataBindingComponent component, View root, WebView webView) {
        super(component, root, webView);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // requestRebind runs only after the lock is released.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}

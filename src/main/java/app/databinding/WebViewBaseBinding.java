/*
 * Abstract base for a binding that exposes one WebView and observes no fields. It offers a static
 * inflate for fragment_asset_detail_activity_layout.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBaseBinding extends ViewDataBinding  {

    public static final int DEFAULT_ID = 0;
    public final WebView webView;

    public WebViewBaseBinding(DataBindingComponent _bindingComponent, View _root
        , WebView webView) {
        // 0 observed local fields, so no observer slots are allocated.
        super((Object) _bindingComponent, _root, 0);
        this.webView = webView;
    }

    public static WebViewBaseBinding inflate(android.view.LayoutInflater inflater) {
        // Passes a null parent and false, so the root is inflated without a parent's layout params
        // and is not attached anywhere. The caller must add it to a hierarchy to show it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.fragment_asset_detail_activity_layout, null, false);
    }
}

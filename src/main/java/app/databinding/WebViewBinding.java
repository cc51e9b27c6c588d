/*
 * Abstract base exposing a title TextView and a WebView as public final fields set once in the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {

    // binding views

    public final TextView titleText;

    public final WebView webView;

    public WebViewBinding(DataBindingComponent _bindingComponent, @NonNull View _root,
            TextView titleText, WebView webView) {

        // Zero local fields, so nothing inside is observed for changes.
        super((Object) _bindingComponent, _root, 0);

        this.titleText = titleText;
        this.webView = webView;

    }
}

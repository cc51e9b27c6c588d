package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.query.DeferredActionRunnable;

/**
 * Exposed to page scripts, which can call only the methods marked with JavascriptInterface.
 */
public final class WebBridge {
    public final WebView webView;

    public WebBridge(WebView webView) {
        this.webView = webView;
    }

    /**
     * This posts a DeferredActionRunnable for this bridge, with the constant 3.
     */
    @JavascriptInterface
    public final void onInjectHeaders() {
        // JavaScript calls arrive off the main thread; hand the work to the UI thread
        new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(this, 3));
    }
}

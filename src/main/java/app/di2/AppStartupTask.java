package app.di2;

import android.content.Context;
import android.webkit.WebView;


/**
 * Type 0 wipes WebView data; any other type does nothing.
 */
public final class AppStartupTask implements Runnable {
    public final int type;
    public final Context context;

    public AppStartupTask(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                WebView webView = new WebView(context);
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                webView.clearSslPreferences();
                // destroy() must stay last, because the throwaway WebView must not be used after
                // it.
                webView.destroy();
                return;
            default:
                // Kinds 1 and 2 were androidx ProfileInstallerInitializer's own startup lambdas;
                // nothing in the project builds them, so they are left out.
                return;
        }
    }
}

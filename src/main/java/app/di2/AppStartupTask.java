package app.di2;

import android.content.Context;
import android.webkit.WebView;

import androidx.profileinstaller.ProfileInstallerInitializer;

/**
 * Type 0 wipes WebView data, type 1 calls b, and any other value falls through to a.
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
            case 1:
                ProfileInstallerInitializer.b(this.context);
                return;
            default:
                ProfileInstallerInitializer.a(this.context);
                return;
        }
    }
}

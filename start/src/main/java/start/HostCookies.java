package start;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCookieManager;

/** The web views' cookie store as a device's WebView keeps it: a null cookie sets nothing (Robolectric's throws). */
@Implements(CookieManager.class)
public class HostCookies extends ShadowCookieManager {
    private static final CookieManager COOKIES = new RoboCookieManager() {
        @Override
        public void setCookie(String url, String value) {
            if (value != null) super.setCookie(url, value);
        }
    };

    @Implementation
    protected static CookieManager getInstance() {
        return COOKIES;
    }
}

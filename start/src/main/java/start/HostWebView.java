package start;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web view (a device's renderer) as a plain stand-in for the app's pages: loadUrl fetches an
 * http(s) page on the web view's own thread, following redirects as a browser does, with the
 * cookies of the app's CookieManager sent and kept; the app's own pages (file:///android_asset/)
 * are read from its assets (another local page, about:, has no content here); the web view's client hears that the page started and finished (on the main thread);
 * with JavaScript on, the page's inline scripts run (Rhino) with the app's JavaScript interfaces
 * bound, their @JavascriptInterface methods only, called on the web view's thread as on a device.
 * A site that the app names but that this machine serves is reached through the setting web.sites
 * ("ORIGIN=BASE ...": an address under ORIGIN is fetched from BASE). The host's form command
 * fills and submits the shown page's form ({@link #form}). Nothing is drawn.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {
    private static final String TAG = "HostWebView";
    private static final Pattern SCRIPT = Pattern.compile("<script([^>]*)>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern FORM = Pattern.compile("<form([^>]*)>(.*?)</form>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern INPUT = Pattern.compile("<input([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final String ASSET = "file:///android_asset/";
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    @RealObject private WebView view;
    private final Map<String, Object> interfaces = new ConcurrentHashMap<>();
    /** The web view's own thread: one page at a time. */
    private final ExecutorService loader = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "web view");
        thread.setDaemon(true);
        return thread;
    });
    /** The page shown: its address and its HTML. */
    private volatile String url, html;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url.startsWith("http:") || url.startsWith("https:")) {
            loader.execute(() -> open("GET", url, null));
        } else if (url.startsWith(ASSET)) {
            loader.execute(() -> show(url, asset(url.substring(ASSET.length()))));
        } else if (!url.startsWith("javascript:")) {
            // another local page (about:) is shown with nothing to fetch
            loader.execute(() -> show(url, ""));
        }
    }

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Implementation
    @Override
    protected void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
        interfaces.remove(name);
    }

    /** Fetches the page as a browser navigates to it (redirects followed, cookies sent and kept), then shows it. */
    private void open(String method, String address, byte[] form) {
        String page = "";
        try {
            for (int hops = 0; ; hops++) {
                HttpURLConnection http = (HttpURLConnection) new URL(fetched(address)).openConnection();
                http.setInstanceFollowRedirects(false);
                http.setRequestMethod(method);
                String cookies = CookieManager.getInstance().getCookie(address);
                if (cookies != null) http.setRequestProperty("Cookie", cookies);
                if (form != null) {
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = http.getOutputStream()) {
                        out.write(form);
                    }
                }
                int status = http.getResponseCode();
                for (Map.Entry<String, List<String>> header : http.getHeaderFields().entrySet()) {
                    if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
                    for (String cookie : header.getValue()) CookieManager.getInstance().setCookie(address, cookie);
                }
                String location = http.getHeaderField("Location");
                if (status / 100 == 3 && location != null && hops < 20) {
                    address = URI.create(address).resolve(location).toString();
                    // 303, and 301/302 after a POST, go on with a GET
                    if (status == 303 || status <= 302 && method.equals("POST")) {
                        method = "GET";
                        form = null;
                    }
                    http.disconnect();
                    continue;
                }
                try (InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream()) {
                    if (in != null) page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                break;
            }
        } catch (IOException e) {
            Log.w(TAG, "can't load " + address, e);
        }
        show(address, page);
    }

    /** The app's own page (file:///android_asset/PATH), read from its assets as a device's web view reads it. */
    private String asset(String path) {
        try (InputStream in = view.getContext().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "can't load " + ASSET + path, e);
            return "";
        }
    }

    /** Where an address is fetched from: under an origin that web.sites points at this machine, from there. */
    private static String fetched(String address) {
        for (String site : System.getProperty("web.sites", "").trim().split("\\s+")) {
            int eq = site.indexOf('=');
            if (eq > 0 && address.startsWith(site.substring(0, eq))) return site.substring(eq + 1) + address.substring(eq);
        }
        return address;
    }

    private void show(String address, String page) {
        url = address;
        html = page;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) client.onPageStarted(view, address, null);
        });
        if (getSettings().getJavaScriptEnabled()) run(page, address);
        main.post(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) client.onPageFinished(view, address);
        });
    }

    /** Runs the page's inline scripts in one window, the JavaScript interfaces bound by their names. */
    private void run(String page, String address) {
        Context js = Context.enter();
        try {
            js.setInterpretedMode(true);
            ScriptableObject window = js.initStandardObjects();
            window.put("window", window, window);
            interfaces.forEach((name, object) -> window.put(name, window, bridge(object, window)));
            Matcher script = SCRIPT.matcher(page);
            while (script.find()) {
                if (attributes(script.group(1)).containsKey("src")) continue;
                try {
                    js.evaluateString(window, script.group(2), address, 1, null);
                } catch (RhinoException e) {
                    Log.w(TAG, "script error on " + address + ": " + e.getMessage());
                }
            }
        } finally {
            Context.exit();
        }
    }

    /** The object as a page sees it: its @JavascriptInterface methods. */
    private static Scriptable bridge(Object object, Scriptable window) {
        NativeObject bridge = new NativeObject();
        for (Method method : object.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) continue;
            bridge.put(method.getName(), bridge, new BaseFunction() {
                @Override
                public Object call(Context js, Scriptable scope, Scriptable self, Object[] args) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        values[i] = Context.jsToJava(i < args.length ? args[i] : Undefined.instance, types[i]);
                    }
                    try {
                        return Context.javaToJS(method.invoke(object, values), window);
                    } catch (InvocationTargetException e) {
                        throw Context.throwAsScriptRuntimeEx(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw Context.throwAsScriptRuntimeEx(e);
                    }
                }
            });
        }
        return bridge;
    }

    private static Map<String, String> attributes(String tag) {
        Map<String, String> attributes = new LinkedHashMap<>();
        Matcher attribute = ATTRIBUTE.matcher(tag);
        while (attribute.find()) {
            String value = attribute.group(2) != null ? attribute.group(2) : attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
            attributes.put(attribute.group(1).toLowerCase(), value);
        }
        return attributes;
    }

    /**
     * The form command: the shown web view's page gets its form's fields filled ("NAME=VALUE ...",
     * a value runs to the next NAME=) and the form submitted by its method to its action, as a
     * browser submits it; the page then shown is printed (its address and text) once loaded (a
     * minute at most). Without fields, the shown page and its form's fields are printed.
     */
    static void form(View[] roots, String pairs) throws Exception {
        WebView shown = null;
        for (View root : roots) {
            if (shown == null) shown = webView(root);
        }
        if (shown == null) throw new IllegalStateException("no web view shown");
        HostWebView web = Shadow.extract(shown);
        String page = web.html, address = web.url;
        Matcher form = FORM.matcher(page == null ? "" : page);
        Map<String, String> fields = new LinkedHashMap<>();
        boolean hasForm = form.find();
        if (hasForm) {
            Matcher input = INPUT.matcher(form.group(2));
            while (input.find()) {
                Map<String, String> field = attributes(input.group(1));
                if (field.containsKey("name") && !field.getOrDefault("type", "text").matches("(?i)submit|button|reset|image")) {
                    fields.put(field.get("name"), field.getOrDefault("value", ""));
                }
            }
        }
        if (pairs.isEmpty()) {
            System.out.println("page " + address + ": " + text(page) + (hasForm ? " (form: " + String.join(", ", fields.keySet()) + ")" : ""));
            return;
        }
        if (!hasForm) throw new IllegalStateException("the shown page has no form");
        Matcher pair = Pattern.compile("([^\\s=]+)=(.*?)(?=\\s+[^\\s=]+=|$)").matcher(pairs);
        while (pair.find()) {
            if (!fields.containsKey(pair.group(1))) throw new IllegalArgumentException("the form has no field " + pair.group(1) + " (its fields: " + String.join(", ", fields.keySet()) + ")");
            fields.put(pair.group(1), pair.group(2));
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        Map<String, String> attributes = attributes(form.group(1));
        String action = attributes.getOrDefault("action", "").isEmpty() ? address : URI.create(address).resolve(attributes.get("action")).toString();
        boolean post = "post".equalsIgnoreCase(attributes.get("method"));
        String target = post ? action : action.replaceFirst("[?#].*", "") + "?" + query;
        byte[] body = post ? query.toString().getBytes(StandardCharsets.UTF_8) : null;
        try {
            web.loader.submit(() -> web.open(post ? "POST" : "GET", target, body)).get(1, TimeUnit.MINUTES);
        } catch (ExecutionException | TimeoutException e) {
            throw new IllegalStateException("the page did not load: " + e);
        }
        System.out.println("page " + web.url + ": " + text(web.html));
    }

    /** The first web view shown under the view. */
    private static WebView webView(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the page that the web view shows (the host's print). */
    static String text(WebView view) {
        return text(((HostWebView) Shadow.extract(view)).html);
    }

    /** A page's text, as a reader sees it. */
    private static String text(String page) {
        return page == null ? "" : page.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }
}

package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host: Robolectric boots the app as Android does (the Application's onCreate, then the
 * manifest's launcher activity, then every activity the app starts), and this class takes typed
 * commands on standard input:
 * <pre>
 *   tap TARGET              click the view, or the one showing that text (or that hint, or that
 *                           description: a toolbar action's title); a list's row (a dialog's, a
 *                           menu's) is picked as its list picks it; a disabled view is not clicked
 *                           ("disabled: ...")
 *   touch TARGET            a finger's tap on that view's centre (reaches the view on top there)
 *   scroll TARGET           bring that view into sight in its scrolling parents; a list's row not
 *                           yet laid out is sought by scrolling the screen's lists step by step
 *   swipe TARGET left|right a finger's drag from that view's centre, half the screen's width
 *   menu [TARGET]           open the overflow of the screen's (or that) toolbar; its items are
 *                           then tapped by title
 *   type TARGET TEXT        give that text field the focus, as a finger on it does, and put TEXT
 *                           into it (a TARGET of several words is quoted: type "Unit name #2" 12)
 *   enter TARGET            the keyboard's action key on that field (search, go, done, next; on a
 *                           field of several lines, enter)
 *   form [NAME=VALUE ...]   fill the fields of the shown web page's form (a value runs to the next
 *                           NAME=) and submit it; the page then shown is printed (without fields:
 *                           the shown page and its form's fields)
 *   push KEY=VALUE ...      a message from the device's push service, with that data (a value
 *                           runs to the next KEY=), delivered to the manifest's messaging service
 *   allow, deny             answer the oldest permission prompt not yet answered, one a command
 *                           (Android cancels a request made while a prompt is still shown)
 *   finger, cancel          answer the biometric prompt shown: a finger its sensor recognises,
 *                           or the prompt dismissed
 *   back                    press back (a dialog or a popup over the screen takes it first)
 *   home [SECONDS]          the home key, then the app's icon after that long (1 s): the screen on
 *                           top is stopped meanwhile, then started again
 *   wait SECONDS [TARGET]   let the app run for that long, or until that view is shown (then at
 *                           once; "not shown: ..." if it is not by then)
 *   print                   print the screen: the view tree with ids, texts, hints, descriptions
 *   shot FILE.png           save a screenshot
 *   quit
 * </pre>
 * A TARGET is an id name (the app's, or Android's: next, android:id/button1), or a text (or the
 * hint of an empty field, or a description); it names a view that is shown (it and its parents
 * visible, on the screen's windows, not on a closed drawer nor under an open one): a view that is
 * there but not shown is not acted on ("hidden: ..."). Where no view shows the words whole,
 * "TARGET #N" takes the N-th shown view that TARGET names (tap Pass #2), and "TARGET in ROW" the
 * TARGET nearest the shown view that ROW names, or whose text holds ROW (the row, list item or page
 * it is in: tap Pass in main drain). After each step the screen is drawn, as a device does (a
 * drawer slides as it is drawn). A permission or biometric prompt is printed as it is raised; an activity
 * started for another app (the device's dialer, mail app or browser) is printed as that app gets
 * it ("another app ...: ACTION DATA EXTRAS"); an exception while drawing (the app's, which would
 * stop it on a device) is printed once ("draw failed: ...") and the host goes on.
 * Native code: Robolectric instruments the packages of Mapbox's map engine and of Fresco's native
 * parts, so that their native methods do nothing and their System.loadLibrary calls are skipped (as
 * for Android's own classes); Fresco's native memory is kept in Java arrays (HostNativeMemory).
 * Both are set in this package's robolectric.properties, with the SDK.
 */
@RunWith(HostRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The request codes of the open activities that were started for a result. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** The permission prompts not yet answered, oldest first. */
    private final Deque<Prompt> prompts = new ArrayDeque<>();
    /** The device's biometric prompt last printed. */
    private android.hardware.biometrics.BiometricPrompt biometric;
    /** The activities started for other apps, as those apps get them. */
    final List<Intent> outside = new ArrayList<>();
    private Bitmap screen;
    private final Set<String> drawFaults = new HashSet<>();

    /** A permission prompt, as Android raises it for an activity's request (its requestPermissions). */
    private record Prompt(Activity activity, int requestCode, String[] permissions) {}

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) return;
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            System.out.println("ok: " + current().getClass().getName());
        }
    }

    /** Opens the manifest's launcher activity, as a tap on the app's icon does, and lets it settle. */
    void start() throws Exception {
        // Robolectric's native graphics must first decode an image file on the main thread: a JVM
        // whose first one runs on a background thread aborts (its native part finds no Java classes).
        File png = File.createTempFile("host", ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(png.getPath());
        png.delete();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        open(launch, launch.getComponent().getClassName(), null);
        settle(1);
        System.out.println("ready: " + current().getClass().getName());
    }

    /** Runs one command (see above, but quit), then (but after wait) lets the app run for half a second. */
    void command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        try {
            switch (words[0]) {
                case "tap": click(reach(line.substring(4).trim())); break;
                case "touch": touch(reach(line.substring(6).trim())); break;
                case "scroll": scroll(line.substring(7).trim()); break;
                case "swipe": swipe(line.substring(6).trim()); break;
                case "menu": menu(line.substring(4).trim()); break;
                case "type": type(line.substring(4).trim()); break;
                case "enter": enter(reach(line.substring(5).trim())); break;
                case "form": HostWebView.form(roots(), line.substring(4).trim()); break;
                case "push": push(line.substring(4).trim()); break;
                case "allow": answer(true); break;
                case "deny": answer(false); break;
                case "finger": sensor(true); break;
                case "cancel": sensor(false); break;
                case "back": back(); break;
                case "home": home(words.length > 1 ? Double.parseDouble(words[1]) : 1); break;
                case "wait": waitFor(Double.parseDouble(words[1]), words.length > 2 ? words[2] : null); break;
                case "print": print(); break;
                case "shot": shot(words[1]); break;
                default: System.out.println("commands: tap, touch, scroll, swipe, menu, type, enter, form, push, allow, deny, finger, cancel, back, home, wait, print, shot, quit");
            }
        } finally {
            if (!words[0].equals("wait")) settle(0.5);
        }
    }

    Activity current() {
        return stack.peek().get();
    }

    /**
     * Ends the app, as its process ends on a device: here its screens are destroyed, newest first,
     * so that their work (a poll, ...) stops and does not run on into the next test's sandbox.
     */
    void end() {
        if (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        while (!stack.isEmpty()) stack.pop().destroy();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, String name, ShadowActivity.IntentForResult forResult) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).create();
        // As Android does, an activity that finishes in onCreate is destroyed without being shown.
        if (opened.get().isFinishing()) {
            opened.destroy();
            return;
        }
        if (forResult != null) requestCodes.put(opened.get(), forResult.requestCode);
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(opened.start().postCreate(null).resume().visible().topActivityResumed(true));
    }

    /** Runs the main looper for the given time, starting and closing activities as the app asks. */
    private void settle(double seconds) throws Exception {
        settle(seconds, null);
    }

    /** Lets the app run for that long, or until the target is shown (else says it is not). */
    private void waitFor(double seconds, String target) throws Exception {
        if (!settle(seconds, target)) System.out.println("not shown: " + target);
    }

    /**
     * Runs the main looper for the given time, or until the target (if any) is shown, starting and
     * closing activities as the app asks and laying out and drawing the screen after each step, as
     * a device does (a drawer's or a scroller's animation runs as it is drawn).
     */
    private boolean settle(double seconds, String target) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) started(next);
            if (ShadowBiometricPrompt.getCurrentPrompt() != biometric && (biometric = ShadowBiometricPrompt.getCurrentPrompt()) != null) {
                System.out.println("biometric prompt: " + biometric.getTitle() + " (finger or cancel)");
            }
            // as Android does, one that finished under another is destroyed without being shown again
            for (boolean resumed = true; stack.size() > 1 && current().isFinishing(); ) {
                Activity done = (resumed ? stack.pop().pause().stop() : stack.pop()).destroy().get();
                // as Android does, the result of an activity started for one goes back to its caller
                Integer requestCode = requestCodes.remove(done);
                if (requestCode != null) shadowOf(current()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                resumed = stack.size() == 1 || !current().isFinishing();
                if (resumed) stack.peek().restart().resume();
            }
            draw();
            if (target != null && all(target).stream().anyMatch(AppHost::shown)) return true;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return target == null;
    }

    /**
     * An activity that the app started: a screen of the app opens; Android's permission prompt
     * waits for allow or deny; any other is handed to the device's app for it, printed as it gets it.
     */
    private void started(Intent intent) throws ClassNotFoundException {
        ShadowActivity.IntentForResult forResult = shadowOf(current()).peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            shadowOf(current()).getNextStartedActivityForResult();
        } else {
            forResult = null;
        }
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && forResult != null) {
            prompts.add(new Prompt(current(), forResult.requestCode, intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
            System.out.println("permission prompt: " + String.join(", ", prompts.getLast().permissions()) + " (allow or deny)");
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo handler = intent.getComponent() != null ? null : app.getPackageManager().resolveActivity(intent, 0);
        ComponentName to = handler != null ? new ComponentName(handler.activityInfo.packageName, handler.activityInfo.name) : intent.getComponent();
        if (to != null && to.getPackageName().equals(app.getPackageName())) {
            open(intent, to.getClassName(), forResult);
            return;
        }
        outside.add(intent);
        StringBuilder line = new StringBuilder("another app").append(to != null ? " " + to.getPackageName() : "").append(": ").append(intent.getAction());
        if (intent.getData() != null) line.append(' ').append(intent.getData());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? List.<String>of() : extras.keySet()) {
            Object value = extras.get(key);
            line.append(' ').append(key).append('=').append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        System.out.println(line);
    }

    /** Draws the current screen's windows (laid out by their ViewRootImpl), as the device's frame does. */
    private void draw() {
        for (View root : roots()) {
            if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
            if (screen == null || screen.getWidth() < root.getWidth() || screen.getHeight() < root.getHeight()) {
                screen = Bitmap.createBitmap(Math.max(root.getWidth(), 1080), Math.max(root.getHeight(), 1920), Bitmap.Config.ARGB_8888);
            }
            try {
                root.draw(new Canvas(screen));
            } catch (RuntimeException e) {
                // an app's fault in drawing (a device would stop the app) is told once, and the host goes on
                if (drawFaults.add(String.valueOf(e))) {
                    System.out.println("draw failed: " + e + Arrays.stream(e.getStackTrace())
                            .filter(at -> !at.getClassName().matches("(android|androidx|java|kotlin)\\..*")).findFirst().map(at -> " at " + at).orElse(""));
                }
            }
        }
    }

    /** The current screen's windows, newest first: its shown dialogs and popups, then its own. */
    private View[] roots() {
        View decor = current().getWindow().getDecorView();
        List<View> roots = new ArrayList<>();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (window != decor && window.getVisibility() == View.VISIBLE && activity(window.getContext()) == current()) {
                roots.add(window);
            }
        }
        roots.add(decor);
        return roots.toArray(new View[0]);
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The shown view that the target names (see above). */
    View find(String target) {
        List<View> named = all(target);
        for (View view : named) {
            if (shown(view)) return view;
        }
        throw new IllegalArgumentException((named.isEmpty() ? "no view with id or text: " : "hidden: ") + target);
    }

    /** The shown view that the target names, for a hand to act on; null (said so) when the views it names are hidden. */
    private View reach(String target) {
        try {
            return find(target);
        } catch (IllegalArgumentException notShown) {
            if (all(target).isEmpty()) throw notShown;
            System.out.println("hidden: " + describe(all(target).get(0)) + " (not reached)");
            return null;
        }
    }

    /**
     * The views that the target names, the newest window's first. When no view shows those words
     * whole: "TARGET #N", the N-th shown view that TARGET names; "TARGET in ROW", the views that
     * TARGET names in the nearest parent, of a shown view that ROW names (or, failing that, whose
     * text holds ROW), that holds any.
     */
    private List<View> all(String target) {
        target = unquote(target);
        List<View> found = new ArrayList<>();
        for (View root : roots()) found.addAll(named(root, target));
        Matcher nth = Pattern.compile("(.+) #(\\d+)").matcher(target);
        if (found.isEmpty() && nth.matches()) {
            List<View> shown = all(nth.group(1)).stream().filter(AppHost::shown).toList();
            int n = Integer.parseInt(nth.group(2));
            return n >= 1 && n <= shown.size() ? List.of(shown.get(n - 1)) : List.of();
        }
        for (int at = target.indexOf(" in "); found.isEmpty() && at > 0; at = target.indexOf(" in ", at + 1)) {
            String row = unquote(target.substring(at + 4));
            List<View> rows = new ArrayList<>();
            for (View root : roots()) rows.addAll(named(root, row));
            for (View root : rows.isEmpty() ? roots() : new View[0]) holding(root, row.toLowerCase(), rows);
            for (View named : rows) {
                List<View> near = List.of();
                for (View around = shown(named) ? named : null; near.isEmpty() && around != null; around = around.getParent() instanceof View ? (View) around.getParent() : null) {
                    near = named(around, unquote(target.substring(0, at)));
                }
                found.addAll(near);
            }
        }
        return found;
    }

    /** The text views under the view whose text holds that text (lower case). */
    private static void holding(View view, String text, List<View> found) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).toLowerCase().contains(text)) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            holding(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    private static String unquote(String target) {
        target = target.trim();
        return target.length() > 1 && target.startsWith("\"") && target.endsWith("\"") ? target.substring(1, target.length() - 1) : target;
    }

    /** The views under the root with that id (the app's or Android's), then those that show that text. */
    private List<View> named(View root, String target) {
        // an all-digit target is a text ("06"): getIdentifier would read it as an id number
        boolean text = target.matches("\\d+");
        int id = text ? 0 : current().getResources().getIdentifier(target, "id", current().getPackageName());
        int android = text ? 0 : current().getResources().getIdentifier(target, "id", "android");
        List<View> byId = new ArrayList<>();
        List<View> byText = new ArrayList<>();
        collect(root, id, android, target, byId, byText);
        byId.addAll(byText);
        return byId;
    }

    private static void collect(View view, int id, int android, String text, List<View> byId, List<View> byText) {
        if (view.getId() != 0 && (view.getId() == id || view.getId() == android)) byId.add(view);
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
            byText.add(view);
        } else if (view instanceof TextView && ((TextView) view).getText().length() == 0
                && text.equalsIgnoreCase(String.valueOf(((TextView) view).getHint()).trim())) {
            byText.add(view); // an empty field by its hint
        } else if (text.equalsIgnoreCase(String.valueOf(view.getContentDescription()).trim())) {
            byText.add(view); // an icon (a toolbar action) by its description
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, android, text, byId, byText);
            }
        }
    }

    /**
     * Whether a hand reaches the view: it and its parents visible, on a window, and not on a closed
     * drawer (nor under a drawer that is open or moving).
     */
    private static boolean shown(View view) {
        if (!view.isShown()) return false;
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof DrawerLayout) {
                DrawerLayout drawers = (DrawerLayout) child.getParent();
                boolean drawer = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY;
                if (drawer ? !drawers.isDrawerVisible(child) : drawers.isDrawerVisible(Gravity.START) || drawers.isDrawerVisible(Gravity.END)) return false;
            }
        }
        return true;
    }

    private static void click(View view) {
        if (view == null) return;
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        boolean row = !target.isClickable() && target.getParent() instanceof AdapterView;
        if (!target.isClickable() && !row) target = view;
        if (!target.isEnabled()) {
            System.out.println("disabled: " + describe(target) + " (not clicked)");
        } else if (row) {
            // a row of a list (a dialog's, a menu's): its list picks it
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
    }

    private static String describe(View view) {
        if (view instanceof TextView) return "\"" + ((TextView) view).getText() + "\"";
        return view.getId() != View.NO_ID && view.getId() >>> 24 != 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
    }

    /** A finger's tap at the view's centre, dispatched to its window as it was last drawn. */
    private void touch(View view) {
        if (view == null) return;
        draw(); // (a drawer's scrim, say, is updated as it is drawn)
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Brings the view into sight in its scrolling parents, scrolling the screen's lists to lay it out first. */
    private void scroll(String target) throws Exception {
        View view = null;
        for (int direction : new int[] {1, -1}) {
            for (int step = 0; view == null && step < 100; step++) {
                try {
                    view = find(target);
                } catch (IllegalArgumentException notYet) {
                    RecyclerView list = null;
                    for (View root : roots()) {
                        if (list == null) list = scrollable(root, direction);
                    }
                    if (list == null) break;
                    list.scrollBy(0, direction * Math.max(1, list.getHeight() / 2));
                    settle(0.1);
                }
            }
        }
        if (view == null) throw new IllegalArgumentException("no view with id or text: " + target);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    }

    /** The first shown list that can still scroll that way (1: down, -1: up). */
    private static RecyclerView scrollable(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof RecyclerView && view.canScrollVertically(direction)) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = scrollable(((ViewGroup) view).getChildAt(i), direction);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger's drag from the view's centre, half its window's width to the left or right. */
    private void swipe(String line) {
        int cut = line.lastIndexOf(' ');
        String way = line.substring(cut + 1);
        if (cut < 0 || !(way.equals("left") || way.equals("right"))) throw new IllegalArgumentException("swipe ID_OR_TEXT left|right");
        View view = reach(line.substring(0, cut).trim());
        if (view == null) return;
        draw();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        float dx = (way.equals("left") ? -1 : 1) * root.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Opens the overflow of the first toolbar shown that has one (or of the named toolbar), as its "more" button does. */
    private void menu(String target) {
        for (View root : target.isEmpty() ? roots() : new View[] {find(target)}) {
            if (overflow(root)) return;
        }
        throw new IllegalArgumentException("no toolbar with an overflow menu");
    }

    private static boolean overflow(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof Toolbar && ((Toolbar) view).showOverflowMenu()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (overflow(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The home key, then the app's icon after that long: the screen on top is stopped meanwhile, then started again. */
    private void home(double seconds) throws Exception {
        ActivityController<? extends Activity> top = stack.peek();
        top.pause().stop();
        settle(seconds);
        top.restart().resume();
    }

    /** Back goes to the newest window: a dialog or a popup over the screen takes it, else the screen. */
    private void back() {
        View top = roots()[0];
        if (top == current().getWindow().getDecorView()) {
            current().onBackPressed();
            return;
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A message as the device's push service hands it on: the manifest's messaging service is
     * started, gets the message (with the typed data) in its onMessageReceived, and is stopped.
     */
    @SuppressWarnings("unchecked")
    private void push(String pairs) throws ClassNotFoundException {
        Map<String, String> data = new LinkedHashMap<>();
        Matcher pair = Pattern.compile("(\\w+)=(.*?)(?=\\s+\\w+=|$)").matcher(pairs);
        while (pair.find()) data.put(pair.group(1), pair.group(2));
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo handler = app.getPackageManager().resolveService(event, 0);
        if (handler == null) throw new IllegalStateException("the manifest names no messaging service");
        Class<? extends FirebaseMessagingService> type =
                (Class<? extends FirebaseMessagingService>) Class.forName(handler.serviceInfo.name);
        ServiceController<? extends FirebaseMessagingService> service = Robolectric.buildService(type, event).create();
        service.get().onMessageReceived(new RemoteMessage.Builder(app.getPackageName() + "@fcm.googleapis.com").setData(data).build());
        service.destroy();
    }

    /**
     * The user's answer to the oldest permission prompt not yet answered, handed back as Android's
     * prompt hands it (as the result of the activity that it is, so that the activity may ask again).
     */
    private void answer(boolean allow) {
        Prompt asked = prompts.poll();
        if (asked == null) throw new IllegalStateException("no permission was asked for");
        System.out.println((allow ? "allowed: " : "denied: ") + String.join(", ", asked.permissions()));
        if (allow) shadowOf(asked.activity().getApplication()).grantPermissions(asked.permissions());
        int[] answers = new int[asked.permissions().length];
        Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.permissions())
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers);
        ReflectionHelpers.callInstanceMethod(Activity.class, asked.activity(), "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, asked.requestCode()),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, result), ClassParameter.from(String.class, "host"));
    }

    /**
     * The device's biometric sensor: a finger it recognises, or the user dismissing the prompt,
     * answers the prompt shown, as Android hands it to the app's callback.
     */
    private void sensor(boolean finger) {
        if (ShadowBiometricPrompt.getCurrentPrompt() == null) throw new IllegalStateException("no biometric prompt is shown");
        System.out.println(finger ? "finger recognised" : "biometric prompt cancelled");
        if (finger) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        else ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
    }

    /** type TARGET TEXT: a TARGET of several words is quoted. */
    private void type(String line) {
        Matcher words = Pattern.compile("(\"[^\"]*\"|\\S+)\\s+(.*)").matcher(line);
        if (!words.matches()) throw new IllegalArgumentException("type ID_OR_TEXT TEXT");
        View view = reach(words.group(1));
        if (view == null) return;
        if (!(view instanceof EditText)) throw new IllegalArgumentException(words.group(1) + " is no text field");
        view.requestFocus();
        ((EditText) view).setText(words.group(2));
    }

    /** The keyboard's action key on the field, as the input method presses it through the field's input connection. */
    private static void enter(View view) {
        if (view == null) return;
        EditorInfo editor = new EditorInfo();
        InputConnection input = view.onCreateInputConnection(editor);
        if (input == null) throw new IllegalArgumentException(describe(view) + " takes no typing");
        if ((editor.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else {
            input.performEditorAction(editor.actionLabel != null ? editor.actionId : editor.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
    }

    private void print() {
        for (View root : roots()) {
            print(root, "");
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // ids that are no resource's (generated, or a menu item's own number) print as numbers
            String name = Integer.toHexString(view.getId());
            try {
                if (view.getId() >>> 24 != 0) name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // no such resource: the number stands
            }
            line.append(" #").append(name);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            line.append(" hint \"").append(((TextView) view).getHint()).append('"');
        } else if (view instanceof WebView) {
            line.append(" page \"").append(HostWebView.text((WebView) view)).append('"');
        } else if (view.getContentDescription() != null) {
            line.append(" description \"").append(view.getContentDescription()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private void shot(String file) throws Exception {
        View root = current().getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}

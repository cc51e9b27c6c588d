package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

/**
 * The host: Robolectric boots the app as Android does (the Application's onCreate, then the
 * manifest's launcher activity, then every activity the app starts), and this class takes typed
 * commands on standard input:
 * <pre>
 *   tap ID_OR_TEXT          click the view with that id name, or the one showing that text (or
 *                           that hint, or that description: a toolbar action's title); a list's
 *                           row (a dialog's, a menu's) is picked as its list picks it; a disabled
 *                           view is not clicked ("disabled: ...")
 *   touch ID_OR_TEXT        a finger's tap on that view's centre (reaches the view on top there)
 *   scroll ID_OR_TEXT       bring that view into sight in its scrolling parents; a list's row not
 *                           yet laid out is sought by scrolling the screen's lists step by step
 *   swipe ID_OR_TEXT left|right
 *                           a finger's drag from that view's centre, half the screen's width
 *   menu [ID_OR_TEXT]       open the overflow of the screen's (or that) toolbar; its items are
 *                           then tapped by title
 *   type ID_OR_TEXT TEXT    put TEXT into that text field
 *   form [NAME=VALUE ...]   fill the fields of the shown web page's form (a value runs to the next
 *                           NAME=) and submit it; the page then shown is printed (without fields:
 *                           the shown page and its form's fields)
 *   push KEY=VALUE ...      a message from the device's push service, with that data (a value
 *                           runs to the next KEY=), delivered to the manifest's messaging service
 *   allow, deny             answer the permission prompt that the screen raised last
 *   back                    press back (a dialog or a popup over the screen takes it first)
 *   home [SECONDS]          the home key, then the app's icon after that long (1 s): the screen on
 *                           top is stopped meanwhile, then started again
 *   wait SECONDS            let the app run for that long
 *   print                   print the screen: the view tree with ids and texts
 *   shot FILE.png           save a screenshot
 *   quit
 * </pre>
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
        open(launch);
        settle(1);
        System.out.println("ready: " + current().getClass().getName());
    }

    /** Runs one command (see above, but quit), then lets the app run for half a second. */
    void command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        try {
            switch (words[0]) {
                case "tap": click(find(line.substring(4).trim())); break;
                case "touch": touch(find(line.substring(6).trim())); break;
                case "scroll": scroll(line.substring(7).trim()); break;
                case "swipe": swipe(line.substring(6).trim()); break;
                case "menu": menu(line.substring(4).trim()); break;
                case "type": type(words); break;
                case "form": HostWebView.form(roots(), line.substring(4).trim()); break;
                case "push": push(line.substring(4).trim()); break;
                case "allow": answer(true); break;
                case "deny": answer(false); break;
                case "back": back(); break;
                case "home": home(words.length > 1 ? Double.parseDouble(words[1]) : 1); break;
                case "wait": settle(Double.parseDouble(words[1])); break;
                case "print": print(); break;
                case "shot": shot(words[1]); break;
                default: System.out.println("commands: tap, touch, scroll, swipe, menu, type, push, allow, deny, back, home, wait, print, shot, quit");
            }
        } finally {
            settle(0.5);
        }
    }

    Activity current() {
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null : shadowOf(current()).getNextStartedActivityForResult();
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).create();
        // As Android does, an activity that finishes in onCreate is destroyed without being shown.
        if (opened.get().isFinishing()) {
            opened.destroy();
            return;
        }
        if (forResult != null && forResult.intent.filterEquals(intent)) requestCodes.put(opened.get(), forResult.requestCode);
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(opened.start().postCreate(null).resume().visible().topActivityResumed(true));
    }

    /** Runs the main looper for the given time, starting and closing activities as the app asks. */
    private void settle(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            }
            while (stack.size() > 1 && current().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                // as Android does, the result of an activity started for one goes back to its caller
                Integer requestCode = requestCodes.remove(done);
                if (requestCode != null) shadowOf(current()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                stack.peek().restart().resume();
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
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

    View find(String target) {
        // an all-digit target is a text ("06"): getIdentifier would read it as an id number
        int id = target.matches("\\d+") ? 0 : current().getResources().getIdentifier(target, "id", current().getPackageName());
        for (View root : roots()) {
            View found = id != 0 ? root.findViewById(id) : null;
            if (found == null) found = findText(root, target);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no view with id or text: " + target);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        // an empty field by its hint, an icon (a toolbar action) by its description
        if (view instanceof TextView && ((TextView) view).getText().length() == 0
                && text.equalsIgnoreCase(String.valueOf(((TextView) view).getHint()).trim())) {
            return view;
        }
        if (text.equalsIgnoreCase(String.valueOf(view.getContentDescription()).trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View view) {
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

    /** A finger's tap at the view's centre, dispatched to its window. */
    private static void touch(View view) {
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
        View view = find(line.substring(0, cut).trim());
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

    /** The user's answer to the runtime-permission prompt that the current screen raised last. */
    private void answer(boolean allow) {
        Activity activity = current();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) throw new IllegalStateException("no permission was asked for");
        if (allow) shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
    }

    private void type(String[] words) {
        if (words.length < 3) throw new IllegalArgumentException("type ID_OR_TEXT TEXT");
        View view = find(words[1]);
        if (!(view instanceof EditText)) throw new IllegalArgumentException(words[1] + " is no text field");
        view.requestFocus();
        ((EditText) view).setText(words[2]);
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

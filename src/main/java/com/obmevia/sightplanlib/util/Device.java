/*
 * Static device helpers for screen metrics, dp/sp/px conversion, hardware and OS description
 * strings, tablet-layout decisions and a persisted device UUID. Almost every method reads the
 * static context, so init must run before any context-based call, or those calls fail on a null
 * context. Pixel density and dpi are fetched from the real display metrics once and then cached in
 * static fields. The conversion helpers, the resolution and RAM strings, and the header builders
 * all rest on these metrics and on /proc/meminfo.
 */
package com.obmevia.sightplanlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.text.StringUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class Device {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static final String USER_AGENT_HEADER = "x-sposinfo";
    private static final String USER_AGENT_PREFIX = "ObmeVia/Android ";

    /**
     * Set only by init and shared by all context-based methods; it stays null until init runs.
     */
    private static Context context;

    /**
     * Lazily filled by getUUID and reused for the life of the process.
     */
    private static UUID uuid;

    /**
     * Zero means not yet read; getScaling fills it from the real display metrics.
     */
    private static float density;

    /**
     * Zero means not yet read; getDensity fills it on first use.
     */
    private static int densityDpi;

    /**
     * Next value handed out by generateViewId; it starts at 1 so that 0 is never returned.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int dpToPx(int dp) {
        float density = getScaling();
        // Rounds to the nearest pixel, e.g. density 2.75 and dp 3 give 8.25, which becomes 8.
        return Math.round(density * dp);
    }

    public static double dpToPx(double dp) {
        return dp * getScaling();
    }

    public static int simpleSpToPx(Context context, int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int simpleDpToPx(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int simpleDpToPx(Context context, float dpValue) {
        // applyDimension multiplies DIP values by the same density this line divides by, so the
        // two cancel and the result is dpValue cast to int, e.g. 12.7 gives 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue / context.getResources().getDisplayMetrics().density, context.getResources().getDisplayMetrics());
    }

    /**
     * Generate a value suitable for use in {@link android.view.View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // The compare-and-set fails if another thread moved the counter in between, and the
            // loop then retries with the new value, so no two callers get the same id. At
            // 0x00FFFFFF that value is returned and the counter resets to 1.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static int getDensity() {
        // Cached after the first read; later display or configuration changes are not reflected.
        if (densityDpi == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            densityDpi = metrics.densityDpi;
        }
        return densityDpi;
    }

    public static String getDeviceInfoString() {
        String deviceString;
        String platform;
        String osVersion;
        String deviceName;
        platform = "Android";
        osVersion = getOsVersion();
        deviceName = getFriendlyDeviceName();
        // Joins platform, OS version, a colon and the device name, in that order.
        deviceString = StringUtils.concat4(
                platform,
                osVersion,
                ":",
                deviceName);
        return deviceString;
    }

    public static float getFontScaling() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics.scaledDensity;
    }

    public static String getFriendlyDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This case-sensitive check avoids repeating the brand, e.g. model "Google Pixel" is
        // returned alone, while manufacturer "Google" with model "Pixel 7" gives "Google Pixel 7".
        if (model.startsWith(manufacturer))
            return model;
        else
            return StringUtils.joinThree(manufacturer, " ", model);
    }

    public static String getFriendlyResolution() {
        Point screenSize = getScreenSize();
        // Uses the full real display size, including system bars.
        return String.format("%dx%d", screenSize.x, screenSize.y);
    }

    public static String getFriendlyTotalHeapSize() {
        NumberFormat formatter = new DecimalFormat("#.##");
        double totalHeapSize, kb, mb, gb;
        totalHeapSize = (double) getTotalHeapSize();
        kb = totalHeapSize / 1024.0;
        mb = totalHeapSize / (1024.0 * 1024.0);
        gb = totalHeapSize / (1024.0 * 1024.0 * 1024.0);
        String bytes;
        // The checks use strict greater-than, so exactly 1 GB (1073741824 bytes) gives gb = 1 and
        // is shown as "1024 MB"; a 268435456-byte heap shows as "256 MB".
        if (gb > 1) bytes = formatter.format(gb).concat(" GB");
        else if (mb > 1) bytes = formatter.format(mb).concat(" MB");
        else if (kb > 1) bytes = formatter.format(kb).concat(" KB");
        else bytes = formatter.format(totalHeapSize).concat(" B");
        return  bytes;
    }

    public static String getFriendlyTotalRam() {
        NumberFormat formatter = new DecimalFormat("#.##");
        double totalRam, kb, mb, gb;
        totalRam = getTotalRam();
        kb = totalRam / 1024.0;
        mb = totalRam / (1024.0 * 1024.0);
        gb = totalRam / (1024.0 * 1024.0 * 1024.0);
        String bytes;
        // getTotalRam returns kilobytes, as /proc/meminfo reports them, so each unit label sits
        // one step above the divisor, e.g. 3891924 kB / 1048576 ≈ 3.71, which is shown as "3.71
        // GB".
        if (gb > 1) bytes = formatter.format(gb).concat(" TB");
        else if (mb > 1) bytes = formatter.format(mb).concat(" GB");
        else if (kb > 1) bytes = formatter.format(kb).concat(" MB");
        else bytes = formatter.format(totalRam).concat(" KB");
        return bytes;
    }

    public static String getOsVersion() {
        String release = Build.VERSION.RELEASE;

        // An empty string stands in for a null release, so string building never sees null.
        if (release == null)
            release = "";

        return release;
    }

    public static int getResolutionX() {
        Point screenSize = getScreenSize();
        return screenSize.x;
    }

    public static int getResolutionY() {
        Point screenSize = getScreenSize();
        return screenSize.y;
    }

    public static float getScaling() {
        // Same caching as getDensity: the first call stores metrics.density and later calls return
        // it.
        if (density == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            density = metrics.density;
        }
        return density;
    }

    public static int pxToSp(int px) {
        // Not cached; reads scaledDensity each call, which includes the user font scale, e.g. 42
        // px at 2.625 gives 16.
        return Math.round(px / getFontScaling());
    }

    public static int pxToDp(int px) {
        float density = getScaling();
        return Math.round(px / density);
    }

    public static float pxToDp(float px) {
        float density = getScaling();
        return px / density;
    }

    public static Point getScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics cover the whole display, unlike getWindowWidth/getWindowHeight, which use
        // getSize and leave out system decoration areas.
        display.getRealMetrics(dm);
        size.x = dm.widthPixels;
        size.y = dm.heightPixels;
        return size;
    }

    public static int getScreenHeightSoftInputDifference() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics gives the app-usable height; the same metrics object is then overwritten by
        // getRealMetrics, so dmHeight must be read before that call.
        display.getMetrics(metrics);
        int dmHeight = metrics.heightPixels;
        display.getRealMetrics(metrics);
        int wmHeight = metrics.heightPixels;
        // Returns the gap taken by system decorations, e.g. real 2400 minus usable 2274 gives 126,
        // and 0 when the usable height is not smaller.
        if (wmHeight > dmHeight)
            return wmHeight - dmHeight;
        return 0;
    }

    public static long getTotalHeapSize() {
        return Runtime.getRuntime().maxMemory();
    }

    public static double getTotalRam() {
        RandomAccessFile reader;
        String load;
        double totalRam;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line of /proc/meminfo is read, which is the total-memory line in kB.
            load = reader.readLine();
            Pattern pattern = Pattern.compile("(\\d+)");
            Matcher matcher = pattern.matcher(load);
            String digits = "";
            // Keeps the last run of digits on the line, e.g. "MemTotal: 3891924 kB" yields
            // "3891924".
            while (matcher.find()) {
                digits = matcher.group(1);
            }
            reader.close();

            totalRam = Double.parseDouble(digits);

        }
        catch (IOException ex)
        {
            // A read failure makes total RAM 0, so the friendly string reads "0 KB".
            Timber.e(ex, "Failed to get total ram");
            totalRam = 0;
        }

        return totalRam;
    }

    public static UUID getUUID() {
        // Double-checked locking keeps concurrent first calls from producing and storing two
        // different ids.
        if (uuid == null) {
            synchronized (Device.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);
                    // A stored id wins, so the UUID stays the same across launches until the prefs
                    // file is cleared.
                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        uuid = UUID.fromString(id);
                    } else {
                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // Use the Android ID unless it's missing or the known broken value, in which case fall back on a random UUID
                        if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                            // nameUUIDFromBytes is deterministic, so the same Android ID always
                            // maps to the same UUID.
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
                        } else {
                            uuid = UUID.randomUUID();
                        }
                        // Write the value out to the prefs file
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
        return uuid;
    }

    public static int getWindowHeight(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    public static int getWindowWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    public static void init(Context context) {
        Device.context = context;
    }

    public static boolean isInForcedSinglePane(@NonNull Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is true when the preference is absent, so tablet mode stays off until this
        // preference is set to false.
        return settings.getBoolean("obmevia_misc_preferences_tablet_layout", true);
    }

    public static boolean isInTabletLandscapeMode(@NonNull Context context) {
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isInTabletMode(context) && isLandscape;
    }

    public static boolean isInTabletMode(@NonNull Context context) {
        boolean isInForcedSinglePane = isInForcedSinglePane(context);
        boolean result =
                Device.windowWidthIsTabletCompatible() &&
                        !isInForcedSinglePane;
        return result;
    }

    public static boolean isLargeScreenDevice(@NonNull Context context) {
        return context.getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public static String osInfoHeader() {
        return USER_AGENT_HEADER;
    }

    public static String osInfoString() {
        // Concatenation turns a missing http.agent property into the text "null".
        return USER_AGENT_PREFIX + System.getProperty("http.agent");
    }

    public static String spHardwareHeaderString() {
        Locale locale = Locale.ENGLISH;
        String manufacturer = Build.MANUFACTURER;
        String modelNumber = Build.MODEL;
        String resolution = getFriendlyResolution();
        int density = getDensity();
        String ram = getFriendlyTotalRam();
        String heap = getFriendlyTotalHeapSize();

        // Builds "manufacturer model; WxH; Ndpi; ram", then passes it with "; ", the heap string
        // and ";" to appendAll. RAM and heap use the same thresholds described above.
        return androidx.core.content.HashAndTextUtils.appendAll(new StringBuilder()
                        .append(manufacturer).append(" ").append(modelNumber).append("; ")
                        .append(resolution).append("; ")
                        .append(density).append("dpi; ")
                        .append(ram),
                "; ", heap, ";");
    }

    public static float spToPx(float sp) {
        // The int cast drops the fractional pixel even though the method returns a float.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static boolean supportsTransparentStatusBar() {
        int resId = context.getResources().getIdentifier("config_enableTranslucentDecor", "bool", "android");
        // getIdentifier returns 0 when the platform has no such resource, and that is treated as
        // unsupported without reading a value.
        return resId != 0 && context.getResources().getBoolean(resId);
    }

    public static boolean windowWidthIsTabletCompatible() {
        // screenWidthDp follows the current configuration, so rotation can change the answer, e.g.
        // 800 dp in landscape passes but 600 dp in portrait does not.
        int screenWidth = context.getResources().getConfiguration().screenWidthDp;
        return screenWidth >= 720;
    }
}

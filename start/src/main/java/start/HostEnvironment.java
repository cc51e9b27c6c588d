package start;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telecom.TelecomManager;

import java.util.ArrayList;
import java.util.List;

import com.obmevia.sightplanlib.util.VoiceService;
import com.obmevia.sightplanlib.util.services.ObmeViaSerialService;
import com.obmevia.sightplanmobile.util.VoiceConnectionService;
import javax.inject.Named;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.android.internal.RoboMonitoringInstrumentation;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelecomManager.CallRequestMode;

/**
 * Robolectric's environment for the host, with what a device has ready before the Application's
 * onCreate: the content providers that the manifest declares are installed (the libraries' init
 * providers set themselves up there), the device key store (HostKeyStore) and the device's
 * ANDROID_ID are there, the app's RxJava timers count the main looper's clock (HostClockScheduler), the runtime's handler of uncaught exceptions is set, a dialer, a mail app, a browser and a PDF viewer are installed, the app's process is named after its package, the network's sticky connectivity broadcast has been sent, the phone system places calls through the app's ConnectionService, and, when
 * the host is given a server (system property server.url), the app's base-URL setting
 * ("PACKAGE.restApiBaseUrlOverride" in the default preferences) points at it, through sign-out.
 */
public class HostEnvironment extends AndroidTestEnvironment {
    public HostEnvironment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
            ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
        super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
        setInstallContentProviders(true);
        // A device's runtime has its handler for uncaught exceptions before the app starts (the
        // app's crash reporter hands them on to it): Robolectric's prints them, as that one logs them.
        System.setProperty("robolectric.installDefaultUncaughtExceptionHandler", "true");
    }

    @Override
    protected Instrumentation pickInstrumentation() {
        return new RoboMonitoringInstrumentation() {
            @Override
            public void callApplicationOnCreate(Application app) {
                HostKeyStore.install();
                // a device's RxJava timers count the same clock as its main thread
                HostClockScheduler.install();
                // a device has an id of its own (Robolectric leaves it unset)
                Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a9c3b7d2e44");
                String server = System.getProperty("server.url");
                if (server != null) {
                    String key = app.getPackageName() + ".restApiBaseUrlOverride";
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
                    settings.edit().putString(key, server).commit();
                    // A device set up for this server keeps the setting: when the app removes it
                    // (at sign-out), it is put back.
                    KEEP_SERVER = (changed, name) -> {
                        if (key.equals(name) && changed.getString(key, null) == null) changed.edit().putString(key, server).commit();
                    };
                    settings.registerOnSharedPreferenceChangeListener(KEEP_SERVER);
                }
                // A device names the app's process after its package (Robolectric leaves the name
                // unset), so libraries that work only in the app's main process (WorkManager) run.
                app.getApplicationInfo().processName = app.getPackageName();
                // A device has a dialer, a mail app, a browser and a PDF viewer: the host prints what they are handed.
                String[][] apps = {{"com.android.dialer", Intent.ACTION_DIAL, "tel"}, {"com.android.email", Intent.ACTION_SENDTO, "mailto"},
                        {"com.android.browser", Intent.ACTION_VIEW, "http", "https"}, {"com.android.pdfviewer", Intent.ACTION_VIEW, "application/pdf"}};
                for (String[] handles : apps) {
                    ComponentName other = new ComponentName(handles[0], handles[0] + ".Main");
                    // a viewer's filter takes a type (content of that type), the others schemes
                    IntentFilter filter = handles[2].contains("/") ? IntentFilter.create(handles[1], handles[2]) : new IntentFilter(handles[1]);
                    filter.addCategory(Intent.CATEGORY_DEFAULT);
                    for (int i = 2; i < handles.length; i++) if (!handles[i].contains("/")) filter.addDataScheme(handles[i]);
                    Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
                    Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
                }
                // A device's network is up: its connectivity broadcast is sticky, so a receiver
                // registered for it later hears it at once.
                app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                super.callApplicationOnCreate(app);
                // The phone system places the app's calls: it asks the app's ConnectionService (bound
                // here ahead of the first call) for each outgoing call's connection.
                ShadowTelecomManager telecom = Shadows.shadowOf(app.getSystemService(TelecomManager.class));
                telecom.setCallRequestMode(CallRequestMode.ALLOW_ALL);
                telecom.setConnectionService(Robolectric.buildService(VoiceConnectionService.class).create().get());
                // Binding the app's voice and image services hands over the binder that each one's
                // onBind returns, as on a device (Robolectric's bindService hands none unless told).
                bind(app, VoiceService.class);
                bind(app, ObmeViaSerialService.class);
            }
        };
    }

    /** Puts the base-URL setting back when it is removed (held here: preferences hold their listeners weakly). */
    private static SharedPreferences.OnSharedPreferenceChangeListener KEEP_SERVER;

    /** The bound services, kept as a device keeps a bound service (their binders may hold them weakly). */
    private static final List<Service> BOUND = new ArrayList<>();

    private static void bind(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().get();
        BOUND.add(service);
        IBinder binder = service.onBind(intent);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
    }
}

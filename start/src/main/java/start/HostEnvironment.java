package start;

import android.app.Application;
import android.app.Instrumentation;
import android.preference.PreferenceManager;

import javax.inject.Named;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.android.internal.RoboMonitoringInstrumentation;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric's environment for the host, with what a device has ready before the Application's
 * onCreate: the content providers that the manifest declares are installed (the libraries' init
 * providers set themselves up there), the device key store (HostKeyStore) is there, and, when
 * the host is given a server (system property server.url), the app's base-URL setting
 * ("PACKAGE.restApiBaseUrlOverride" in the default preferences) points at it.
 */
public class HostEnvironment extends AndroidTestEnvironment {
    public HostEnvironment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
            ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
        super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
        setInstallContentProviders(true);
    }

    @Override
    protected Instrumentation pickInstrumentation() {
        return new RoboMonitoringInstrumentation() {
            @Override
            public void callApplicationOnCreate(Application app) {
                HostKeyStore.install();
                String server = System.getProperty("server.url");
                if (server != null) {
                    PreferenceManager.getDefaultSharedPreferences(app).edit()
                            .putString(app.getPackageName() + ".restApiBaseUrlOverride", server).commit();
                }
                super.callApplicationOnCreate(app);
            }
        };
    }
}

package start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the host: the same runner, in the environment that HostEnvironment sets up
 * (what a device has ready before the Application's onCreate). Its class loader also takes the
 * "kotlin." packages, as the app has classes of its own there (kotlin.collections.QueryAndMapHelpers) that must
 * see the same Android and library classes as the rest of the app.
 */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector()
                .bind(TestEnvironmentSpec.class, new TestEnvironmentSpec(HostEnvironment.class)).build());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.packagesToNotAcquire.remove("kotlin.");
        // SwipeLayout 1.2.0 (served) was built on the support library, which Android's build
        // jetifies into AndroidX; this build does not, so its sandbox maps the names it uses.
        builder.addInstrumentedPackage("com.daimajia.swipe");
        builder.addClassNameTranslation("android.support.v4.widget.ViewDragHelper", "androidx.customview.widget.ViewDragHelper");
        builder.addClassNameTranslation("android.support.v4.widget.ViewDragHelper$Callback", "androidx.customview.widget.ViewDragHelper$Callback");
        builder.addClassNameTranslation("android.support.v4.view.ViewCompat", "androidx.core.view.ViewCompat");
        builder.addClassNameTranslation("android.support.v4.view.GravityCompat", "androidx.core.view.GravityCompat");
        // Each test its own sandbox, as each start of the app on a device is a new process: the
        // app's static state (DatabaseManager's one-time open, ...) does not carry into the next.
        builder.doNotAcquireClass("start.fresh." + method.getDeclaringClass().getName() + "." + method.getName());
        return builder.build();
    }
}

package start;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec;

/**
 * Robolectric as the host: the same runner, in the environment that HostEnvironment sets up
 * (what a device has ready before the Application's onCreate).
 */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector()
                .bind(TestEnvironmentSpec.class, new TestEnvironmentSpec(HostEnvironment.class)).build());
    }
}

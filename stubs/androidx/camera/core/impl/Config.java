// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core.impl;

/** A set of options of a use case. */
public interface Config {

    /** An option by id. */
    final class Option<T> {
        private final String id;

        public Option(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    interface OptionMatcher {
        boolean onOptionMatched(Option<?> option);
    }
}

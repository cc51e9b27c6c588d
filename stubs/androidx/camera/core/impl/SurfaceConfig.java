// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core.impl;

/** A surface of a kind and size that a camera can stream to. */
public final class SurfaceConfig {

    public enum ConfigType { PRIV, YUV, JPEG, JPEG_R, RAW }

    public enum ConfigSize { VGA, S720P_4_3, PREVIEW, S1440P_4_3, RECORD, MAXIMUM, ULTRA_MAXIMUM, NOT_SUPPORT }

    private final ConfigType type;
    private final ConfigSize size;

    private SurfaceConfig(ConfigType type, ConfigSize size) {
        this.type = type;
        this.size = size;
    }

    public static SurfaceConfig create(ConfigType type, ConfigSize size) {
        return new SurfaceConfig(type, size);
    }

    public ConfigType getConfigType() {
        return type;
    }

    public ConfigSize getConfigSize() {
        return size;
    }
}

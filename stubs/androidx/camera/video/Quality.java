// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.video;

/** A video quality. */
public class Quality {
    public static final Quality SD = new Quality("SD");
    public static final Quality HD = new Quality("HD");
    public static final Quality FHD = new Quality("FHD");
    public static final Quality UHD = new Quality("UHD");
    public static final Quality LOWEST = new Quality("LOWEST");
    public static final Quality HIGHEST = new Quality("HIGHEST");

    private final String name;

    private Quality(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

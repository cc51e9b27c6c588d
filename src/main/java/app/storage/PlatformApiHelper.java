/*
 * Static wrappers, each making one Android platform call: setting a telecom Connection's audio
 * route, building a camera OutputConfiguration, or assigning colour fields on
 * BitmapFactory.Options and Configuration.
 */
package app.storage;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.hardware.camera2.params.OutputConfiguration;
import android.telecom.Connection;
import android.util.Size;

public abstract class PlatformApiHelper {
    public static void routeToEarpiece(Connection client) {
        // The four route methods differ only in the fixed route code each passes to setAudioRoute.
        client.setAudioRoute(1);
    }

    public static void routeToSpeaker(Connection connection) {
        connection.setAudioRoute(8);
    }

    public static void routeToWiredHeadset(Connection connection) {
        connection.setAudioRoute(4);
    }

    public static void routeToBluetooth(Connection connection) {
        connection.setAudioRoute(2);
    }

    public static OutputConfiguration createOutputConfiguration(Size size, Class cameraSurface) {
        return new OutputConfiguration(size, cameraSurface);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * Assigns the mode value exactly as given, with no checks.
     */
    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }
}

/*
 * Maps integer codes 1 through 7 to Android color ints, filled once when the class loads.
 */
package imageorigin;

import android.graphics.Color;
import android.util.SparseIntArray;

public abstract class OriginColors {
    public static final SparseIntArray ORIGIN_COLORS = new SparseIntArray(7);

    static {
        // Keys are appended in ascending order, as SparseIntArray.append expects for its fast
        // path. A lookup of any other key gets get's default.
        ORIGIN_COLORS.append(1, Color.GRAY);
        ORIGIN_COLORS.append(2, Color.RED);
        ORIGIN_COLORS.append(3, Color.YELLOW);
        ORIGIN_COLORS.append(4, Color.YELLOW);
        ORIGIN_COLORS.append(5, Color.GREEN);
        ORIGIN_COLORS.append(6, Color.GREEN);
        ORIGIN_COLORS.append(7, Color.GREEN);
    }
}

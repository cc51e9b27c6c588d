package imageorigin;

import android.util.SparseIntArray;

public abstract class OriginColors {
    public static final SparseIntArray ORIGIN_COLORS = new SparseIntArray(7);

    static {
        // append is fastest with ascending keys, so keep these entries ordered from 1 to 7.
        ORIGIN_COLORS.append(1, -7829368);
        ORIGIN_COLORS.append(2, -65536);
        ORIGIN_COLORS.append(3, -256);
        ORIGIN_COLORS.append(4, -256);
        ORIGIN_COLORS.append(5, -16711936);
        ORIGIN_COLORS.append(6, -16711936);
        ORIGIN_COLORS.append(7, -16711936);
    }
}

/*
 * Parcelable base that holds icon, size and optional label resource values. labelRes is a nullable
 * Integer, so a missing label is null rather than 0. Note that the constructor takes icon, then
 * size, then label.
 */
package app.status;

import android.os.Parcelable;

public abstract class ResourceParcelable implements Parcelable {
    public final int sizeRes;
    public final int iconRes;
    public final Integer labelRes;

    public ResourceParcelable(int iconRes, int sizeRes, Integer labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.sizeRes = sizeRes;
    }

}

/*
 * Bundles its LinearOrientationProvider owner with a MiscUtils built with argument 7 and a Rect
 * allocated together with the holder.
 */
package app.layout;

import android.graphics.Rect;

import app.support.MiscUtils;
import orientation.LinearOrientationProvider;

public final class LayoutHolder {

    public final LinearOrientationProvider owner;

    public final MiscUtils pool;

    public final Rect bounds = new Rect();

    public LayoutHolder(LinearOrientationProvider owner) {
        this.pool = new MiscUtils(7);
        this.owner = owner;
    }
}

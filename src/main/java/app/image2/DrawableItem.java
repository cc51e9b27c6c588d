/*
 * Groups a Drawable, a visibility flag, a DataSource2 named tint and a label in final fields; the
 * constructor stores each argument without checks.
 */
package app.image2;

import android.graphics.drawable.Drawable;

import app.storage.DataSource2;

public final class DrawableItem {
    public final Drawable drawable;
    public final boolean visible;
    public final DataSource2 tint;
    public final String label;

    public DrawableItem(Drawable drawable, boolean visible, DataSource2 tint, String label) {
        this.drawable = drawable;
        this.visible = visible;
        this.tint = tint;
        this.label = label;
    }
}

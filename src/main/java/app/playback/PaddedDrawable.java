/*
 * A ClipDrawable that, on its first draw, stretches its bounds to run from 0 to the canvas height
 * while keeping its left and right edges, and then clips as usual.
 */
package app.playback;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

public final class PaddedDrawable extends ClipDrawable
{
    public Rect clipRect;

    public PaddedDrawable(Drawable drawable, int gravity, int orientation)
    {
        super(drawable, gravity, orientation);
    }

    public final void draw(Canvas canvas)
    {
        // On the first draw, stretch the bounds over the full canvas height
        if(clipRect == null) {
            Rect bounds = getBounds();
            clipRect = new Rect(bounds.left, 0, bounds.right, canvas.getHeight());
            // clipRect is cached and public. Later draws keep these bounds until it is set back to
            // null, after which the next draw measures the canvas again.
            setBounds(clipRect);
        }
        super.draw(canvas);
    }

}

/*
 * Draws a scrub thumb: a filled rectangle as tall as the canvas clip, with two vertical rounded
 * lines placed evenly either side of its horizontal centre.
 */
package app.playback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.obmevia.sightplanlib.util.Device;

public final class ScrubThumbDrawable extends Drawable
{
    public final Paint backgroundPaint;
    public final Paint linePaint;
    public int intrinsicWidth;
    public int lineSpread;
    public int lineInset;

    /**
     * The float sizes are cut to ints. The line stroke is 1 dp converted to pixels, with round
     * caps.
     */
    public ScrubThumbDrawable(int bgColor, int lineColor, float width, float lineSpread, float lineInset, Context context)
    {
        super();
        backgroundPaint = new Paint();
        linePaint = new Paint();
        intrinsicWidth = 0;
        this.lineSpread = 0;
        this.lineInset = 0;
        backgroundPaint.setColor(bgColor);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(Device.simpleDpToPx(context, 1));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        intrinsicWidth = (int) width;
        this.lineSpread = (int) lineSpread;
        this.lineInset = (int) lineInset;
    }

    public final void draw(Canvas canvas)
    {
        Rect receiver = getBounds();
        Rect clipBounds = canvas.getClipBounds();
        receiver.top = clipBounds.top;
        // The bottom is set to the clip's height, not its bottom edge, so it matches the clip's
        // bottom only when the clip top is 0. A clip from 10 to 110, for example, gives a bottom
        // of 100.
        receiver.bottom = clipBounds.height();
        canvas.drawRect(receiver, backgroundPaint);
        // With centerX 50 and lineSpread 4, the lines fall at x = 46 and x = 54.
        int leftX = receiver.centerX() - lineSpread;
        int rightX = receiver.centerX() + lineSpread;
        // The lines run from the clip top plus lineInset to the clip height minus lineInset. A
        // clip from 0 to 100 with inset 8 gives lines from 8 to 92.
        int top = clipBounds.top + lineInset;
        int height = clipBounds.height() - lineInset;
        float leftLineX = (float) leftX;
        float top2 = (float) top;
        float bottom = (float) height;
        Paint paint = linePaint;
        canvas.drawLine(leftLineX, top2, leftLineX, bottom, paint);
        canvas.drawLine((float) rightX, top2, (float) rightX, bottom, paint);
    }

    public final int getIntrinsicWidth()
    {
        return intrinsicWidth;
    }

    public final int getOpacity()
    {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    /**
     * Only the background takes this alpha; the lines keep their own paint's alpha.
     */
    public final void setAlpha(int alpha)
    {
        backgroundPaint.setAlpha(alpha);
    }

    /**
     * Colour filters are ignored.
     */
    public final void setColorFilter(ColorFilter colorFilter) {}

}

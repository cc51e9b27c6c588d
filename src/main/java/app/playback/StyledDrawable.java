/*
 * Draws an optional background fill over the canvas clip bounds, and any of four border lines, as
 * its ScrubStyle configures. Each colour's own alpha is scaled by the alpha last given to
 * setAlpha.
 */
package app.playback;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class StyledDrawable extends Drawable
{
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final ScrubStyle borderConfig;
    /**
     * 255 leaves each configured colour's alpha unchanged.
     */
    private int drawAlpha = 255;

    public StyledDrawable(ScrubStyle borderConfig)
    {
        super();
        fillPaint = new Paint();
        strokePaint = new Paint();
        new RectF();
        this.borderConfig = borderConfig;
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public final void draw(Canvas canvas)
    {
        Rect clipBounds = canvas.getClipBounds();
        float left = (float) clipBounds.left;
        float right = (float) clipBounds.right;
        Paint paint = strokePaint;
        paint.setAntiAlias(true);
        if(borderConfig.fillBackground) {
            Paint paint2 = fillPaint;
            paint2.setColor(borderConfig.backgroundColor);
            // The colour's alpha is scaled by drawAlpha using integer maths. For example, colour
            // alpha 200 and drawAlpha 128 give 200 * 128 / 255 = 100.
            paint2.setAlpha(Color.alpha(borderConfig.backgroundColor) * drawAlpha / 255);
            // The bottom edge uses the clip bottom, so it reaches the true bottom for any clip top.
            canvas.drawRect(left, (float) clipBounds.top, right, (float) clipBounds.bottom, paint2);
        }
        float borderWidth = borderConfig.borderWidth;
        // Each border is moved inward by half the stroke so the stroke stays inside the clip. A
        // width of 4, for example, puts the left line at left + 2, covering left to left + 4.
        float halfWidth = borderWidth / 2.0F;
        paint.setColor(borderConfig.borderColor);
        paint.setAlpha(Color.alpha(borderConfig.borderColor) * drawAlpha / 255);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(false);
        if(borderConfig.leftBorder) {
            float x = ((float) clipBounds.left) + halfWidth;
            // The left border is shortened by an extra pixel at each end. The right border only
            // loses the half width.
            canvas.drawLine(x, ((float) clipBounds.top) + halfWidth + 1.0F,
                    x, ((float) clipBounds.bottom) - halfWidth - 1.0F, paint);
        }
        if(borderConfig.rightBorder) {
            float x = ((float) clipBounds.right) - halfWidth;
            canvas.drawLine(x, ((float) clipBounds.top) + halfWidth,
                    x, ((float) clipBounds.bottom) - halfWidth, paint);
        }
        if(borderConfig.topBorder) {
            // The top and bottom borders run the full clip width, with no inset at their ends.
            float x = (float) clipBounds.left;
            float y = ((float) clipBounds.top) + halfWidth;
            canvas.drawLine(x, y, (float) clipBounds.right, y, paint);
        }
        if(borderConfig.bottomBorder) {
            canvas.drawLine((float) clipBounds.left, ((float) clipBounds.bottom) - halfWidth,
                    (float) clipBounds.right, ((float) clipBounds.bottom) - halfWidth, paint);
        }
    }

    public final int getOpacity()
    {
        return -3;
    }

    /**
     * Stored for draw, which sets each paint's alpha again from the style colours every time it
     * runs.
     */
    public final void setAlpha(int alpha)
    {
        drawAlpha = alpha;
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
    }

    /**
     * Colour filters are ignored.
     */
    public final void setColorFilter(ColorFilter colorFilter) {}

}

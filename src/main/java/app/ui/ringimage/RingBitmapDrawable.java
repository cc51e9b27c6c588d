/*
 * Draws a bitmap clipped to a round rectangle (a circle by default) inside a stroked ring, with an
 * optional progress band around the ring and an optional dashed border. The constructors and
 * create feed init, which builds every paint. updateBounds runs on each bounds change: it turns
 * the bounds into the ring, image and border rectangles and maps the bitmap shader onto the image
 * rectangle. draw then paints those rectangles in layers. A subclass that swaps shader and
 * sourceRect later must call updateBounds so the shader matrix matches the new bitmap.
 */
package app.ui.ringimage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.obmevia.sightplanmobile.R;
import obmevia.util.adapter.TypedHandler;

/**
 * A drawable that draws a bitmap inside a ring, optionally with a progress arc and a dashed border.
 * It is circular by default; in rectangular mode the bitmap is fitted into a rectangle inside the ring.
 */
public class RingBitmapDrawable extends Drawable
{
    /**
     * Static, so one instance serves every drawable; the attachment subclass keeps decoded bitmaps
     * in it, keyed by file path.
     */
    public final static TypedHandler bitmapCache = new TypedHandler(29);
    /**
     * One Path is reused by all instances for the progress band; draw resets it after each use so
     * the next draw starts empty.
     */
    public final static Path arcPath             = new Path();

    /**
     * When true, the bitmap is drawn as a sharp rectangle fitted inside the ring instead of
     * filling a rounded shape; init resets it to false.
     */
    public boolean  isRectangular;
    /**
     * Only controls whether white backing shapes are painted behind the bitmap; the ring stroke is
     * drawn either way.
     */
    public boolean  hasRing;
    public int      strokeWidth;
    /**
     * -1 is a sentinel: draw replaces it with half the canvas width on first use, which turns the
     * rounded rectangles into circles.
     */
    public float    cornerRadius   = 0;
    /**
     * Percent of the progress band, where 0 means none; 25 sweeps 90 degrees clockwise from the
     * top.
     */
    public int      progress;
    public Paint    fillPaint;
    public Paint    dashPaint;
    public Paint    strokePaint;
    public Context  context;
    public final RectF imageRect  = new RectF();
    public final RectF sourceRect = new RectF();
    public final RectF outerRect  = new RectF();
    public final RectF borderRect = new RectF();
    public Paint    progressPaint;
    public Paint    backgroundPaint;
    public float    density;
    /**
     * innerInset and outerInset widen the progress band, in pixels, inward and outward beyond its
     * one-dp margins around the ring line.
     */
    public int      innerInset    = 0;
    public int      outerInset    = 0;
    public boolean  hasDashedBorder;
	public BitmapShader shader;

    public RingBitmapDrawable(Context context, Bitmap bitmap, float cornerRadius, int color)
    {
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        init(context, bitmap.getWidth(), bitmap.getHeight(), cornerRadius, color);
    }

    public RingBitmapDrawable(Context context, Bitmap bitmap, int color)
    {
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // A -1 corner radius defers the radius to draw, which gives a circle.
        init(context, bitmap.getWidth(), bitmap.getHeight(), -1, color);
    }

    public RingBitmapDrawable(Context context, int sourceWidth, int sourceHeight, float cornerRadius)
    {
        // A -1 color is 0xFFFFFFFF, so the ring stroke is opaque white.
        init(context, sourceWidth, sourceHeight, cornerRadius, -1);
    }

    public RingBitmapDrawable(Context context)
    {
        // sourceRect starts at 0 by 0 and no shader exists until a subclass supplies one and calls
        // updateBounds.
        init(context, 0, 0, -1, -1);
    }

    public static Bitmap toBitmap(Drawable drawable)
    {
        int width  = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // createBitmap throws for a width or height of zero or less, and drawables without an
        // intrinsic size, this class included, report -1.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Changes the drawable's bounds as a side effect; for this class a changed size also runs
        // onBoundsChange and recomputes its rectangles.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    public static RingBitmapDrawable create(Context context, Bitmap bit, float roundCornerRadius, int progress, int color)
    {
        RingBitmapDrawable dr = new RingBitmapDrawable(context, bit, roundCornerRadius, color);

        dr.progress    = progress;
        float density = context.getResources().getDisplayMetrics().density;

        // Replaces init's one-dp stroke with four dp, e.g. density 2.625 gives round(10.5) = 11
        // px; only the ring paint gets the new width.
        dr.strokeWidth = Math.round(4 * density);
        dr.strokePaint.setStrokeWidth(Math.round(4 * density));

        return dr;
    }

    /**
     * Must run before any drawing because it creates every Paint the other methods use; the shader
     * has to be assigned before the call for fillPaint to pick it up.
     */
    public final void init(Context context, int sourceWidth, int sourceHeight, float cornerRadius, int color)
    {
        this.cornerRadius = cornerRadius;
        this.context      = context;
        Resources res = context.getResources();
        sourceRect.set(0, 0, sourceWidth, sourceHeight);
        fillPaint = new Paint();
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        if (shader != null) {
            fillPaint.setShader(shader);
        }

        fillPaint.setStrokeWidth(0);
        fillPaint.setStrokeMiter(0);
        fillPaint.setStrokeCap(Paint.Cap.SQUARE);

        density = res.getDisplayMetrics().density;
        // One dp rounded to whole pixels, e.g. density 2.625 gives 3.
        strokeWidth = Math.round(density * 1);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(2);
        dashPaint.setStrokeCap(Paint.Cap.SQUARE);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.SQUARE);
        // color resource of the progress arc
        progressPaint.setColor(res.getColor(R.color.dispatch_runnable));

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
        backgroundPaint.setAntiAlias(true);

        // Overwrites progress and the rectangular flag, so callers set these after construction,
        // as create does.
        progress      = 0;
        isRectangular = false;
    }

    /**
     * Derives all geometry from the current bounds; it runs from onBoundsChange and must also be
     * called after shader or sourceRect change.
     */
    public final void updateBounds()
    {
        Rect bmpBounds = getBounds();
        // Inset by the stroke width, with the bounds width used for both axes, so the ring area is
        // a square sized by the width.
        outerRect.set(strokeWidth, strokeWidth, bmpBounds.width() - strokeWidth, bmpBounds.width() - strokeWidth);

        // E.g. strokeWidth 2 gives 3, keeping the image clear of the ring stroke.
        float inset = Math.round(strokeWidth * 1.5);
        if (isRectangular)
        {
            // largest square inside a circle of radius r has half side sqrt(2) * r / 2
            double circleRadius = ((outerRect.width() - inset) / 2.5);
            // Example: 100 px bounds and stroke 2 give outerRect width 96, inset 3, circleRadius
            // 37.2, rect 52.6 and rectRadius 26.3.
            double rect = Math.sqrt(2 * circleRadius * circleRadius);
            double rectRadius = rect / 2;
            // With a zero-height sourceRect, as before any bitmap is set, this ratio is NaN or
            // infinite, and so is imageRect.
            float xScale = sourceRect.width() / sourceRect.height();
            float outWidth = (float) rectRadius / xScale;
            // Landscape keeps the full half side across and shrinks the height: a 200×100 source
            // gives xScale 2, half-width 26.3, half-height 13.15; portrait 100×200 gives xScale
            // 0.5, half-width 13.15, half-height 26.3.
            if (sourceRect.width() > sourceRect.height())
            {
                imageRect.set(bmpBounds.centerX() - (float)rectRadius,
                        bmpBounds.centerY() - outWidth,
                        bmpBounds.centerX() + (float)rectRadius,
                        bmpBounds.centerY() + outWidth);
            }
            else
            {
                imageRect.set(bmpBounds.centerX() - (float)rectRadius * xScale,
                        bmpBounds.centerY() - (float)rectRadius,
                        bmpBounds.centerX() + (float)rectRadius * xScale,
                        bmpBounds.centerY() + (float)rectRadius);
            }
        }
        else
        {
            // Circular mode fills the square inside the 1.5-stroke inset, again using the width
            // for both axes.
            imageRect.set(inset, inset, bmpBounds.width() - inset, bmpBounds.width() - inset);
        }

        if (shader != null)
        {
            Matrix m = new Matrix();
            shader.getLocalMatrix(m);
            // CENTER scales the bitmap uniformly to fit inside imageRect and centers it, so the
            // aspect ratio is kept; any part of the drawn shape beyond the scaled bitmap gets edge
            // pixels repeated by CLAMP.
            m.setRectToRect(sourceRect, imageRect, Matrix.ScaleToFit.CENTER);
            shader.setLocalMatrix(m);
        }

        // borderRect is only updated here, so enableDashedBorder must be followed by updateBounds
        // or a bounds change before the border gets a non-empty rectangle.
        if (hasDashedBorder)
        {
            // Places the border 2 dp inside the image inset.
            float dashInset = 2 * context.getResources().getDisplayMetrics().density + inset;
            borderRect.set(dashInset, dashInset, bmpBounds.width() - dashInset, bmpBounds.width() - dashInset);
        }
    }

    public final void enableDashedBorder(Integer color)
    {
        int fillColor;
        if (color != null)
        {
            fillColor = color;
        }
        else
        {
            // default color resource of the dashed border
            fillColor = context.getResources().getColor(R.color.ring_bitmap_drawable_fill_color);
        }
        dashPaint.setColor(fillColor);
        dashPaint.setStrokeWidth(2);
        dashPaint.setStyle(Paint.Style.STROKE);
        // 8 px dashes with 8 px gaps; phase 4 shifts the pattern by half a dash.
        float intervals[] = new float[]{8, 8};
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, 4);
        dashPaint.setPathEffect(dashPathEffect);
        hasDashedBorder = true;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // Resolved once from the canvas width with integer division and then kept, e.g. 97 px
        // gives 48.
        if (cornerRadius == -1)
        {
            cornerRadius = canvas.getWidth() / 2;
        }

        // Layers go back to front: white backing, bitmap, ring stroke, progress band, dashed
        // border.
        if (isRectangular)
        {
            if (hasRing)
            {
                // With a ring the image rectangle also gets a white rounded backing, so
                // transparent bitmap pixels show white.
                canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, backgroundPaint);
                canvas.drawRoundRect(imageRect, cornerRadius, cornerRadius, backgroundPaint);
                canvas.drawRect(imageRect, fillPaint);
            }
            else
            {
                canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, backgroundPaint);
                canvas.drawRect(imageRect, fillPaint);
            }
        }
        else if (hasRing)
        {
            // White goes down first so transparent bitmap pixels show white instead of whatever
            // lies under the drawable.
            canvas.drawRoundRect(imageRect, cornerRadius, cornerRadius, backgroundPaint);
            canvas.drawRoundRect(imageRect, cornerRadius, cornerRadius, fillPaint);
        }
        else
        {
            canvas.drawRoundRect(imageRect, cornerRadius, cornerRadius, fillPaint);
        }

        // draw the ring
        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, strokePaint);

        if (progress != 0)
        {
            // The band straddles the ring line by one dp each way: outerRect width 96 and density
            // 2 give radii 46 and 50 before the insets.
            final float oldRadius = outerRect.width() / 2 - density;
            final float newRadius = outerRect.width() / 2 + density;
            // Float division keeps fractional percents; values over 100 or below 0 give sweeps of
            // a full turn or more, clamped next.
            final float sweepAngle = (float) progress / 100 * 360;

            float centX  = outerRect.centerX();
            float centY  = outerRect.centerY();
            float radius = newRadius + outerInset;

            float pointX;
            float pointY;
            float radius2 = oldRadius - innerInset;
            float pointX2;
            float pointY2;

            Paint paint = progressPaint;

            // arcTo treats the sweep modulo 360, so a full 360 would collapse to zero; stopping
            // just short of a turn keeps 100 percent visible.
            float sweep = sweepAngle > 359.9999 ? 359.9999f : sweepAngle;
            sweep = sweep < -359.9999 ? -359.9999f : sweep;

            RectF outerDotRect = new RectF(centX - radius, centY - radius, centX + radius, centY + radius);
            RectF innerDotRect = new RectF(centX - radius2, centY - radius2, centX + radius2, centY + radius2);

            // build a path that starts at 270 degrees on the inner radius, draws the outer arc,
            // and then returns along the arc of innerDotRect
            float start = 270;
            // Angles run clockwise from three o'clock, so 270 is the top and a positive sweep runs
            // clockwise.
            float end   = start + sweep;
            Path path = arcPath;
            // Builds a closed segment: start on the inner circle, step out, follow the outer arc,
            // step in at the end angle, then run the inner arc back to the start.
            pointX  = (float) (centX + radius2 * Math.cos(Math.toRadians(start)));
            pointY  = (float) (centY + radius2 * Math.sin(Math.toRadians(start)));
            path.moveTo(pointX, pointY);
            pointX  = (float) (centX + radius * Math.cos(Math.toRadians(start)));
            pointY  = (float) (centY + radius * Math.sin(Math.toRadians(start)));
            path.lineTo(pointX, pointY);
            path.arcTo(outerDotRect, start, sweep);
            pointX2 = (float) (centX + radius2 * Math.cos(Math.toRadians(end)));
            pointY2 = (float) (centY + radius2 * Math.sin(Math.toRadians(end)));
            path.lineTo(pointX2, pointY2);
            // The negative sweep retraces the inner circle backwards so the filled path encloses
            // only the band.
            path.arcTo(innerDotRect, end, -sweep);

            if (paint != null)
            {
                canvas.drawPath(path, paint);
            }
            // Clearing the shared path keeps the next draw, by this or any other instance, from
            // appending to this one.
            path.reset();
        }

        if (hasDashedBorder)
        {
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, dashPaint);
        }
    }

    @Override
    public final void setAlpha(int alpha)
    {
        // Alpha and color filter reach only the bitmap; ring, progress and border paints are left
        // as they are.
        fillPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf)
    {
        fillPaint.setColorFilter(cf);
    }

    @Override
    public final int getOpacity()
    {
        // Reported as translucent in every state, since the round shapes leave parts of the bounds
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);
        // Keeps the rectangles and shader matrix in step with each new size.
        updateBounds();
    }
}

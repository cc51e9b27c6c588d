/*
 * A FrameLayout that hosts an image view filling its whole area and paints decorations for a
 * profile image in onDraw, as described by a RingStyle. setSettings picks the style, falling back
 * to the shared default on null. It sets the padding from the glow and border flags, requests a
 * redraw and applies the style's transformation to the image. onMeasure caches the measured size
 * in bounds, and onDraw paints from it in a fixed order: a filled placeholder, a stroked border, a
 * filled ring sector, a dashed outline and centred text. initViews creates the image view and
 * paints, and skips all of that in edit mode.
 */
package com.obmevia.sightplanmobile.sharedui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.ui.ContextColorResolver;
import geometry.PolarMath;
import app.ui.ringimage.RingStyle;

import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

public class UserProfileView extends FrameLayout {
    public FetchingDraweeView imageView;
    /**
     * Shared by every instance that has no style set, and used again whenever setSettings receives
     * null.
     */
    public static final RingStyle defaultSettings = new RingStyle();
    /**
     * A single static path used as scratch space by the glow drawing of every instance; onDraw
     * resets it after each use.
     */
    public static final Path arcPath = new Path();

    public Paint paint;
    public Paint arcPaint;
    public final RectF bounds = new RectF();
    public final RectF strokeBounds = new RectF();
    public RingStyle settings = defaultSettings;

    public UserProfileView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public UserProfileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserProfileView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        if (isInEditMode()) return;

        // A ViewGroup skips onDraw by default, so without this line none of the placeholder, ring
        // or text would be painted.
        setWillNotDraw(false);

        imageView = new FetchingDraweeView(getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(imageView);

        paint = new Paint();
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * Must run after initViews, because it calls applyAttachment on imageView.
     */
    public final void setSettings(RingStyle ringStyle) {
        if (ringStyle == null) {
            settings = defaultSettings;
        } else {
            settings = ringStyle;
        }

        // The padding is 4dp with glow, 1dp with a border only, and 0 otherwise. onDraw reuses
        // this padding as the border stroke width and as the ring thickness, so it also sizes
        // those decorations.
        int numPixels = settings.hasGlow ? 4 : settings.hasBorder ? 1 : 0;
        numPixels = Device.simpleDpToPx(getContext(), numPixels);
        setPadding(numPixels, numPixels, numPixels, numPixels);

        invalidate();

        // Done after invalidate; the image view applies the style's transformation itself.
        imageView.applyAttachment(settings.transformation);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        // cache the view bounds for onDraw()
        bounds.set(0, 0, width, height);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        final int cx = w / 2;
        final int cy = h / 2;
        // Reads the right padding, which equals the left because setSettings sets all four sides
        // to the same value.
        final int paddingLeft = getPaddingRight();

        final int strokeDrawOffset = Device.simpleDpToPx(getContext(), 1);

        // DRAW PLACEHOLDER COLOR
        paint.setColor(ContextColorResolver.resolveColor(getContext(), settings.placeholderColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // With useCache, the corner radii are half the width and height, which rounds the
        // placeholder into a full circle or ellipse. Otherwise they are a quarter of that; for a
        // 100px view that gives 12.5px corners.
        if (settings.useCache) {
            canvas.drawRoundRect(bounds, cx, cy, paint);
        } else {
            canvas.drawRoundRect(bounds, cx / 4.0f, cy / 4.0f, paint);
        }

        // DRAW BORDER
        if (settings.hasBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(ContextColorResolver.resolveColor(getContext(), settings.borderWidth));

            paint.setAntiAlias(true);
            paint.setStrokeWidth(paddingLeft);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setPathEffect(null);

            // A stroke is centred on its path, so insetting by half the stroke width keeps the
            // whole border inside the view. With a 2px padding the inset is 1px, and the corner
            // radius becomes cx minus 1.
            float cor = paddingLeft / 2.0f;
            float cr = cx - cor;

            strokeBounds.set(bounds.left + cor, bounds.top + cor, bounds.width() - cor, bounds.height() - cor);

            if (settings.useCache) {
                canvas.drawRoundRect(strokeBounds, cr, cr, paint);
            } else {
                canvas.drawRoundRect(strokeBounds, cr / 4, cr / 4, paint);
            }
        }

        // DRAW GLOW
        if (settings.hasGlow) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextColorResolver.resolveColor(getContext(), settings.borderWidth));

            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setPathEffect(null);

            // The ring spans from just inside the padding band to 1dp inside the edge. For
            // example, with cx 50, padding 4 and an offset of 1, inR is 47 and outR is 49.
            float inR = cx - paddingLeft + strokeDrawOffset;
            float outR = cx - strokeDrawOffset;

            float holePercentage = settings.padding;
            // The value is treated as a percentage of a full turn, so 25 gives 90 degrees and 100
            // gives 360.
            float holeDegs = (holePercentage / 100) * 360;
            // Canvas angles run clockwise from the positive x axis, so 270 is the top of the
            // circle.
            float arcStartAngle = 270;

            arcPaint.setStrokeWidth(Device.simpleDpToPx(getContext(), 4));
            arcPaint.setColor(ContextColorResolver.resolveColor(getContext(), settings.glowRadius));

            // center
            float L = cx;
            float T = cy;

            // arcTo takes the sweep modulo 360, so exactly 360 would collapse to an empty arc.
            // Clamping just below a full turn keeps a complete ring.
            if (holeDegs > 359.9999f) {
                holeDegs = 359.9999f;
            }

            if (holeDegs < -359.9999f) {
                holeDegs = -359.9999f;
            }

            // setup the start bounds
            RectF oval1 = new RectF(L - outR, T - outR, L + outR, T + outR);
            RectF oval2 = new RectF(L - inR, T - inR, L + inR, T + inR);

            // draw the path here, from inner to outer, then back again
            Path arcPath = UserProfileView.arcPath;

            final float lineStartAngle = arcStartAngle;
            double startAngleRadians = Math.toRadians(lineStartAngle);
            // the start coordinates for the arc path
            float lx = (float) (L + inR * Math.cos(startAngleRadians));
            float ly = (float) PolarMath.pointY(startAngleRadians, inR, T);
            arcPath.moveTo(lx, ly);
            // and now, our line, is outward
            lx = (float) (L + outR * Math.cos(startAngleRadians));
            ly = (float) PolarMath.pointY(startAngleRadians, outR, T);
            arcPath.lineTo(lx, ly);
            // and now we are drawing the outer arc
            arcPath.arcTo(oval1, arcStartAngle, holeDegs);
            // for the lines now, drawing _in_ to the center
            final float outlineStartAngle = arcStartAngle + holeDegs;
            double arcExit = Math.toRadians(outlineStartAngle);
            lx = (float) (L + inR * Math.cos(arcExit));
            ly = (float) PolarMath.pointY(arcExit, inR, T);
            arcPath.lineTo(lx, ly);
            // and now we are drawing the inner arc
            arcPath.arcTo(oval2, outlineStartAngle, -holeDegs);

            if (arcPaint != null) {
                canvas.drawPath(arcPath, arcPaint);
            }

            // Without this reset, the next draw on any instance would append to the old contours
            // in the shared path.
            arcPath.reset();
        }

        // DRAW SHADOW
        if (settings.hasShadow) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(ContextColorResolver.resolveColor(getContext(), settings.shadowRadius));
            paint.setStrokeWidth(Device.simpleDpToPx(getContext(), 1));

            paint.setAntiAlias(true);
            int dashLength = Device.simpleDpToPx(getContext(), 4);
            int dashSpace = Device.simpleDpToPx(getContext(), 4);
            // Each dash and each gap is 4dp long, and the pattern starts 4dp into its cycle.
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashLength, dashLength}, dashSpace);
            paint.setPathEffect(dashPathEffect);

            // The inset is the padding plus 1dp, so the dashed outline sits just inside the
            // padding band. It always uses full corner radii, whatever useCache says.
            float cor = paddingLeft + strokeDrawOffset;
            float cr = cx - cor;
            strokeBounds.set(bounds.left + cor, bounds.top + cor, bounds.width() - cor, bounds.height() - cor);

            canvas.drawRoundRect(strokeBounds, cr, cr, paint);
        }

        if (settings.tag != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextColorResolver.resolveColor(getContext(), settings.placeholderResId));

            // The text size is 10dp when glow is on, 36dp for crossFade without glow, and 12dp
            // otherwise.
            if (settings.hasGlow) {
                paint.setTextSize(Device.simpleDpToPx(getContext(), 10));
            } else if (settings.crossFade) {
                paint.setTextSize(Device.simpleDpToPx(getContext(), 36));
            } else {
                paint.setTextSize(Device.simpleDpToPx(getContext(), 12));
            }

            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setPathEffect(null);

            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.product_sans_regular);
            paint.setTypeface(typeface);

            int saveCount = canvas.save();
            // The translation by the padding cancels the padding subtracted in yPos. The baseline
            // therefore lands at cy minus half of (ascent plus descent), which centres the glyphs
            // vertically. For example, with an ascent of -9 and a descent of 3, the baseline sits
            // at cy plus 3.
            canvas.translate(0, paddingLeft);

            String text = settings.tag;
            int textLen = text.length();

            float descent = paint.descent();
            float ascent = paint.ascent();
            float yPos = cy - paddingLeft - ((descent + ascent) / 2);
            canvas.drawText(text, 0, textLen, cx, yPos, paint);

            // Undoes the translation, so later drawing on this canvas is not shifted.
            canvas.restoreToCount(saveCount);
        }
    }
}

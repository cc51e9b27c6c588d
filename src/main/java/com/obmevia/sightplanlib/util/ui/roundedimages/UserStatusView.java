/*
 * A FrameLayout that draws a status badge in its bottom-right corner over an optional overlay
 * view. For each badge it erases a shape with a CLEAR paint and then draws the icon inside it.
 * statusViewMode.mainDrawableMode picks a circular badge or a triangular one, and isInDoNotDisturb
 * adds a muted-bell badge at the right edge. The icons are loaded in onFinishInflate, so the view
 * must be inflated before it draws. setStatusViewMode triggers a redraw.
 */
package com.obmevia.sightplanlib.util.ui.roundedimages;

import app.ui.ContextColorResolver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.util.Device;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.ui.ringimage.UserStatusViewMode;

public class UserStatusView extends FrameLayout {
    public UserStatusViewMode statusViewMode = new UserStatusViewMode(2, false);
    /**
     * Uses the CLEAR mode, so each shape it draws erases pixels and makes a transparent gap around
     * a badge.
     */
    public final Paint paint = new Paint();


    /**
     * Drawn by hand in onDraw, because dispatchDraw draws no children; it may be null.
     */
    public View overlayView;
    public Drawable trailingIcon;
    public Drawable secondaryIcon;
    public Drawable primaryIcon;
    public Drawable tertiaryIcon;
    /**
     * The 2dp gap, in pixels, between each icon and the edge of its erased area; it is set on
     * inflate.
     */
    public int padding = 0;

    public UserStatusView(Context context) {
        super(context);
    }

    public UserStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // mutate gives this view its own drawable state, separate from other users of the same
        // resources.
        trailingIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_status_bell_muted).mutate();
        secondaryIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_status_checkin).mutate();
        primaryIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_status_play).mutate();
        tertiaryIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_status_event).mutate();

        // A ViewGroup skips onDraw by default, and this call turns that back on.
        setWillNotDraw(false);

        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(ContextColorResolver.getColor(getContext(), android.R.color.transparent));
        padding = Device.simpleDpToPx(getContext(), 2);

        // The software layer gives the view its own bitmap, so the CLEAR paint erases to
        // transparency there.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setStatusViewMode(UserStatusViewMode statusViewMode) {
        this.statusViewMode = statusViewMode;
        invalidate();
    }

    public UserStatusViewMode getStatusViewMode() {
        return statusViewMode;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) { }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The overlay is drawn first, so the badge cutouts erase on top of it.
        if (overlayView != null) {
            overlayView.draw(canvas);
        }

        Drawable drawable;

        // Mode 1 and any unknown value give the primary circle badge, 2 the check-in circle and 4
        // the triangle.
        switch (statusViewMode.mainDrawableMode) {
            case 1:
                drawable = primaryIcon;
                drawBadge(canvas);
                break;
            case 2:
                drawable = secondaryIcon;
                float checkinRadius = drawable.getIntrinsicWidth() / 2f + padding;
                int checkinWidth = canvas.getWidth();
                int checkinHeight = canvas.getHeight();
                float checkinCenterX = checkinWidth - checkinRadius;
                float checkinCenterY = checkinHeight - checkinRadius;
                canvas.drawCircle(checkinCenterX, checkinCenterY, checkinRadius, paint);

                int checkinLeft = Math.round(checkinCenterX - checkinRadius + padding);
                int checkinTop = Math.round(checkinCenterY - checkinRadius + padding);

                drawable.setBounds(checkinLeft, checkinTop, checkinWidth - padding, checkinHeight - padding);
                drawable.draw(canvas);
                break;
            // Example: an 20x18 icon, padding 2 and a 48x48 canvas give clockViewX 28 and
            // clockViewY 46. The path then runs (26,46) to (36,28) to (46,46), and the icon bounds
            // are (26,28,46,46).
            case 4:
                drawable = tertiaryIcon;
                int clockWidth = drawable.getIntrinsicWidth();
                int clockHeight = drawable.getIntrinsicHeight();
                Path path = new Path();
                CornerPathEffect effect = new CornerPathEffect(1);
                // Save state
                PathEffect pathEffect = paint.getPathEffect();
                Paint.Style style = paint.getStyle();
                float strokeWidth = paint.getStrokeWidth();

                // Render triangle
                paint.setPathEffect(effect);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A stroke width of twice the padding extends the erased triangle by one padding
                // beyond its outline.
                paint.setStrokeWidth(padding * 2);

                int clockViewWidth = canvas.getWidth();
                int clockViewHeight = canvas.getHeight();

                float clockViewX = clockViewWidth - clockWidth;
                float clockViewY = clockViewHeight - padding;

                path.moveTo(clockViewX - padding, clockViewY);
                path.rLineTo(clockWidth / 2F, -clockHeight);
                path.rLineTo(clockWidth / 2F, clockHeight);
                path.close();

                canvas.drawPath(path, paint);

                // Add triangle drawable
                Drawable clockDrawable = drawable.mutate();
                clockDrawable.setBounds(
                        (int) clockViewX - padding,
                        clockViewHeight - clockHeight - padding,
                        clockViewWidth - padding,
                        clockViewHeight - padding);
                clockDrawable.draw(canvas);

                // Restore pathEffect and paint style
                paint.setPathEffect(pathEffect);
                paint.setStyle(style);
                paint.setStrokeWidth(strokeWidth);
                break;
            default:
                drawable = primaryIcon;
                drawBadge(canvas);
                break;
        }

        // Example: a 20px main icon and padding 2 give badgeRadius 12. On a 48x48 canvas with a
        // 16px bell, the rect is (36,20,48,36). That is 12 wide, flush right, and it ends at the
        // main badge's center height.
        if (statusViewMode.isInDoNotDisturb) {
            // The badge is placed relative to the status icon drawn above
            int dndWidth = drawable.getIntrinsicWidth();
            drawable = trailingIcon;

            float badgeRadius = dndWidth / 2f + padding;
            float dndWidth2 = drawable.getIntrinsicWidth();
            int dndViewWidth = canvas.getWidth();
            int dndViewHeight = canvas.getHeight();
            float dndViewerX = dndViewWidth;
            float dndViewerY = dndViewHeight - badgeRadius;

            Rect rect = new Rect(
                    Math.round(dndViewerX - badgeRadius),
                    Math.round(dndViewerY - dndWidth2),
                    dndViewWidth,
                    Math.round(dndViewerY));

            // The rect is erased, then the bell is stretched to the same rect.
            canvas.drawRect(rect, paint);
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }
    }

    /**
     * Example: a 20px icon and padding 2 give radius 12. On a 48x48 canvas the erased circle is
     * centered at (36,36), and the icon bounds are (26,26,46,46), exactly 20px.
     */
    public final void drawBadge(Canvas canvas) {
        Drawable drawable = primaryIcon;
        float radius = drawable.getIntrinsicWidth() / 2f + padding;
        int pViewerWidth = canvas.getWidth();
        int pViewerHeight = canvas.getHeight();
        float pViewerX = pViewerWidth - radius;
        float pViewerY = pViewerHeight - radius;
        canvas.drawCircle(pViewerX, pViewerY, radius, paint);

        int pViewerLeft = Math.round(pViewerX - radius + padding);
        int pViewerTop = Math.round(pViewerY - radius + padding);

        drawable.setBounds(pViewerLeft, pViewerTop, pViewerWidth - padding, pViewerHeight - padding);
        drawable.draw(canvas);
    }

    /**
     * A source-only annotation that declares no values, so it constrains nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}

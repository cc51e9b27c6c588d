package shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import app.text.StringUtils;

/**
 * Drawable that paints an animated gradient shimmer across its bounds.
 */
public final class ShimmerDrawable extends Drawable {

	/**
	 * Invalidates on each animator update so draw reads the new animated fraction.
	 */
	public final ValueAnimator.AnimatorUpdateListener callback = animation -> invalidateSelf();

	public ValueAnimator animator;

	public final Paint paint = new Paint();

	public final Rect bounds = new Rect();

	public final Matrix matrix = new Matrix();

	public ChildAssetTypeFilter config;

	public ShimmerDrawable() {
		paint.setAntiAlias(true);
	}

	/**
	 * Starts the drawable animation going
	 */
	public final void startAnimator() {
		// Starts only if not already running, autoStart is set, and a host callback exists to
		// receive the invalidations.
		if (
				this.animator != null
						&& !this.animator.isStarted()
						&& this.config != null
						&& this.config.autoStart
						&& getCallback() != null
				) {
			this.animator.start();
		}
	}

	/**
	 * Create the shader gradient that will be used to generate the mask
	 */
	public final void updateShader() {
		final Rect bounds = getBounds();
		final int boundsWidth = bounds.width();
		final int boundsHeight = bounds.height();

		if (boundsWidth == 0 || boundsHeight == 0) {
			// No area to size the gradient against
			return;
		}

		final int width;
		// With no config the old shader stays on the paint; draw skips when there is none.
		if (this.config != null) {

			// A fixed size is used when set, otherwise the size follows the bounds by ratio
			width = this.config.fixedWidth > 0
					? this.config.fixedWidth
					: Math.round(this.config.widthRatio * boundsWidth);
			int height = this.config.fixedHeight > 0
					? this.config.fixedHeight
					: Math.round(this.config.heightRatio * boundsHeight);

			// Update the shader and paint
			Shader shader = null;


			switch (this.config.shape) {

				// Radial
				case 1:
					final float centerX = width / 2f;
					final float centerY = height / 2f;
					// Half the diagonal of a square whose side is the larger dimension. For
					// example, 200x100 gives a radius of about 141.4.
					final double rDouble = Math.max(width, height) / Math.sqrt(2);
					final float radius = (float) rDouble;
					shader = new RadialGradient(centerX, centerY, radius, this.config.colors, this.config.positions, Shader.TileMode.CLAMP);
					break;
				// Linear
				default:

					// Directions 1 and 3 sweep vertically, matching the switch in draw; any other
					// value is horizontal.
					final boolean vertical = this.config.direction == 1
							||
							this.config.direction == 3;

					float endX = vertical ? 0 : width;
					float endY = vertical ? height : 0;
					shader = new LinearGradient(0, 0, endX, endY, this.config.colors, this.config.positions, Shader.TileMode.CLAMP);
					break;
			}

			// Sets the shader on the paint
			this.paint.setShader(shader);
		}

	}

	@Override
	public void draw(Canvas canvas) {

		// Skip if no config or no shader
		if (this.config == null || this.paint.getShader() == null) {
			return;
		}

		// Rotation has to happen on the matrix
		// We need to move the x or y values outside our bounds on the canvas to
		// account for the offset applied by the rotation
		final float tilt = (float) Math.tan(Math.toRadians(this.config.tilt));
		final Rect bounds = this.bounds;
		// Example: a tilt of 20° gives a tan of about 0.364, so 100x50 bounds give a rotatedWidth
		// of about 118.2 and a rotatedHeight of about 86.4.
		final float rotatedHeight = bounds.height() + tilt * bounds.width();
		final float rotatedWidth = bounds.width() + tilt * bounds.height();

		// Use the appropriate start x and y positions based on direction
		final float fraction = this.animator != null ? this.animator.getAnimatedFraction() : 0f;
		float startX = 0;
		float startY = 0;
		// The start offsets run past both edges so the gradient enters and leaves fully outside
		// the bounds.
		switch (this.config.direction) {

			// Down to up
			case 1:
				startY = StringUtils.scaleOffsetFloat(rotatedHeight, -rotatedHeight, fraction, -rotatedHeight);
				break;
			// Up to down
			case 3:
				startY = StringUtils.scaleOffsetFloat(-rotatedHeight, rotatedHeight, fraction, rotatedHeight);
				break;
			// Left to right
			case 2:
				startX = StringUtils.scaleOffsetFloat(-rotatedWidth, rotatedWidth, fraction, rotatedWidth);
				break;
			default:
				// fallback to right to left
				startX = StringUtils.scaleOffsetFloat(rotatedWidth, -rotatedWidth, fraction, -rotatedWidth);
				break;
		}

		// Transformation happens to the matrix here
		this.matrix.reset();
		this.matrix.setRotate(this.config.tilt, this.bounds.width() / 2f, this.bounds.height() / 2f);
		// Applied after the rotation, so the sweep runs along the canvas axes, not the tilted
		// ones.
		this.matrix.postTranslate(startX, startY);
		this.paint.getShader().setLocalMatrix(this.matrix);
		canvas.drawRect(bounds, this.paint);
	}

	@Override
	public int getOpacity() {
		// Opaque only when neither translucent nor alphaShimmer is set.
		return this.config != null && (this.config.translucent || this.config.alphaShimmer)
				? PixelFormat.TRANSLUCENT
				: PixelFormat.OPAQUE;
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		final int boundsWidth = bounds.width();
		final int boundsHeight = bounds.height();
		// Keeps the size at origin for draw. The shader is rebuilt before the animator starts, so
		// the first frame has a gradient.
		this.bounds.set(0, 0, boundsWidth, boundsHeight);
		updateShader();
		startAnimator();
	}

	@Override
	public void setAlpha(int alpha) {
		// Not supported
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// Not supported
	}

}

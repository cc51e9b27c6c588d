package shimmer;

/**
 * The settings of one shimmer: gradient colours and stops, direction, shape, size and tilt. The
 * parsers and builders of this package fill it, and {@link ShimmerDrawable} paints from it.
 */
public final class ChildAssetTypeFilter {
	/** 0: left to right, 1: top to bottom, 2: right to left, 3: bottom to top. */
	public int direction = 0;
	public int highlightColor = 0xFFFFFFFF;
	public int baseColor = 0x4CFFFFFF;
	/** 0: linear, 1: radial. */
	public int shape = 0;
	public int fixedWidth = 0;
	public int fixedHeight = 0;
	public float widthRatio = 1f;
	public float heightRatio = 1f;
	public float tilt = 20f;
	public boolean autoStart = true;
	public boolean alphaShimmer = true;
	public boolean translucent = false;
	public final int[] colors = new int[4];
	public final float[] positions = new float[4];
}

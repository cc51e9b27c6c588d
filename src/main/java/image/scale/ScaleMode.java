package image.scale;

/**
 * Enum that specifies the interpolation method.
 */
public enum ScaleMode {
    /** Uses the nearest-neighbour interpolation method. */
    NearestNeighbour,

    /** Uses the bilinear interpolation method. */
    BilinearInterpolation
}

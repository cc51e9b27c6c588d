package geometry;

/**
 * Points on a circle given in polar form around a centre.
 */
public final class PolarMath {
    private PolarMath() {
    }

    /** The y of the point at angleRadians on the circle of the given radius around centre y top. */
    public static double pointY(double angleRadians, double radius, double top) {
        return top + radius * Math.sin(angleRadians);
    }
}

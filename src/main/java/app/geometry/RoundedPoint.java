/*
 * A TimedPoint with each coordinate rounded to the nearest integer and the timestamp dropped.
 * Points that round alike are equal and hash alike.
 */
package app.geometry;

public final class RoundedPoint {

    public final Integer x;
    public final Integer y;

    public RoundedPoint(TimedPoint point) {
        // Math.round on a float rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
        this.x = Math.round(point.x);
        this.y = Math.round(point.y);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoundedPoint that = (RoundedPoint) o;
        return x.equals(that.x) && y.equals(that.y);
    }

    @Override
    public final int hashCode() {
        return 31 * x.hashCode() + y.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as "x,y", for example "3,-2".
        return x + "," + y;
    }
}

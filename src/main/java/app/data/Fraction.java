/*
 * Holds a ratio of two longs as a Number. Every conversion, comparison, equality test and hash
 * comes from the double quotient, so 1/2 and 2/4 are equal and hash alike. toSimplifiedString
 * reduces the ratio by its greatest common divisor and may show it as a short decimal instead.
 */
package app.data;

import java.io.Serializable;

public final class Fraction extends Number implements Comparable, Serializable {
    private static final long serialVersionUID = 510688928138848770L;
    public final long numerator;
    public final long denominator;

    public Fraction(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public final String toSimplifiedString(boolean allowDecimal) {
        long denominator = this.denominator;
        long numerator = this.numerator;
        // A zero denominator with a nonzero numerator is returned unreduced, for example "5/0".
        if (denominator == 0) {
            if (numerator != 0) {
                return toString();
            }
        }
        // Whole results go to intValue: 6/3 gives "2" and 0/7 gives "0", so inside this block the
        // numerator is nonzero unless both parts are zero.
        if (denominator != 1 && (denominator == 0 || numerator % denominator != 0)) {
            if (denominator == 0 && numerator == 0) {
                return Integer.toString(intValue());
            }
            // Taken when the numerator is 1 or does not divide the denominator; otherwise, as for
            // 2/8, the last return rewrites the ratio as 1/4 and recurses.
            if (numerator == 1 || denominator % numerator != 0) {
                // Euclid's algorithm on the absolute values gives the greatest common divisor
                long gcd = numerator >= 0 ? numerator : -numerator;
                long divisor = denominator >= 0 ? denominator : -denominator;
                while (gcd != 0 && divisor != 0) {
                    if (gcd > divisor) {
                        gcd %= divisor;
                    } else {
                        divisor %= gcd;
                    }
                }
                // The loop stops once either value reaches zero, and the other one then holds the
                // divisor; for 6/4, 6 % 4 leaves 2 and then 4 % 2 leaves 0, which gives 3/2.
                if (gcd == 0) {
                    gcd = divisor;
                }
                Fraction fraction = new Fraction(numerator / gcd, denominator / gcd);
                if (!allowDecimal) {
                    return fraction.toString();
                }
                String decimal = Double.toString(fraction.doubleValue());
                // The decimal is used only when its text is under five characters: 3/2 gives
                // "1.5", but 1/3 falls back to "1/3".
                if (decimal.length() < 5) {
                    return decimal;
                }
                return fraction.toString();
            }
            return new Fraction(1, denominator / numerator).toSimplifiedString(allowDecimal);
        }
        return Integer.toString(intValue());
    }

    @Override
    public final byte byteValue() {
        return (byte) ((int) doubleValue());
    }

    @Override
    public final int compareTo(Object obj) {
        // Throws ClassCastException for anything but a Fraction; the order follows Double.compare
        // of the two quotients.
        Fraction fraction = (Fraction) obj;
        return Double.compare(doubleValue(), fraction.doubleValue());
    }

    @Override
    public final double doubleValue() {
        long numerator = this.numerator;
        // Returning 0.0 for a zero numerator keeps 0/0 from becoming NaN and 0/-5 from becoming
        // -0.0, so both compare and hash as zero.
        if (numerator == 0) {
            return 0.0d;
        }
        return ((double) numerator) / ((double) this.denominator);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Fraction) || doubleValue() != ((Fraction) obj).doubleValue()) {
            return false;
        }
        return true;
    }

    @Override
    public final float floatValue() {
        long numerator = this.numerator;
        if (numerator == 0) {
            return 0.0f;
        }
        return ((float) numerator) / ((float) this.denominator);
    }

    @Override
    public final int hashCode() {
        return Double.valueOf(doubleValue()).hashCode();
    }

    @Override
    public final int intValue() {
        return (int) doubleValue();
    }

    @Override
    public final long longValue() {
        return (long) doubleValue();
    }

    @Override
    public final short shortValue() {
        return (short) ((int) doubleValue());
    }

    @Override
    public final String toString() {
        return this.numerator + "/" + this.denominator;
    }
}

/*
 * Names the twelve TIFF field data types, each with its per-element byte width as the TIFF
 * standard defines it. The rational types take 8 bytes, two 4-byte integers, so a field of 3
 * USHORT values spans 3 × 2 = 6 bytes. The constructor is public and equals is not overridden, so
 * two instances with the same label are still different objects.
 */
package exif;

public final class TiffDataType {
    public static final TiffDataType BYTE = new TiffDataType("BYTE", 1);
    public static final TiffDataType DOUBLE = new TiffDataType("DOUBLE", 8);
    public static final TiffDataType SBYTE = new TiffDataType("SBYTE", 1);
    public static final TiffDataType SINGLE = new TiffDataType("SINGLE", 4);
    public static final TiffDataType SLONG = new TiffDataType("SLONG", 4);
    public static final TiffDataType SRATIONAL = new TiffDataType("SRATIONAL", 8);
    public static final TiffDataType SSHORT = new TiffDataType("SSHORT", 2);
    public static final TiffDataType STRING = new TiffDataType("STRING", 1);
    public static final TiffDataType ULONG = new TiffDataType("ULONG", 4);
    public static final TiffDataType UNDEFINED = new TiffDataType("UNDEFINED", 1);
    public static final TiffDataType URATIONAL = new TiffDataType("URATIONAL", 8);
    public static final TiffDataType USHORT = new TiffDataType("USHORT", 2);
    public final String label;
    public final int size;

    public TiffDataType(String label, int size) {
        this.label = label;
        this.size = size;
    }

    /**
     * Returns the label, for example "URATIONAL", in logs and string concatenation.
     */
    public final String toString() {
        return this.label;
    }
}

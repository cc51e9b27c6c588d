package app.image;

/**
 * One image format of ImageFormat's table (JPEG, PNG, the WEBP kinds ...), known by its name.
 */
public final class ImageFormatType {
    public final String name;

    public ImageFormatType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Holds display options for a ring image: border, shadow and glow with their sizes, padding, a
 * tag, a placeholder resource and color, and a request transformation. Value equality is built
 * from these fields.
 */
package app.ui.ringimage;

import app.remotefetch.ImageRequestBuilder;

/**
 * Style options, compared by value (crossFade and useCache are not part of equals and hashCode).
 */
public final class RingStyle
{
    public boolean hasBorder = false;
    public int borderWidth;
    public boolean hasShadow = false;
    public int shadowRadius;
    public boolean hasGlow = false;
    public int glowRadius;
    public int padding;
    public String tag;
    public int placeholderResId;
    /**
     * Defaults to the framework white color resource id rather than an ARGB value.
     */
    public int placeholderColor = android.R.color.white;

    /**
     * Compared and hashed through ImageRequestBuilder's own equals and hashCode, so style equality
     * depends on them.
     */
    public ImageRequestBuilder transformation;

    /**
     * Can differ between two styles without affecting equality or the hash.
     */
    public boolean crossFade = false;
    public boolean useCache = true;

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Matches on getClass rather than instanceof; the class is final, so both give the same
        // result.
        if (o == null || getClass() != o.getClass()) return false;

        RingStyle ringStyle = (RingStyle) o;

        if (hasBorder != ringStyle.hasBorder) return false;
        if (borderWidth != ringStyle.borderWidth) return false;
        if (hasShadow != ringStyle.hasShadow) return false;
        if (shadowRadius != ringStyle.shadowRadius) return false;
        if (hasGlow != ringStyle.hasGlow) return false;
        if (glowRadius != ringStyle.glowRadius) return false;
        if (padding != ringStyle.padding) return false;
        if (placeholderResId != ringStyle.placeholderResId) return false;
        if (placeholderColor != ringStyle.placeholderColor) return false;
        // Null-safe: two null tags are equal; a null and a non-null tag are not.
        if (tag != null ? !tag.equals(ringStyle.tag) : ringStyle.tag != null)
            return false;
        return transformation != null ? transformation.equals(ringStyle.transformation) : ringStyle.transformation == null;

    }

    @Override
    public int hashCode()
    {
        // Uses exactly the fields equals checks, chained with multiplier 31, so equal styles
        // always share a hash; since every field is public and mutable, changing one while the
        // style is a key in a hash-based collection makes it unfindable there.
        int result = (hasBorder ? 1 : 0);
        result = 31 * result + borderWidth;
        result = 31 * result + (hasShadow ? 1 : 0);
        result = 31 * result + shadowRadius;
        result = 31 * result + (hasGlow ? 1 : 0);
        result = 31 * result + glowRadius;
        result = 31 * result + padding;
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + placeholderResId;
        result = 31 * result + placeholderColor;
        result = 31 * result + (transformation != null ? transformation.hashCode() : 0);
        return result;
    }
}

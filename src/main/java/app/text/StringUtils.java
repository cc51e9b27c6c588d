package app.text;

import android.net.Uri;

import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;

import app.remotefetch.ImageRequestBuilder;

import com.amazonaws.regions.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build strings with StringBuilder chains, plus a few small math, CameraX
 * surface, region and builder helpers. Methods whose first parameter is a StringBuilder append to
 * the caller's builder and leave it changed; the methods that return a builder leave it open for
 * more appends. Methods that start with new StringBuilder(s) throw NullPointerException when s is
 * null, while later null arguments are appended as "null".
 */
public abstract class StringUtils {
    /**
     * Returns the builder, not a String, so the caller can keep appending before calling toString.
     */
    public static StringBuilder appendFiveToBuilder(String s, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s).append(s2).append(s3).append(s4).append(s5);
    }

    public static void addSurfaceConfigPair(SurfaceConfig.ConfigType configType, SurfaceConfig.ConfigSize configSize, SurfaceCombination surfaceCombination, SurfaceConfig.ConfigType configType2, SurfaceConfig.ConfigSize configSize2) {
        // Adds the configs in argument order: first the first type and size pair, then the second.
        surfaceCombination.addSurfaceConfig(SurfaceConfig.create(configType, configSize));
        surfaceCombination.addSurfaceConfig(SurfaceConfig.create(configType2, configSize2));
    }

    /**
     * Joins in parameter order. Because it uses +, a null argument becomes "null" and does not
     * throw.
     */
    public static String joinThree(String first, String second, String third) {
        return first + second + third;
    }

    public static double sinScaleOffset(double angle, double scale, double offset) {
        // The angle is in radians: sinScaleOffset(Math.PI / 2, 2, 1) gives 1 * 2 + 1 = 3.
        return Math.sin(angle) * scale + offset;
    }

    public static float scaleOffsetFloat(float base, float start, float scale, float offset) {
        // Example: base 5, start 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
        return (base - start) * scale + offset;
    }

    public static Region createRegion(String s, String s2, ArrayList arrayList) {
        Region newRegion = new Region(s, s2);
        // The list receives the same instance that is returned.
        arrayList.add(newRegion);
        return newRegion;
    }

    /**
     * The builder is returned only after its default options are set (as ImageRequestFactory does).
     */
    public static ImageRequestBuilder createInitHelper() {
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.useDefaultOptions();
        return builder;
    }

    public static Object elementFromEnd(int offset, List list) {
        // The offset counts back from the end: 1 gives the last element, while 0 or a value larger
        // than the size gives an index out of range.
        return list.get(list.size() - offset);
    }

    public static String appendInt(int i, String s) {
        // The number is appended after the text even though it comes first in the parameters:
        // appendInt(7, "id=") gives "id=7".
        return new StringBuilder(s).append(i).toString();
    }

    public static String appendLong(long l, String s) {
        return new StringBuilder(s).append(l).toString();
    }

    public static String appendLongAndString(long l, String str, StringBuilder stringBuilder) {
        return stringBuilder.append(l).append(str).toString();
    }

    public static String appendUri(Uri uri, String str) {
        return new StringBuilder(str).append(uri).toString();
    }

    public static String concatWithInts(String s, int i, int i2, String s2, String s3) {
        // The output order is s, i, s2, i2, s3: ("w=", 640, 480, ", h=", "") gives "w=640, h=480".
        return new StringBuilder(s).append(i).append(s2).append(i2).append(s3).toString();
    }

    public static String concat2(String s, String s2) {
        return new StringBuilder(s).append(s2).toString();
    }

    public static String concat3(String s, String s2, String s3) {
        return new StringBuilder(s).append(s2).append(s3).toString();
    }

    public static String concat4(String s, String s2, String s3, String s4) {
        return new StringBuilder(s).append(s2).append(s3).append(s4).toString();
    }

    public static String concat5(String s, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s).append(s2).append(s3).append(s4).append(s5).toString();
    }

    public static String appendIntAndChar(StringBuilder stringBuilder, int i, char c) {
        return stringBuilder.append(i).append(c).toString();
    }

    public static String appendObjectAndString(StringBuilder stringBuilder, Object obj, String str) {
        return stringBuilder.append(obj).append(str).toString();
    }

    public static String appendFloatAndString(StringBuilder stringBuilder, String str, float f) {
        // The float is appended before str, the reverse of the parameter order.
        return stringBuilder.append(f).append(str).toString();
    }

    public static String appendIntAndString(StringBuilder sb, String str, int i) {
        // As with the float variant, the int is appended before str.
        return sb.append(i).append(str).toString();
    }

    public static String appendTwoStrings(StringBuilder stringBuilder, String str, String str2) {
        return stringBuilder.append(str).append(str2).toString();
    }

    public static String appendMessage(StringBuilder sb, Throwable throwable) {
        // A null message is appended as "null"; a null throwable throws NullPointerException.
        return sb.append(throwable.getMessage()).toString();
    }

    public static String appendBooleanAndString(StringBuilder stringBuilder, boolean value, String str) {
        return stringBuilder.append(value).append(str).toString();
    }

    public static StringBuilder builderWithInt(int i, String s, String s2) {
        return new StringBuilder(s).append(i).append(s2);
    }

    public static StringBuilder builderWithInts(String s, int i, int i2, String s2, String s3) {
        return new StringBuilder(s).append(i).append(s2).append(i2).append(s3);
    }

    public static StringBuilder builderWithLong(String s, long l, String s2) {
        return new StringBuilder(s).append(l).append(s2);
    }

    public static StringBuilder newBuilderWith(String s, String s2) {
        // Starts from an empty builder, so a null s is appended as "null" instead of throwing as
        // new StringBuilder(s) would.
        return new StringBuilder().append(s).append(s2);
    }

    public static StringBuilder builderWithTwo(String s, String s2, String s3) {
        return new StringBuilder(s).append(s2).append(s3);
    }
}

package gl;

import kotlin.UInt;

/**
 * Every final field must be assigned exactly once in the static block below.
 */
public abstract class GlConstants {
    public static final float NEAREST_FILTER;
    public static final float LINEAR_FILTER;
    public static final int TEXTURE_UNIT;
    public static final int TEXTURE_2D_TARGET;
    public static final int MIN_FILTER;
    public static final int MAG_FILTER;
    public static final int WRAP_S;
    public static final int WRAP_T;
    public static final int CLAMP_TO_EDGE;
    public static final int CURRENT_PROGRAM;
    public static final int LINK_STATUS;
    public static final int VERTEX_SHADER_TYPE;
    public static final int FRAGMENT_SHADER_TYPE;

    public static final int UNSIGNED_SHORT_TYPE;

    public static final int FLOAT_TYPE;
    static {
        UInt.constructor_impl(37074);
        UInt.constructor_impl(5121);
        FLOAT_TYPE = UInt.constructor_impl(5126);
        UInt.constructor_impl(6408);
        UInt.constructor_impl(4);
        UInt.constructor_impl(6);
        UNSIGNED_SHORT_TYPE = UInt.constructor_impl(5);

        TEXTURE_UNIT = UInt.constructor_impl(33984);
        TEXTURE_2D_TARGET = UInt.constructor_impl(36197);
        MIN_FILTER = UInt.constructor_impl(10241);
        MAG_FILTER = UInt.constructor_impl(10240);
        WRAP_S = UInt.constructor_impl(10242);
        WRAP_T = UInt.constructor_impl(10243);
        CLAMP_TO_EDGE = 33071;
        // The two filter values are stored as floats, unlike the other constants; keep that type
        // when passing them on.
        NEAREST_FILTER = 9728.0F;
        LINEAR_FILTER = 9729.0F;
        UInt.constructor_impl(36160);
        UInt.constructor_impl(36053);
        UInt.constructor_impl(36064);
        CURRENT_PROGRAM = UInt.constructor_impl(35713);
        LINK_STATUS = UInt.constructor_impl(35714);
        VERTEX_SHADER_TYPE = UInt.constructor_impl(35633);
        FRAGMENT_SHADER_TYPE = UInt.constructor_impl(35632);
    }

}

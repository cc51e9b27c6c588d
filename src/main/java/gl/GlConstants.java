package gl;

/**
 * Every final field must be assigned exactly once in the static block below. The GL enums are
 * unsigned in the GL API; their values all fit an int, which is what GLES20 takes.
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
    /** GL_TRIANGLE_STRIP (5), the mode shapes are drawn with. */
    public static final int DRAW_MODE;

    public static final int FLOAT_TYPE;
    static {
        FLOAT_TYPE = 5126;
        UNSIGNED_SHORT_TYPE = 5123;
        DRAW_MODE = 5;

        TEXTURE_UNIT = 33984;
        TEXTURE_2D_TARGET = 36197;
        MIN_FILTER = 10241;
        MAG_FILTER = 10240;
        WRAP_S = 10242;
        WRAP_T = 10243;
        CLAMP_TO_EDGE = 33071;
        // The two filter values are stored as floats, unlike the other constants; keep that type
        // when passing them on.
        NEAREST_FILTER = 9728.0F;
        LINEAR_FILTER = 9729.0F;
        CURRENT_PROGRAM = 35725;
        LINK_STATUS = 35714;
        VERTEX_SHADER_TYPE = 35633;
        FRAGMENT_SHADER_TYPE = 35632;
    }

}

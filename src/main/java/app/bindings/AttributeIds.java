/*
 * Holds two fixed arrays of integer resource attribute ids: one with a single theme attribute and
 * one with custom attributes.
 */
package app.bindings;

public abstract class AttributeIds {
    /**
     * Values are compiled resource ids, so they hold only for the resource table they were built
     * against.
     */
    public static final int[] themeAttrIds = {
        2130969519,
    };

    public static final int[] customAttrIds = {
        2130969743,
        2130969744,
        2130969745,
        2130969773,
        2130969774,
        2130969775,
        2130969776,
        2130970075,
        2130970076,
        2130970077,
        2130970078,
        2130970079,
        2130970080,
        2130970081,
        2130970082,
        2130970083,
        2130970158,
        2130970159,
        2130970160,
        2130970161,
        2130970162,
        2130970163,
        2130970164,
        2130970204,
        2130970205,
        2130970206,
        2130970207,
        2130970208,
        2130970211,
        2130970212,
        2130970214,
        2130970215,
        2130970216,
        2130970217,
        2130970218,
    };
}

/*
 * Final TypeBinding subtype built from a Class, with DEFAULT_CODE set to zero.
 */
package app.type;

public final class ClassSentinel extends TypeBinding {
    public static final int DEFAULT_CODE = 0;
    public ClassSentinel(Class diff) { super(diff); }
}

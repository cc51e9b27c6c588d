/*
 * Holds one constant table of twenty shimmer style attribute ids, consecutive integers in
 * ascending order. The class is abstract and has no logic.
 */
package shimmer;

/**
 * Style attribute resource ids of the shimmer.
 */
public abstract class ShimmerAttrs {

	public static final int[] attrIds = {
			2130970237,
			2130970238,
			2130970239,
			2130970240,
			2130970241,
			2130970242,
			2130970243,
			2130970244,
			2130970245,
			2130970246,
			2130970247,
			2130970248,
			2130970249,
			2130970250,
			2130970251,
			2130970252,
			2130970253,
			2130970254,
			2130970255,
			2130970256
	};
}

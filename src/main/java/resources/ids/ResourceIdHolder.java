/*
 * Holds a single integer resource identifier in a public array.
 */
package resources.ids;

public abstract class ResourceIdHolder
{
	public static final int[] resourceIds =
	{
		2130969638
	};
}

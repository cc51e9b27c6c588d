/*
 * Builds, once at class load, a table indexed by VariableKind ordinal that gives ATTRIB 1 and
 * UNIFORM 2.
 */
package gl.shader;

/**
 * Switch indices for each {@link VariableKind}.
 */
public abstract class VariableKindMap
{
	public static final int[] $SwitchMap$gl$shader$VariableKind;

	static
	{
		int[] map = new int[VariableKind.values().length];
		map[VariableKind.ATTRIB.ordinal()] = 1;
		map[VariableKind.UNIFORM.ordinal()] = 2;
		$SwitchMap$gl$shader$VariableKind = map;
	}
}

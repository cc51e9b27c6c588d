package gl.shader;

/**
 * Kinds of variables that can be used in a shader, specifically a program shader.
 *
 */
public enum VariableKind {
    /**
     * A vertex attribute
     */
    ATTRIB,
    /**
     * A shader program uniform
     */
    UNIFORM
}

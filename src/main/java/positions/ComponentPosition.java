package positions;

/**
 * Where a position of a composite list falls: the component's binding and the position inside
 * that component.
 */
public final class ComponentPosition {
    public final Object binding;
    public final int localPosition;

    public ComponentPosition(Object binding, int localPosition) {
        this.binding = binding;
        this.localPosition = localPosition;
    }
}

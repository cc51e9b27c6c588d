package positions;

/**
 * The rows one component takes in a composite list: its first position (offset) and its item
 * count. Reads and writes hold the range's own lock.
 */
public final class ComponentRange {
    public int offset;
    public int count;
}

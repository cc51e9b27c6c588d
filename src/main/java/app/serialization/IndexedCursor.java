package app.serialization;

public abstract class IndexedCursor<T> {

    public abstract void setIndex(int i);

    public abstract int getIndex();

    /**
     * The current element being visited
     *
     */
    public abstract T getElement();

    /**
     * Advances the cursor's index by one
     *
     * @param cursor cursor to advance
     */
    public static void advance(IndexedCursor cursor) {
        // There is no bound check, so the index can move past the last element. Callers check it
        // before calling getElement.
        cursor.setIndex(cursor.getIndex() + 1);
    }
}

/*
 * Holds a shared EmptyValue instance, EMPTY, for use as a marker value.
 */
package db.fleece;

public class EmptyValue {
   public static final EmptyValue EMPTY = new EmptyValue();
}

/*
 * Line layouts for a row; TwoLine rows get a resized avatar.
 */
package app.status;

public enum RowMode {
   TwoLine,
   OneLine;
}

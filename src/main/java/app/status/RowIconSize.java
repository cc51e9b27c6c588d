/*
 * Icon sizes a row may request; MaterialRowSelectableHolder resizes its avatar by them.
 */
package app.status;

public enum RowIconSize {
   Normal,
   FalseSmall,
   FalseLarge;
}

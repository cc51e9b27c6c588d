/*
 * Picks a row's trailing icons; DrillInOnly shows the select icon.
 */
package app.status;

public enum SubnavigationMode {
   None,
   DrillInOnly,
   SelectableAndDrillIn;
}

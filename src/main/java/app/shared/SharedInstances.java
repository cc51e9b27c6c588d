/*
 * Holds one AppComponents and one SharedComponents, created when the class is first initialized.
 */
package app.shared;

public abstract class SharedInstances {
  public static final AppComponents primaryHelper = new AppComponents();
  public static final SharedComponents sharedComponents = new SharedComponents();
}

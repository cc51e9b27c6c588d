/*
 * Provides eight shared DetailsDestination constants, A through H, each a separate instance of an
 * OpenPlaceSelectionAction subclass that declares nothing else.
 */
package app.bindings;

public final class DetailsDestination extends OpenPlaceSelectionAction {
    /**
     * All eight are built when the class first initializes and compare by identity under ==.
     */
    public static final DetailsDestination DESTINATION_A= new DetailsDestination();
    public static final DetailsDestination DESTINATION_B= new DetailsDestination();
    public static final DetailsDestination DESTINATION_C= new DetailsDestination();
    public static final DetailsDestination DESTINATION_D= new DetailsDestination();
    public static final DetailsDestination DESTINATION_E= new DetailsDestination();
    public static final DetailsDestination DESTINATION_F= new DetailsDestination();
    public static final DetailsDestination DESTINATION_G= new DetailsDestination();
    public static final DetailsDestination DESTINATION_H= new DetailsDestination();
}

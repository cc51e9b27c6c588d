/*
 * Holds a fixed table from data-binding ids 0 through 24 to their property names, filled once when
 * the class initializes.
 */
package app.bindings;

import android.util.SparseArray;

public abstract class DataBindingKeys {

    /**
     * The initial capacity of 25 matches the 25 entries put below.
     */
    public static final SparseArray keys= new SparseArray(25);

    static {
        keys.put(0, "_all");
        keys.put(1, "assetId");
        keys.put(2, "bottomButtonListener");
        keys.put(3, "clickHandler");
        keys.put(4, "costItem");
        keys.put(5, "data");
        keys.put(6, "depth");
        keys.put(7, "description");
        keys.put(8, "glCode");
        keys.put(9, "height");
        keys.put(10, "lifeExpectancy");
        keys.put(11, "make");
        keys.put(12, "model");
        keys.put(13, "name");
        keys.put(14, "orderNumber");
        keys.put(15, "purchasePrice");
        keys.put(16, "retailer");
        keys.put(17, "serial");
        keys.put(18, "size");
        keys.put(19, "viewData");
        // viewModel at 20 and viewmodel at 21 are separate entries whose names differ only by
        // case.
        keys.put(20, "viewModel");
        keys.put(21, "viewmodel");
        keys.put(22, "viewmodel_replacement");
        keys.put(23, "weight");
        keys.put(24, "width");
    }
}

/*
 * Holds two list positions, the currently checked one and one queued to be unchecked, and uses -1
 * as the "none" sentinel that both valid checks test for.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

public class ListSelectionHandler {

    // Positioning values

    private int positionToUncheck = -1;

    /**
     * Starts at -1. The setters accept any int, so only -1 reads as unset and any other negative
     * counts as valid.
     */
    private int currentCheckedPosition = -1;

    public boolean currentCheckedPositionValid(){
        return this.currentCheckedPosition != -1;
    }

    public int getCurrentCheckedPosition() {
        return this.currentCheckedPosition;
    }

    public int getPositionToUncheck() {
        return this.positionToUncheck;
    }

    public boolean positionToUncheckValid(){
        return this.positionToUncheck != -1;
    }

    public void setCurrentCheckedPosition(int currentCheckedPosition) {
        this.currentCheckedPosition = currentCheckedPosition;
    }

    public void setPositionToUncheck(int positionToUncheck) {
        this.positionToUncheck = positionToUncheck;
    }

}

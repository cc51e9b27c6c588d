/*
 * Event object carrying the creation details row model that was selected, which is stored in a
 * final field when the event is constructed.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel;

public final class MainDetailSelectEvent {
        public final CreationDetailsInputRowModel selectedModel;

        public MainDetailSelectEvent(CreationDetailsInputRowModel selectedModel) {
        this.selectedModel = selectedModel;
    }
    }

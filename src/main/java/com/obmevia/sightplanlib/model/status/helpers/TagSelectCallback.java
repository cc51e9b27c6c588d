/*
 * Callback that receives the chosen status tag along with the helper that offered it.
 */
package com.obmevia.sightplanlib.model.status.helpers;

import com.obmevia.sightplanlib.model.status.StatusTag;

public interface TagSelectCallback {
    public void onStatusTagSelected(StatusTagHelper helper, StatusTag tag);
}

/*
 * A view holder for a schedule divider row; it binds no data.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ScheduleDividerViewHolder(view: View) : RecyclerView.ViewHolder(view)

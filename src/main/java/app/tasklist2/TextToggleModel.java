/*
 * A list row holding one toggle button, whose label is chosen when the view is built.
 */
package app.tasklist2;

import com.obmevia.sightplanmobile.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyModelWithView;

public final class TextToggleModel extends EpoxyModelWithView {

    /**
     * Must be set before buildView runs: true shows the show-tasks label and false the hide-tasks
     * label. The label is set only in buildView, so a later change does not relabel a built view.
     */
    public boolean isEmpty;

    @Override
    public final View buildView(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_toggle_row, parent, false);
        TextView textView = (TextView) inflate.findViewById(R.id.textToggleButton);

        int textRes = isEmpty ? R.string.title_show_tasks : R.string.title_hide_tasks;
        textView.setText(textRes);

        return (FrameLayout) inflate;
    }

}

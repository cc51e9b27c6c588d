/*
 * Epoxy model that shows either a full-screen centred spinner or an inflated loading row, chosen
 * by viewType. The constructor sets the model id from the same choice: type 1 gets a fresh
 * numbered id each time, and every other type shares one fixed id.
 */
package ui.loading;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModelWithView;
import com.obmevia.sightplanmobile.R;

public final class LoadingModel extends EpoxyModelWithView<View>
{
    /**
     * Shared counter for row ids that starts at Long.MIN_VALUE and rises by one per row model, so
     * the first two rows get loading_row_model_-9223372036854775808 and
     * loading_row_model_-9223372036854775807.
     */
    public static long nextRowId = Long.MIN_VALUE;

    // 0: full screen load, 1: loading row
    public final int viewType;

    public LoadingModel(final int viewType)
    {
        this.viewType = viewType;
        switch(viewType)
        {
            default:
                id("full_screen_load");
                break;
            case 1:
                id("loading_row_model_" + nextRowId++);
                break;
        }
    }

    @Override
    public final View buildView(final ViewGroup parent)
    {
        // Only 0 builds the spinner frame; any other value, including 1, inflates the row layout.
        switch(viewType)
        {
            case 0:
                final FrameLayout frame = new FrameLayout(parent.getContext());
                // A RecyclerView child needs RecyclerView.LayoutParams.
                if(parent instanceof RecyclerView)
                    frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                else
                    frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                final ProgressBar prog = new ProgressBar(parent.getContext());
                prog.setIndeterminate(true);
                // Centring keeps the spinner in the middle of the full-size frame.
                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                prog.setLayoutParams(lp);
                frame.addView(prog);
                return frame;
            default:
                // Passing false for attachToRoot applies the parent's layout params without adding
                // the view; the cast requires the layout's root to be a ViewGroup.
                return (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row, parent, false);
        }
    }
}

/*
 * Opens the filter screen on a click and blocks repeated taps: the clicked view is disabled, the
 * filter type string is chosen by voiceMailOnly, and the view is re-enabled one second later.
 */
package app.tasklist;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.obmevia.sightplanmobile.packages.package_list.filtering.ModalFilterActivity;
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment;

public final class FilterOpenClickListener implements View.OnClickListener
{
    public final boolean voiceMailOnly;
    public final Context context;

    public FilterOpenClickListener(Context context, boolean voiceMailOnly)
    {
        this.context = context;
        this.voiceMailOnly = voiceMailOnly;
    }

    @Override
    public void onClick(View v)
    {
        v.setEnabled(false);
        BaseFragment.setOrientation(true, context);
        if(voiceMailOnly)
        {
            ModalFilterActivity.launch(context, "FILTER_TYPE_VOICE_MAIL_ONLY_LIST");
        }
        else
        {
            ModalFilterActivity.launch(context, "FILTER_TYPE_STANDARD_TASK_LIST");
        }
        // DelayedEnableRunnable re-enables the view for every kind, so the view stays disabled for
        // 1000 ms on the calling thread's looper.
        new Handler().postDelayed(new DelayedEnableRunnable(v, 0), 1000L);
    }
}

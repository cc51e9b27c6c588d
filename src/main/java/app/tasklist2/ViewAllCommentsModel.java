/*
 * A list row that shows how many comments a task has and passes taps on that text to
 * clickListener. buildView inflates the row, and bind then fills in the count and attaches the
 * listener. equals and hashCode include commentCount, so a changed count makes a new model differ
 * from the previous one.
 */
package app.tasklist2;

import com.obmevia.sightplanmobile.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.click.SwitchClickListener;

import com.airbnb.epoxy.EpoxyModelWithView;

public final class ViewAllCommentsModel extends EpoxyModelWithView {

    public final int commentCount;

    /**
     * Read only in bind, so it must be assigned before the row is bound.
     */
    public SwitchClickListener clickListener;

    public ViewAllCommentsModel(int commentCount) {
        super();
        this.commentCount = commentCount;

        // A fixed id keeps this row recognised as the same item across rebuilds.
        id("task-detail-view-all-comments");
    }

    @Override
    public final void bind(Object target) {
        FrameLayout frameLayout = (FrameLayout) target;
        TextView textView = (TextView) frameLayout.findViewById(R.id.textView16);
        // If the layout lacks textView16, the row stays blank and no listener is attached.
        if (textView != null) {
            textView.setOnClickListener(this.clickListener);
            int count = this.commentCount;

            String text = frameLayout.getContext().getString(R.string.view_all_comments, Integer.valueOf(count));
            textView.setText(text);
        }
    }

    @Override
    public final View buildView(ViewGroup parent) {
        return (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.task_detail_view_all_comment_row, parent, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null) {
            Class<?> cls = obj.getClass();
            if (ViewAllCommentsModel.class == cls) {
                if (!super.equals(obj)) { return false; }
                // clickListener is not compared, so models that differ only in their listener are
                // equal.
                return this.commentCount == ((ViewAllCommentsModel) obj).commentCount;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // For example, a super hash of 7 and a count of 3 give 7 * 31 + 3 = 220.
        return super.hashCode() * 31 + this.commentCount;
    }

}

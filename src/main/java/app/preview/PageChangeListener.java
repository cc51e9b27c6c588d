/*
 * Keeps a rating view's image pager position and its image counter in step as the user swipes;
 * only page selection is acted on.
 */
package app.preview;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailRatingCompletionView;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final TaskDetailRatingCompletionView view;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public PageChangeListener(TaskDetailRatingCompletionView view) {
        this.view = view;
    }

    /**
     * Stores the position in the adapter, then hides the counter when there are fewer than two
     * images. Otherwise it shows a 1-based label; for example, position 1 of 4 items gives "2/4".
     */
    @Override
    public void onPageSelected(int position) {
        this.view.getImagePagerAdapter().setCurrentPosition(position);
        int size = this.view.getImagePagerAdapter().getItems().size();
        if (size < 2) {
            this.view.getImageCount().setVisibility(View.GONE);
            return;
        }
        this.view.getImageCount().setVisibility(View.VISIBLE);
        String label = (position + 1) + "/" + size;
        this.view.getImageCount().setText(label);
    }
}

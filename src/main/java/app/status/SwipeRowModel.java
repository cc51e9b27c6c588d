/*
 * Holds the views of one swipeable list row for Epoxy and listens to that row's swipe events.
 * bindView must run first: it stores the row's SwipeLayout and child views, which resetViews and
 * addActionButtons then use. resetViews returns the reused views to their blank defaults before a
 * new bind, and addActionButtons fills the action strip that swiping reveals. The static openRow
 * is shared by every instance, so only one row stays open. onStartOpen closes a different row that
 * is on record, onOpen records this row, and closeOpenRow closes and clears the record. opened
 * follows onOpen and onClose for this holder alone.
 */
package app.status;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.buildinfo.SwipeAction;
import app.datepicker.TaggedClickListener;

import com.airbnb.epoxy.EpoxyHolder;
import com.daimajia.swipe.SwipeLayout;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.UserProfileView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SwipeRowModel extends EpoxyHolder implements SwipeLayout.SwipeListener {
    /**
     * Shared by all rows and held weakly, so a stored row does not keep its layout from being
     * collected.
     */
    public static WeakReference<SwipeLayout> openRow;
    public LinearLayout actionsContainer;
    public FetchingDraweeView avatarView;
    public ViewGroup contentView;
    public TextView detailView;
    public View dividerView;
    public ImageView iconView;
    public boolean opened = false;
    public UserProfileView profileView;
    public ImageView secondIconView;
    public ImageView thirdIconView;
    public TextView timeView;
    public TextView titleView;
    public SwipeLayout swipeLayout;
    public View rootView;
    public TextView subtitleView;

    // close the open swipe row, if any; returns whether one was recorded
    public static boolean closeOpenRow() {
        // Returns true whenever a reference is stored, even if its layout was already collected
        // and nothing was closed.
        WeakReference<SwipeLayout> weakReference = openRow;
        boolean hadOpenRow = weakReference != null;
        if (hadOpenRow) {
            SwipeLayout openLayout = weakReference.get();
            if (openLayout != null) {
                openLayout.close();
            }
            // Cleared whether or not close() ran, so a second call returns false.
            openRow = null;
        }
        return hadOpenRow;
    }

    /**
     * Called before a reused holder is bound again. It also puts the subtitle back to two lines
     * and visible, and removes old action buttons so that addActionButtons does not add to them.
     */
    public void resetViews() {
        this.titleView.setText("");
        this.subtitleView.setVisibility(View.VISIBLE);
        this.subtitleView.setText("");
        this.subtitleView.setMaxLines(2);
        this.detailView.setText("");
        this.detailView.setVisibility(View.GONE);
        this.timeView.setText("");
        this.dividerView.setVisibility(View.GONE);
        this.timeView.setVisibility(View.GONE);
        this.secondIconView.setVisibility(View.GONE);
        this.iconView.setImageDrawable(null);
        this.iconView.setVisibility(View.GONE);
        this.thirdIconView.setVisibility(View.GONE);
        this.profileView.setSettings(null);
        this.actionsContainer.removeAllViews();
    }

    // display the action buttons at the correct size
    public void addActionButtons(ArrayList<SwipeAction> actions) {
        // One button is made for each action, in list order; an empty list adds nothing.
        for (SwipeAction action : actions) {
            TextView actionButton = new TextView(this.rootView.getContext());
            actionButton.setGravity(Gravity.CENTER);
            actionButton.setText(action.getLabel());
            Context context = this.rootView.getContext();
            TypedValue typedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
            // With resolveRefs set to true, typedValue.data holds the final text color that the
            // theme gives for that attribute.
            context.getTheme().resolveAttribute(R.attr.textOnDarkBackground, typedValue, true);
            actionButton.setTextColor(typedValue.data);
            actionButton.setBackgroundColor(ResourcesCompat.getColor(this.rootView.getContext().getResources(), action.getColorRes(), this.rootView.getContext().getTheme()));
            // Each button's listener gets this holder and its own action.
            actionButton.setOnClickListener(new TaggedClickListener(1, this, action));
            // The width wraps the label and the height fills the container.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 20 dp of padding on each side around the label.
            int pixels = Device.simpleDpToPx(this.rootView.getContext(), 20);
            actionButton.setPadding(pixels, 0, pixels, 0);
            actionButton.setLayoutParams(buttonParams);
            this.actionsContainer.addView(actionButton);
        }
    }

    @Override
    public void onStartClose(SwipeLayout swipeLayout) {
    }

    // set reference to open row
    @Override
    public void onOpen(SwipeLayout swipeLayout) {
        // Stores the layout saved by bindView, not the callback argument, so bindView must have
        // run for the record to point at this row.
        openRow = new WeakReference<>(this.swipeLayout);
        this.opened = true;
    }

    // store the views
    @Override
    public void bindView(View view) {
        this.rootView = view;
        SwipeLayout swipeLayout2 = (SwipeLayout) view;
        this.swipeLayout = swipeLayout2;
        // Removing first stops this holder from being registered twice when the same view is bound
        // again.
        swipeLayout2.removeSwipeListener(this);
        this.swipeLayout.addSwipeListener(this);
        this.contentView = (ViewGroup) view.findViewById(R.id.swipeRowContentView);
        this.actionsContainer = (LinearLayout) view.findViewById(R.id.actionsContainer);
        this.avatarView = (FetchingDraweeView) view.findViewById(R.id.avatarView);
        this.profileView = (UserProfileView) view.findViewById(R.id.profileView);
        this.titleView = (TextView) view.findViewById(R.id.titleView);
        this.subtitleView = (TextView) view.findViewById(R.id.subTitleView);
        this.detailView = (TextView) view.findViewById(R.id.detailView);
        this.timeView = (TextView) view.findViewById(R.id.timeView);
        this.dividerView = view.findViewById(R.id.divider);
        this.iconView = (ImageView) view.findViewById(R.id.infoView);
        this.secondIconView = (ImageView) view.findViewById(R.id.badgeView);
        this.thirdIconView = (ImageView) view.findViewById(R.id.overviewBadgeView);
    }

    @Override
    public void onClose(SwipeLayout swipeLayout) {
        // Only the flag changes; openRow may still point at this row until another row opens or
        // closeOpenRow runs.
        this.opened = false;
    }

    // close any open swipe row when another starts opening
    @Override
    public void onStartOpen(SwipeLayout swipeLayout) {
        // Closes the recorded row unless it is this one, but leaves openRow set. Only
        // closeOpenRow clears it.
        WeakReference<SwipeLayout> weakReference = openRow;
        if (weakReference != null) {
            SwipeLayout swipeLayout2 = weakReference.get();
            // The check skips this row's own layout, so a row that opens again does not close
            // itself.
            if (swipeLayout2 != null && swipeLayout2 != this.swipeLayout) {
                swipeLayout2.close();
            }
        }
    }

    @Override
    public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {
    }

    @Override
    public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {
    }
}

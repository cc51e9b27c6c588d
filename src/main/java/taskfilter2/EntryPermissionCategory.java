/*
 * Lists two entry permissions, Anytime and ContactFirst, as filter rows. Each row has an icon, a
 * label and a checkbox showing whether the permission is in the entry permission collection of
 * TaskFilterSettings. Rows are identified by the permission's hashCode, stored in the view
 * holder's boundPosition. categoryItemSelected matches that value against the two hashes saved at
 * construction, adds or removes the permission, then calls mutate and redraws the row.
 * configureAfterInit creates the clear-all and select-all menu listeners, registers a refresh
 * runnable with both the settings and the adapter, and sets the toolbar title.
 */
package taskfilter2;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanlib.model.task.EntryPermission;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder;
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public final class EntryPermissionCategory extends FilterCategory {
    /**
     * Row order, with index 0 Anytime and index 1 ContactFirst. It is also the full set that
     * select-all copies into the settings.
     */
    public final List permissions;
    public PermissionMenuClickListener clearAllListener;
    public PermissionMenuClickListener selectAllListener;
    public ly.img.android.pesdk.ui.panels.DispatchRunnable refreshRunnable;
    public Drawable contactFirstIcon;
    public Drawable anytimeIcon;
    /**
     * Holds int hash codes widened to long, so the int boundPosition compares equal after
     * widening.
     */
    public final long anytimeHash;
    public final long contactFirstHash;

    public EntryPermissionCategory(FragmentActivity context, TaskFilterSettings taskFilterSettings) {
        EntryPermission[] permissions = new EntryPermission[]{EntryPermission.Anytime, EntryPermission.ContactFirst};
        this.permissions = Arrays.asList(permissions);
        // Hash codes identify the bound permission in the view holder
        this.anytimeHash = permissions[0].hashCode();
        this.contactFirstHash = permissions[1].hashCode();
        // With null settings only an error is logged, and filterSettings, context and both icons
        // are left unassigned.
        if (taskFilterSettings == null)
            Timber.e("No task filter settings for status; cannot continue!");
        else {
            this.filterSettings = taskFilterSettings;
            this.context = context;
            context.getResources();
            // Each icon is loaded and wrapped once here and reused by every bind of its row.
            this.anytimeIcon = DrawableCompat.wrap(ContextCompat.getDrawable(this.context, R.drawable.entry_permission_category_anytime_icon));
            this.contactFirstIcon = DrawableCompat.wrap(ContextCompat.getDrawable(this.context, R.drawable.entry_permission_category_contact_first_icon));
        }
    }

    @Override
    public final void bindCategoryItem(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        int index = position - rangeStart;
        this.bindSeparators(viewHolder, position);
        viewHolder.largeIconView.setVisibility(View.VISIBLE);
        ImageView checkboxView = viewHolder.arrowView;
        checkboxView.setVisibility(View.VISIBLE);
        // The icon view's height and width are both set from the same dimension through
        // Device.simpleDpToPx, so the icon is square.
        FetchingDraweeView iconView;
        (iconView = viewHolder.largeIconView).getLayoutParams().height = Device.simpleDpToPx(holder.itemView.getContext(), holder.itemView.getContext().getResources().getDimension(R.dimen.entry_permission_category_height));
        iconView.getLayoutParams().width = Device.simpleDpToPx(holder.itemView.getContext(), holder.itemView.getContext().getResources().getDimension(R.dimen.entry_permission_category_height));
        // The row index picks from permissions, so it must be 0 or 1. For example, rangeStart 7
        // and position 8 bind ContactFirst.
        EntryPermission permission = (EntryPermission) this.permissions.get(index);
        boolean selected = ((TaskFilterSettings) this.filterSettings).getEntryPermissions().contains(permission);
        // The permission's hash, not the row index, is what categoryItemSelected later matches.
        viewHolder.boundPosition = permission.hashCode();
        Drawable icon;
        switch (permission) {
            case Anytime:
                icon = this.anytimeIcon;
                break;
            case ContactFirst:
                icon = this.contactFirstIcon;
                break;
            // A permission other than the two listed gets no icon here and keeps a null label
            // below.
            default:
                icon = null;
        }

        iconView.getHierarchy().setImage(icon, 0.0F, true);
        String label = null;
        switch (permission) {
            case Anytime:
                label = this.context.getString(R.string.task_detail_row_mapper_main_text_res_5);
                break;
            case ContactFirst:
                label = this.context.getString(R.string.task_detail_row_mapper_main_text_res_4);
                break;
        }
        TextView titleView = viewHolder.titleView;

        titleView.setText(label);
        // Selection tints the checkbox, title and icon alike. The else branch resets all of them
        // for holders recycled from a selected row.
        if (selected) {
            checkboxView.setImageDrawable(selectedCheckbox);
            checkboxView.setColorFilter(SELECTED_COLOR);
            titleView.setTextColor(SELECTED_COLOR);
            iconView.setColorFilter(SELECTED_COLOR);
        } else {
            checkboxView.setImageDrawable(unselectedCheckbox);
            checkboxView.setColorFilter(NORMAL_COLOR);
            titleView.setTextColor(NORMAL_COLOR);
            iconView.setColorFilter(NORMAL_COLOR);
        }
    }

    @Override
    public final void categoryItemSelected(CategoryViewHolder viewHolder, View view) {
        // The adapter position is read before the settings change, for the single-row redraw at
        // the end.
        int adapterPosition = viewHolder.getAdapterPosition();
        EntryPermission permission = null;
        // An unmatched hash leaves permission null, so nothing is toggled, but mutate and the row
        // redraw still happen.
        int hash = viewHolder.boundPosition;
        if (hash == this.anytimeHash) {
            permission = EntryPermission.Anytime;
        } else if (hash == this.contactFirstHash) {
            permission = EntryPermission.ContactFirst;
        }
        // Toggles membership: a present permission is removed and an absent one is added.
        if (permission != null)
            if (((TaskFilterSettings) this.filterSettings).getEntryPermissions().contains(permission))
                ((TaskFilterSettings) this.filterSettings).getEntryPermissions().remove(permission);
            else
                ((TaskFilterSettings) this.filterSettings).getEntryPermissions().add(permission);
        ((TaskFilterSettings) this.filterSettings).mutate();
        this.filterAdapterWeakReference.get().notifyItemChanged(adapterPosition);
    }

    @Override
    public final void configureAfterInit() {
        // Action 0 empties the entry permissions and action 1 fills them with every listed
        // permission, as PermissionMenuClickListener decides.
        this.clearAllListener = new PermissionMenuClickListener(this, 0);
        this.selectAllListener = new PermissionMenuClickListener(this, 1);
        this.refreshRunnable = new ly.img.android.pesdk.ui.panels.DispatchRunnable(this, 12);
        this.context.getResources();
        ((TaskFilterSettings) this.filterSettings).addChangeRunnable(this.refreshRunnable);
        // The runnable is run once now in addition to being registered for later settings and
        // adapter changes.
        this.refreshRunnable.run();
        this.filterAdapterWeakReference.get().changeRunnables.add(this.refreshRunnable);
        this.onToolbarTitleChanged(R.string.entry_permission_category_on_toolbar_title_changed);
    }

    @Override
    public final int getViewTypeForPosition(int position) {
        return 0;
    }

    @Override
    public final int itemsInCategory() {
        // Two rows, one for each entry in permissions.
        return this.permissions.size();
    }

    @Override
    public final boolean hasHeaderForPosition(int position) {
        return false;
    }

    @Override
    public final View headerViewForPosition(int position) {
        return null;
    }

    @Override
    public final View viewForPosition(int position) {
        return null;
    }

    @Override
    public final void setViewOffsets(Rect rect, int position) {
        // Only the first row gets subCategorySpacing on top.
        if (position == rangeStart) {
            rect.set(0, this.subCategorySpacing, 0, 0);
        }
    }

    @Override
    public final void filterSettingsChanged() {
    }
}

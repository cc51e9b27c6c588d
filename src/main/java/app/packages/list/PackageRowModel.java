/*
 * Epoxy model that renders one PackageListItem into a SwipeRowModel holder. It posts a
 * PackageClickEvent when the row is tapped. bind records the holder in boundHolder, and either
 * unbind clears it and closes any open swipe row. equals requires the same packageId,
 * referenceCode and displayMode plus equal base model state. hashCode uses only the two ids, so
 * equal models still hash alike.
 */
package app.packages.list;

import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.status.SwipeRowModel;
import app.tasklist.ComplexityMode;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;

import com.obmevia.sightplanmobile.R;
import imageutil.ImageUtils;

import org.greenrobot.eventbus.EventBus;

public final class PackageRowModel extends EpoxyModelWithHolder implements View.OnClickListener{

    public SwipeRowModel boundHolder;
    public final PackageListItem item;

    public PackageRowModel(final PackageListItem item) {
        this.item = item;
        // The package id becomes the Epoxy model id, so a row keeps its identity across list
        // rebuilds.
        id(item.packageId);
    }

    @Override
    public final EpoxyHolder createNewHolder(ViewParent parent) {
        return new SwipeRowModel();
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.package_row_model;
    }

    @Override
    public final int hashCode() {
        return ImageUtils.hashPair(item.packageId, item.referenceCode);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;

        if (o != null) {
            Class otherClass = o.getClass();
            // Equality needs the exact same class, so an instance of any other class, even a
            // subclass, is never equal.
            if(PackageRowModel.class == otherClass) {

                // The base Epoxy model state must match before the item fields are compared.
                if (!super.equals(o))
                    return false;

                PackageRowModel model = (PackageRowModel) o;

                int referenceCodeComparison = com.facebook.imageutils.UiHelpers.compareIds(item.referenceCode, model.item.referenceCode);

                int packageIdComparison = com.facebook.imageutils.UiHelpers.compareIds(item.packageId, model.item.packageId);

                boolean sameDisplayMode = item.displayMode == model.item.displayMode;

                // All three must hold. For example, two models with the same ids but SIMPLE and
                // ADVANCED modes are not equal, so the row is rebound when the mode changes.
                return packageIdComparison == 0 && referenceCodeComparison == 0 && sameDisplayMode;
            }
        }

        return false;
    }

    @Override
    public final void bind(Object holderArg) {
        final SwipeRowModel holder = (SwipeRowModel) holderArg;

        boundHolder = holder;
        // Holders are reused across rows, so views are reset before this item's values are
        // applied.
        holder.resetViews();
        holder.contentView.setOnClickListener(this);

        holder.avatarView.applyAttachment(item.imageSource);
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);

        holder.timeView.setVisibility(item.showDetail ? View.VISIBLE : View.GONE);
        holder.dividerView.setVisibility(item.showStatus ? View.VISIBLE : View.GONE);

        holder.addActionButtons(item.badges);
        // Any mode other than ADVANCED hides the profile and time views. ADVANCED shows both,
        // limits the subtitle to one line and centres the time view with zero margins.
        if(item.displayMode != ComplexityMode.ADVANCED) {
            holder.profileView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);

        } else {
            holder.profileView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.subtitleView.setMaxLines(1);

            // The cast requires the time view's parent to use FrameLayout.LayoutParams; otherwise
            // it throws ClassCastException.
            FrameLayout.LayoutParams paramsFrame = (FrameLayout.LayoutParams) holder.timeView.getLayoutParams();

            paramsFrame.gravity = Gravity.CENTER;
            paramsFrame.setMargins(0,0,0,0);
            holder.timeView.setLayoutParams(paramsFrame);

            holder.profileView.setSettings(item.actionInfo);
            holder.timeView.setText(item.detail);
        }
    }

    @Override
    public final void onClick(View view) {

        // With no bound holder the click always posts. When a holder is bound, closeOpenRow runs
        // first, and the click posts only if it returns false.
        if(boundHolder == null || !SwipeRowModel.closeOpenRow()) {
            EventBus.getDefault().post(new PackageClickEvent(item.packageId));
        }
    }

    @Override
    public final void unbind(EpoxyHolder holder) {
        // Both unbind overloads do the same work. An open swipe row is closed only if this model
        // was bound, and the holder reference is then dropped.
        super.unbind((SwipeRowModel) holder);

        if(boundHolder != null) {
            SwipeRowModel.closeOpenRow();
        }

        boundHolder = null;
    }

    @Override
    public final void unbind(Object holder) {
        super.unbind((SwipeRowModel) holder);

        if(boundHolder != null) {
            SwipeRowModel.closeOpenRow();
        }

        boundHolder = null;
    }
}

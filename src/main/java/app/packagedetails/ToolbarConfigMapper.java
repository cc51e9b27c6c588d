/*
 * RxJava mapping function that turns a ChangeSet into an Observable of toolbar configuration for
 * one package: type 0 gives the menu config, any other type the title config. Both branches look
 * up packageId in the change set's model map. Both fall back to the fragment's empty config when
 * that entry is missing or is not an SPPackage. Type 0 also rebinds the fragment's action button
 * to a completion toggle whose look depends on whether the package is complete.
 */
package app.packagedetails;

import android.content.res.Resources;

import app.click.SwitchClickListener;
import app.emitters.SourceEmitter;
import app.status.ActionButtonState;
import app.timetracking2.DispatchingListener;
import app.toolbar.NavigationItem;
import app.toolbar.ToolbarItem;
import app.toolbar.ToolbarTitleConfig;

import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ChangeSet;
import com.obmevia.sightplanlib.model.SPPackage;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;

public final class ToolbarConfigMapper implements Function<Object, Observable<Object>> {

    // 0 builds the toolbar menu config, otherwise the toolbar title config.
    public final int type;
    public final PackageDetailsFragment fragment;
    public final String packageId;

    public ToolbarConfigMapper(PackageDetailsFragment fragment, String packageId, int type) {
        this.type = type;
        this.fragment = fragment;
        this.packageId = packageId;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Observable<Object> apply(Object value) {
        Observable observable;
        switch (this.type) {
            case 0:
                ChangeSet change = (ChangeSet) value;
                PackageDetailsFragment packageDetailsFragment = this.fragment;
                // getClass throws NullPointerException if fragment is null, before the change set
                // is read.
                packageDetailsFragment.getClass();
                BaseModel baseModel = change.stringModelMap.get(this.packageId);
                // A missing id or a model of another type skips to the empty toolbar config below.
                if (baseModel != null && (baseModel instanceof SPPackage)) {
                    SPPackage spPackage = (SPPackage) baseModel;
                    // The button is only rebound while the fragment is attached; the menu config
                    // is still built and emitted after detach.
                    if (!packageDetailsFragment.fragmentIsDetached()) {
                        ActionButtonState actionButtonState = new ActionButtonState();
                        // An incomplete package gets an icon and CompletionRunnable type 0. A
                        // complete one gets icon 0, a background color and type 1. Both runnables
                        // run the same completion toggle.
                        if (!spPackage.isComplete()) {
                            actionButtonState.iconResId = R.drawable.toolbar_config_mapper_icon_res_id;
                            actionButtonState.subtitleResId = R.string.toolbar_config_mapper_subtitle_res_id;
                            actionButtonState.titleResId = R.drawable.toolbar_config_mapper_title_res_id_2;
                            actionButtonState.onClickAction = new CompletionRunnable(packageDetailsFragment, 0);
                        } else {
                            actionButtonState.iconResId = 0;
                            actionButtonState.subtitleResId = R.string.toolbar_config_mapper_subtitle_res_id_2;
                            actionButtonState.backgroundResId = R.color.toolbar_config_mapper_background_res_id;
                            actionButtonState.titleResId = R.drawable.toolbar_config_mapper_title_res_id;
                            actionButtonState.onClickAction = new CompletionRunnable(packageDetailsFragment, 1);
                        }
                        packageDetailsFragment.getActionButton().bind(actionButtonState);
                    }
                    ArrayList menuItems = new ArrayList();
                    Resources resources = packageDetailsFragment.getResources();
                    // Description and photo entries appear only for incomplete packages, so a
                    // complete package's menu holds just the provider entry.
                    if (!spPackage.isComplete()) {
                        // The description label switches on whether the description has text; the
                        // photo label below switches on whether the photo attachment id list is
                        // empty.
                        menuItems.add(new ToolbarItem(1, resources.getString(com.facebook.imageutils.UiHelpers.hasText(spPackage.getPackageDescription()) ? R.string.toolbar_config_mapper_3 : R.string.toolbar_config_mapper), new PackageMenuClickListener(packageDetailsFragment, 0), 0, 0, null));
                        menuItems.add(new ToolbarItem(1, resources.getString(spPackage.getPhotoAttachmentIds().isEmpty() ? R.string.toolbar_config_mapper_2 : R.string.toolbar_config_mapper_4), new PackageMenuClickListener(packageDetailsFragment, 1), 0, 0, null));
                    }
                    // The provider entry is added whatever the completion state, and is the only
                    // one given an icon.
                    menuItems.add(new ToolbarItem(1, resources.getString(R.string.toolbar_config_mapper_toolbar_item), new PackageMenuClickListener(packageDetailsFragment, 2), R.drawable.toolbar_config_mapper, 2, null));
                    // The navigation item and the menu list are emitted through an Observable
                    // created around a SourceEmitter.
                    observable = Observable.create(new SourceEmitter(22, new NavigationItem(R.drawable.toolbar_config_mapper_navigation_item, new SwitchClickListener(packageDetailsFragment, 26)), menuItems));
                } else {
                    observable = Observable.just(packageDetailsFragment.vendEmptyToolbarConfig());
                }
                return observable;
            default:
                ChangeSet titleChange = (ChangeSet) value;
                ToolbarFragment toolbarFragment = this.fragment;
                toolbarFragment.getClass();
                BaseModel titleModel = titleChange.stringModelMap.get(this.packageId);
                // instanceof is false for null, so a missing id also yields the empty title
                // config.
                if (!(titleModel instanceof SPPackage)) {
                    observable = Observable.just(toolbarFragment.vendEmptyToolbarTitleConfig());
                } else {
                    SPPackage titlePackage = (SPPackage) titleModel;
                    // A friendly id "A12" gives the title "#A12". With no text the title is an
                    // empty string, not the empty title config.
                    ToolbarTitleConfig toolbarTitleConfig = com.facebook.imageutils.UiHelpers.hasText(titlePackage.getFriendlyId()) ? new ToolbarTitleConfig("#" + titlePackage.getFriendlyId(), 16, null, null, null, null, null) : new ToolbarTitleConfig("", 16, null, null, null, null, null);
                    observable = Observable.create(new DispatchingListener(toolbarTitleConfig, 15));
                }
                return observable;
        }
    }
}

/*
 * Declares the chainable setters used to configure a list model that renders an
 * AnnotatedPeopleDetailInfoView. Every method returns this builder, so a caller can set header and
 * main text, the main text colour, a tag list, click handlers, an id, a layout and lifecycle
 * listeners in one chained expression.
 */
package com.obmevia.sightplanmobile.peopleSection.views;

import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.obmevia.sightplanlib.model.tags.SPTag;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

/**
 * Builder for the Epoxy model of {@link AnnotatedPeopleDetailInfoView}.
 */
public interface AnnotatedPeopleDetailInfoViewModelBuilder {
    /**
     * Plain view click handler; the overload below also receives the model and the bound view.
     */
    AnnotatedPeopleDetailInfoViewModelBuilder clickListener(@Nullable View.OnClickListener clickListener);

    AnnotatedPeopleDetailInfoViewModelBuilder clickListener(@Nullable OnModelClickListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> clickListener);

    /**
     * Header text can come from a string resource, a formatted string resource, a literal
     * CharSequence or a plurals resource.
     */
    AnnotatedPeopleDetailInfoViewModelBuilder headerText(@StringRes int stringRes);

    AnnotatedPeopleDetailInfoViewModelBuilder headerText(@StringRes int stringRes, Object... formatArgs);

    AnnotatedPeopleDetailInfoViewModelBuilder headerText(@NonNull CharSequence headerText);

    /**
     * Picks the plural form from quantity, so a quantity of 1 and a quantity of 3 can show
     * different wording. The formatArgs fill the chosen string.
     */
    AnnotatedPeopleDetailInfoViewModelBuilder headerTextQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs);

    /**
     * Epoxy uses this id to match a model against the one from the previous build, so it should
     * stay stable for the same person.
     */
    AnnotatedPeopleDetailInfoViewModelBuilder id(long id);

    /**
     * The overloads below fold several longs, keys or numbers into one id.
     */
    AnnotatedPeopleDetailInfoViewModelBuilder id(long id1, long id2);

    AnnotatedPeopleDetailInfoViewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

    AnnotatedPeopleDetailInfoViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

    AnnotatedPeopleDetailInfoViewModelBuilder id(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence... otherKeys);

    AnnotatedPeopleDetailInfoViewModelBuilder id(@androidx.annotation.Nullable Number... ids);

    AnnotatedPeopleDetailInfoViewModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Nullable list of tags shown in the view.
     */
    AnnotatedPeopleDetailInfoViewModelBuilder list(@Nullable List<SPTag> list);

    AnnotatedPeopleDetailInfoViewModelBuilder mainText(@StringRes int stringRes);

    AnnotatedPeopleDetailInfoViewModelBuilder mainText(@StringRes int stringRes, Object... formatArgs);

    AnnotatedPeopleDetailInfoViewModelBuilder mainText(@NonNull CharSequence mainText);

    /**
     * Takes a theme attribute reference, not a resolved colour value.
     */
    AnnotatedPeopleDetailInfoViewModelBuilder mainTextColor(@AttrRes int mainTextColor);

    AnnotatedPeopleDetailInfoViewModelBuilder mainTextQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs);

    /**
     * Bind, unbind and visibility listeners receive this model type and the view it is bound to.
     */
    AnnotatedPeopleDetailInfoViewModelBuilder onBind(OnModelBoundListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> listener);

    AnnotatedPeopleDetailInfoViewModelBuilder onUnbind(OnModelUnboundListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> listener);

    AnnotatedPeopleDetailInfoViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> listener);

    AnnotatedPeopleDetailInfoViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> listener);

    /**
     * Lets a grid layout give this row a custom span count.
     */
    AnnotatedPeopleDetailInfoViewModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * A Kotlin no-argument callback, so the handler is not told which tag was tapped.
     */
    AnnotatedPeopleDetailInfoViewModelBuilder tagClickListener(@Nullable Function0<Unit> tagClickListener);
}

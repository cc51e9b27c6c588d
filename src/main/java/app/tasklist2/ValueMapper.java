/*
 * Function whose apply performs one of seven conversions, picked by kind. It can take the AppDate
 * out of a Pair, read a place row's sort key or its queryables, or turn a Long into a new empty
 * list. It can also wrap the value in a single-item Flowable, Maybe or Observable.
 */
package app.tasklist2;

import android.util.Pair;

import app.media2.AppDate;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceRowViewModel;
import com.obmevia.sightplanlib.model.classification.PlaceTypeDetailHelperKt;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.function.Function;

// One class serving several mapping functions; kind selects which one applies.
public final class ValueMapper implements Function {

    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return (AppDate) ((Pair) value).first;
            case 1:
                // The place's sort key, as SimplifiedPlaceProvider sorts its rows (its sortOrderOf is private).
                return PlaceTypeDetailHelperKt.getSortOrder(((PlaceRowViewModel) value).getPlaceHolderTypeId());
            case 2:
                return ((PlaceRowViewModel) value).getQueryables();
            case 3:
                // The cast still throws for a value that is not a Long, but the number itself is
                // ignored and each call returns a fresh empty list.
                Long l = (Long) value;
                return new ArrayList();
            case 4:
                return Flowable.just(value);
            case 5:
                return Maybe.just(value);
            // Any kind above 5, and any negative kind, lands here.
            default:
                return Observable.just(value);
        }
    }

}

/*
 * Supplies the arguments Bundle of a PlaceSelectionFragment whenever it is invoked as a Kotlin
 * Function0, and never hands back null.
 */
package app.assetcreate.details;

import android.os.Bundle;

import com.obmevia.sightplanmobile.assets.creation.details.PlaceSelectionFragment;

import kotlin.jvm.functions.Function0;

public final class ArgumentsProvider implements Function0
{
    public final PlaceSelectionFragment fragment;

    public ArgumentsProvider(PlaceSelectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke()
    {
        Bundle bundle = this.fragment.getArguments();
        // A fragment with no arguments set throws IllegalStateException, and the message includes
        // the fragment's toString.
        if (bundle == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Fragment ");
            stringBuilder.append(this.fragment);
            stringBuilder.append(" has null arguments");
            throw new IllegalStateException(stringBuilder.toString());
        } else {
            return bundle;
        }
    }
}

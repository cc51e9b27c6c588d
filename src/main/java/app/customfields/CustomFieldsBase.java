/*
 * Every subclass instance builds its own CustomFieldsController, backed by a default Moshi
 * instance.
 */
package app.customfields;

import com.obmevia.sightplanlib.model.customFields.CustomFieldsController;
import com.squareup.moshi.Moshi;

public abstract class CustomFieldsBase {
    public final CustomFieldsController customFields = new CustomFieldsController(new Moshi.Builder().build());
}

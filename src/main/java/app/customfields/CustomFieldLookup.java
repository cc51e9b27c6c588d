/*
 * Pairs a custom field definitions id with its owning task callback, and inherits a fresh
 * CustomFieldsController from its base.
 */
package app.customfields;

public final class CustomFieldLookup extends CustomFieldsBase {
    public final String definitionsId;
    public final TaskDetailCustomFieldCallback owner;

    public CustomFieldLookup(String definitionsId, TaskDetailCustomFieldCallback owner) {
        this.definitionsId = definitionsId;
        this.owner = owner;
    }
}

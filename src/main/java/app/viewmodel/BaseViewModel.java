/*
 * A final DisposableViewModel subclass that adds no members of its own.
 */
package app.viewmodel;

import app.events.DisposableViewModel;

public final class BaseViewModel extends DisposableViewModel {
}

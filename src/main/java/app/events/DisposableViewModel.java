/*
 * A ViewModel that collects Rx subscriptions in one CompositeDisposable and disposes all of them
 * when the ViewModel is cleared.
 */
package app.events;

import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;

public class DisposableViewModel extends ViewModel {

  @NotNull
  private final CompositeDisposable compositeDisposable = new CompositeDisposable();

  public final @NotNull CompositeDisposable getCompositeDisposable() {
    return this.compositeDisposable;
  }

  @Override
  public void onCleared() {
    // Once disposed, a CompositeDisposable disposes at once anything added later, so subscriptions
    // made after clearing do not stay alive.
    this.compositeDisposable.dispose();
    super.onCleared();
  }
}

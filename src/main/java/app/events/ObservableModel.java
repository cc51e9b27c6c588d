/*
 * A ViewModel that data binding can observe. add and remove register callbacks in a
 * PropertyChangeRegistry, and notifyPropertyChanged sends a field id to every registered callback.
 */
package app.events;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

import kotlin.Lazy;
import kotlin.LazyKt;

public class ObservableModel extends DisposableViewModel implements Observable {
  /**
   * The registry is built by PropertyRegistryFactory.INSTANCE on the first call to any of the
   * three methods. Kotlin's default lazy makes that creation synchronized, and transient keeps the
   * registry out of Java serialization.
   */
  public final transient Lazy<PropertyChangeRegistry>
      propertyRegistry =
          LazyKt.lazy(PropertyRegistryFactory.INSTANCE);

  /**
   * Each registered callback receives this model and fieldId through onPropertyChanged. With no
   * callbacks registered, nothing happens.
   */
  public final void notifyPropertyChanged(int fieldId) {
    PropertyChangeRegistry registry = this.propertyRegistry.getValue();
    registry.notifyChange(this, fieldId);
  }

  @Override
  public final void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
    PropertyChangeRegistry registry =  this.propertyRegistry.getValue();
    registry.add(callback);
  }

  @Override
  public final void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
    PropertyChangeRegistry registry =  this.propertyRegistry.getValue();
    registry.remove(callback);
  }
}

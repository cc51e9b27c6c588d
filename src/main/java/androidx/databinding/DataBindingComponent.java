package androidx.databinding;

/**
 * The application's data-binding component, which the data-binding compiler generates next to the
 * bindings. The project's binding adapters are all static, so it declares no getters; the
 * data-binding runtime (DataBindingUtil, ViewDataBinding) takes it as the component type.
 */
public interface DataBindingComponent {
}

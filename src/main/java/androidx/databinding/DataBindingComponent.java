package androidx.databinding;

/**
 * The data-binding component the data-binding compiler generates for the app. The app's binding
 * adapters are all static, so it declares no getters; the bindings only pass it on.
 */
public interface DataBindingComponent {
}

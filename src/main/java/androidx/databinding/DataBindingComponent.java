package androidx.databinding;

/**
 * Hand-written in place of the interface the databinding compiler generates; the app's layouts
 * use no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}

/*
 * Replacement for the data-binding runtime's DataBindingComponent: the app has no binding
 * adapters, so it declares nothing.
 */
package android.databinding;

public interface DataBindingComponent {
}

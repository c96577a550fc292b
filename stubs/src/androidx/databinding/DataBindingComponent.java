// Stand-in for the androidx data-binding runtime (not served by any registry): the component
// interface the generated code passes around. This app binds no custom adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}

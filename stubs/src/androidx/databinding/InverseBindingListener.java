// Stand-in for the androidx data-binding runtime: told when a two-way bound view value changes.
package androidx.databinding;

/**
 * Lacks onChange().
 */
public interface InverseBindingListener {
}

/*
 * Function that takes any number of untyped arguments and returns a result of type R.
 */
package k6;

public interface e_2<R> {
	R a(Object... arg);
}

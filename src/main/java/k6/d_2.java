/*
 * Function from two values, of types T1 and T2, to a result of type R.
 */
package k6;

public interface d_2<T1, T2, R> {
	R a(T1 p1, T2 p2);
}

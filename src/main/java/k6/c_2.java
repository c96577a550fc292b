/*
 * Function from one value of type T to a result of type R.
 */
package k6;

public interface c_2<T, R> {
	R a(T t);
}

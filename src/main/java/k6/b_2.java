/*
 * Callback that receives one value of type T and returns nothing.
 */
package k6;

public interface b_2<T> {
		void a(T t);
	}
